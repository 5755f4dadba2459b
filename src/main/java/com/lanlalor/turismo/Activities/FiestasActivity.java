/*
 * Builds a portrait screen with a navigation drawer, a toolbar with back and home buttons, and a
 * list that the getFiestas loader is started for. onCreate finds the views, fills adapterDrawer
 * from the drawer label and icon resource arrays, wires the buttons, then creates the progress
 * dialog and starts the load. listaFiestas and progressDialog are public static so other classes
 * can reach them; onDestroy clears them, but only when they still belong to the instance being
 * destroyed.
 */
package com.lanlalor.turismo.Activities;

import android.app.ProgressDialog;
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

import com.lanlalor.turismo.Api.getFiestas;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class FiestasActivity extends AppCompatActivity {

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

    public static RecyclerView listaFiestas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait whatever the device rotation.
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiestas);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        listaFiestas = findViewById(R.id.fiestaLista);

        layout_drawer_logo = findViewById(R.id.drawer);
        // The drawer logo returns to the main menu; FLAG_ACTIVITY_CLEAR_TOP finishes the
        // activities above an existing MenuPrincipalActivity instead of stacking a new one.
        View drawerIcon = layout_drawer_logo.findViewById(R.id.logo_drawer);
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FiestasActivity.this, MenuPrincipalActivity.class);

                // se cargara el activity anterior por eso borramos la pila de activities.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }
        });

        // Drawer labels come from one resource array and icons from another, so each array's
        // length is fixed by its own resource.
        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Each icon entry is a drawable resource id, resolved one by one; getResourceId falls back
        // to 0 for an entry that is not a resource reference.
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];

        // Logs the TypedArray object itself, not its contents.
        Log.e("IMAGENES",""+imagenLista);

        for (int i = 0; i < imagenLista.length(); i++)
        {
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;

            Log.e("IMAGENES",""+imagenes[i]);
        }
        // The TypedArray is released after the loop and must not be read afterwards.
        imagenLista.recycle();

        adapterDrawer = new adapterDrawer(this, lista, imagenes);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        // The toolbar back arrow behaves like the system back key.
        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FiestasActivity.this, MenuPrincipalActivity.class);

                // se cargara el activity anterior por eso borramos la pila de activities.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }
        });

        // The dialog is stored in the static field before the loader is started, so it is set by
        // the time the load begins.
        progressDialog = new dialogs(this).crearProgressDialog();

        // se carga la api en la lista para los dias de fiesta

        new getFiestas(FiestasActivity.this, this).getFiestas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views and dialog are let go, so the closed screen is not kept in memory,
        // unless a newer instance of this screen has set them again.
        if (listaFiestas == findViewById(R.id.fiestaLista)) {
            listaFiestas = null;
            progressDialog = null;
        }
    }
}
