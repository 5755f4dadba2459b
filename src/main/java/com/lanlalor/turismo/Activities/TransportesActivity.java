/*
 * Builds the transport menu screen: a side drawer filled from two resource arrays, a toolbar with
 * back and home actions, and seven tappable rows that each open TransportesDetalleActivity with a
 * different string in the "nombre" extra. All wiring happens once in onCreate. Views are looked up
 * first, then the drawer labels and icons are loaded and handed to adapterDrawer, and finally the
 * click listeners are attached. Both the drawer logo and the toolbar logo go back to
 * MenuPrincipalActivity with FLAG_ACTIVITY_CLEAR_TOP, so screens above it in the task are finished
 * rather than stacked.
 */
package com.lanlalor.turismo.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Detalles.TransportesDetalleActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;

/**
 * Keeps no state beyond view references and the drawer data loaded in onCreate; nothing is saved
 * or restored across recreation.
 */
public class TransportesActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    ImageButton drawerButton;
    String[] lista;
    RecyclerView recyclerView;
    /**
     * Rows of the transport menu; each opens the same detail screen and differs only in the name
     * string it sends.
     */
    LinearLayout guagua, coche, tranvia, aparcamientos, aeropuerto, puerto, movibilidadSostenible;
    LinearLayout toolbar, layout_drawer_logo;
    adapterDrawer adapterDrawer;

    /**
     * imagenLista may only be read until it is recycled in onCreate; imagenes keeps the drawables
     * resolved from it for the adapter.
     */
    TypedArray imagenLista;
    Drawable imagen;
    Drawable[] imagenes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait, so this layout is only shown in that orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportes);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        guagua = findViewById(R.id.guauga);
        coche = findViewById(R.id.coche);
        tranvia = findViewById(R.id.tranvia);
        aparcamientos = findViewById(R.id.aparcamientos);
        aeropuerto = findViewById(R.id.aeropuertos);
        puerto = findViewById(R.id.puertos);
        movibilidadSostenible = findViewById(R.id.movilidadSostenible);

        layout_drawer_logo = findViewById(R.id.drawer);

        // The logo is searched for inside the drawer container view, not from the activity root.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesActivity.this, MenuPrincipalActivity.class);
                // If a MenuPrincipalActivity already sits in the task, CLEAR_TOP finishes every
                // activity above it, so repeated trips home do not pile up copies of this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Labels and icons come from two separate arrays and are passed together to adapterDrawer.
        // imagenes is sized from the icon array, not from lista.
        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];
        Log.e("IMAGENES", imagenLista + "");
        for (int i = 0; i < imagenLista.length(); i++) {
            // getResourceId returns the fallback 0 when entry i holds no resource reference.
            imagen = AppCompatResources.getDrawable(TransportesActivity.this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
            Log.e("IMAGENES", imagenes[i] + "");
        }
        // Runs only after every icon has been resolved into imagenes, because the TypedArray must
        // not be read once recycled.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.START opens the drawer on the leading side, which is the left in
                // left-to-right layouts.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        adapterDrawer = new adapterDrawer(TransportesActivity.this, lista, imagenes);

        // A RecyclerView lays out no rows without a layout manager, so one is set before the
        // adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(TransportesActivity.this));
        recyclerView.setAdapter(adapterDrawer);

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves like the system back key: this screen finishes and the previous one
                // shows.
                onBackPressed();
            }
        });
        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransportesActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        guagua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesActivity.this, TransportesDetalleActivity.class);
                // The label is sent under the key nombre; it is the only extra the detail screen
                // receives from this screen, and every row below follows the same pattern.
                intent.putExtra("nombre", "Bus");
                startActivity(intent);
            }
        });

        coche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesActivity.this, TransportesDetalleActivity.class);
                intent.putExtra("nombre", "Coche");
                startActivity(intent);
            }
        });

        tranvia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesActivity.this, TransportesDetalleActivity.class);
                intent.putExtra("nombre", "Tranvía");
                startActivity(intent);
            }
        });

        aparcamientos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesActivity.this, TransportesDetalleActivity.class);
                intent.putExtra("nombre", "Aparcamientos");
                startActivity(intent);
            }
        });

        aeropuerto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesActivity.this, TransportesDetalleActivity.class);
                intent.putExtra("nombre", "Aeropuertos");
                startActivity(intent);
            }
        });

        puerto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesActivity.this, TransportesDetalleActivity.class);
                intent.putExtra("nombre", "Puertos");
                startActivity(intent);
            }
        });

        movibilidadSostenible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesActivity.this, TransportesDetalleActivity.class);
                intent.putExtra("nombre", "Movilidad sostenible");
                startActivity(intent);
            }
        });


    }
}
