/*
 * Shows the beach list and an entry point to a map. onCreate inflates the layout, builds the
 * navigation drawer from resource arrays, wires the toolbar and logo listeners, and starts the
 * beach request in the chosen language. It then makes the map panel open CercademiActivity. The
 * list view and ProgressDialog are public static fields set before the request starts, so other
 * code can reach them through the class.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Api.getPlayas;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class PlayasActivity extends AppCompatActivity {
    public static ProgressDialog progressDialog;
    /**
     * Shared by every instance and reassigned in each onCreate, so it points at the latest
     * screen's list.
     */
    public static RecyclerView listaPlaya;

    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageButton drawerButton;
    LinearLayout toolbar;
    LinearLayout layout_drawer_logo;
    RelativeLayout mapa;
    adapterDrawer adapterDrawer;
    Drawable imagen;
    TypedArray imagenLista;
    Drawable[] imagenes;
    String[] lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playas);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        listaPlaya = findViewById(R.id.playaLista);
        layout_drawer_logo = findViewById(R.id.drawer);
        // The map panel is found here, but its click listener is only attached after the request
        // call at the end of onCreate.
        mapa = findViewById(R.id.mapa_layout);

        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayasActivity.this, MenuPrincipalActivity.class);
                // CLEAR_TOP drops activities stacked above an existing MenuPrincipalActivity
                // instead of adding another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        // Sized by the icon array alone; each entry's resource id is turned into a Drawable
        // through AppCompatResources, which also handles vector icons.
        imagenes = new Drawable[imagenLista.length()];
        Log.e("IMAGENES", ""+ imagenLista);
        for(int i = 0; i < imagenLista.length(); i++){
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
            Log.e("IMAGENES", ""+ imagenes[i]);
        }
        // Released only after all drawables are copied into imagenes; the TypedArray must not be
        // read past this point.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        adapterDrawer = new adapterDrawer(this, lista, imagenes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayasActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //CREAR PROGRESS DIALOG
        progressDialog = new dialogs(PlayasActivity.this).crearProgressDialog();

        //PLAYAS
        String idioma = "";
        // idioma starts as an empty string and, with no default case, keeps it for any unmatched
        // preference, while "DE" becomes "de"; a null preference throws NullPointerException here.
        switch(dialogs.getPreferenceIdioma(PlayasActivity.this)){
            case "DE":
                idioma = "de";
                break;
            case "FR":
                idioma = "fr";
                break;
            case "EN":
                idioma = "en";
                break;
            case "ES":
                idioma = "es";
                break;
        }
        // The fetch starts after progressDialog and listaPlaya are set, so both are available to
        // whatever reads them during the request.
        new getPlayas(PlayasActivity.this, PlayasActivity.this, idioma,  0, null).getPlayas();

        mapa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayasActivity.this, CercademiActivity.class);
                // Passes "tipo" = "playa_mapa" as a string extra to CercademiActivity; any code
                // there reading this extra must use the same key and value.
                intent.putExtra("tipo", "playa_mapa");
                startActivity(intent);
            }
        });


    }
}
