/*
 * Builds a portrait screen with a side navigation drawer, a toolbar with back and home buttons,
 * and a container that the getEventos loader is started for. onCreate finds the views, reads the
 * drawer labels and icons from two resource arrays into adapterDrawer, wires the buttons, and only
 * then creates the progress dialog and starts the load. progressDialog and listaEventos are public
 * static, so other classes can reach them without a reference to this activity, and they always
 * hold the values set by the latest instance created.
 */
package com.lanlalor.turismo.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Api.getEventos;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class EventosActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    adapterDrawer adapterDrawer;
    public static ProgressDialog progressDialog;

    RecyclerView recyclerView;
    LinearLayout toolbar;
    LinearLayout layout_drawer_logo;
    String[] lista;
    Drawable[] imagenes;
    Drawable imagen;
    TypedArray imagenLista;
    ImageButton drawerButton;

    public static LinearLayout listaEventos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait whatever the device rotation.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventos);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        listaEventos = findViewById(R.id.listaEventos);

        layout_drawer_logo = findViewById(R.id.drawer);
        // The logo inside the drawer goes back to the main menu; with FLAG_ACTIVITY_CLEAR_TOP, if
        // a MenuPrincipalActivity is already in the task, the activities above it, this one
        // included, are finished instead of a new copy being stacked.
        View drawerIcon = layout_drawer_logo.findViewById(R.id.logo_drawer);
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EventosActivity.this, MenuPrincipalActivity.class);

                // se cargara el activity anterior por eso borramos la pila de activities.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }
        });

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        // Each entry of the icon array holds a drawable resource id; imagenes gets one slot per
        // entry, so its length is set by that resource and not by the label array.
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];

        for (int i = 0; i < imagenLista.length(); i++)
        {
            // getResourceId returns the default 0 when an entry is not a resource reference.
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        // Releases the TypedArray back to the system; it must not be read after this call, so it
        // comes after the loop.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);
        // Gravity.START opens the drawer from the leading edge: left in left-to-right layouts,
        // right in right-to-left ones.
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        //Seteamos los elementos del drawer :
        adapterDrawer = new adapterDrawer(this, lista, imagenes);

        // Vertical list of drawer entries fed by adapterDrawer.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        // The toolbar back arrow behaves exactly like the system back key.
        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(EventosActivity.this, MenuPrincipalActivity.class);

                // se cargara el activity anterior por eso borramos la pila de activities.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }
        });

        // The dialog is stored in the static field before the loader starts, so it is already set
        // by the time the load begins.
        progressDialog = new dialogs(this).crearProgressDialog();
        // se carga la api
        new getEventos(this, this).getEventos();

    }
}
