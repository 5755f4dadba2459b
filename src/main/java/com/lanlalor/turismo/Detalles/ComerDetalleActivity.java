/*
 * A screen for one eating place's details that publishes its text views, action buttons, image and
 * progress dialog as static fields for getComerDetalle to fill from its network reply. onCreate
 * lays out the screen, builds the side navigation drawer from a label array and an icon array,
 * wires the back and logo buttons to the main menu, and creates the dialog before the fetch
 * starts. It then maps the stored language to a lower-case code and calls the loader with the
 * title from the intent. onDestroy clears the shared fields only when they still belong to this
 * instance.
 */
package com.lanlalor.turismo.Detalles;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.ApiDetalle.getComerDetalle;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class ComerDetalleActivity extends AppCompatActivity {

    LinearLayout toolbar, layout_drawer_logo;
    ImageButton drawerButton;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    String[] lista;
    adapterDrawer adapterDrawer;
    TypedArray imagenLista;
    Drawable[] imagenes;
    Drawable imagen;

    /**
     * Static so the loader can set text, listeners and the image without a reference to this
     * instance; a newer instance replaces them.
     */
    public static TextView titulo,direccion,horario,tipoComida;
    public static ImageButton telefono,correo,web,favorito,ubicacion;
    public static LinearLayout tipocomidaLayout;
    public static ImageView imagenComer;
    public static ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comer_detalle);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);

        // The title view's id is the one compared in onDestroy to tell whether the static fields
        // still point at this instance.
        titulo = findViewById(R.id.tituloDetalleActividades);
        imagenComer = findViewById(R.id.comerImagen);
        direccion = findViewById(R.id.direccionDetalleComer);
        horario = findViewById(R.id.horarioDetalleComer);
        telefono = findViewById(R.id.comerTelefono);
        correo = findViewById(R.id.comerCorreo);
        web = findViewById(R.id.comerWeb);
        favorito = findViewById(R.id.comerFavorito);
        ubicacion = findViewById(R.id.comerUbicacion);
        tipoComida = findViewById(R.id.infoDetalleComer);
        tipocomidaLayout  = findViewById(R.id.layouttipocomida);

        layout_drawer_logo = findViewById(R.id.drawer);

        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ComerDetalleActivity.this, MenuPrincipalActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Labels and icons are paired by index in the drawer adapter, so both arrays need the same
        // length and order.
        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];

        Log.e("IMAGENES", imagenLista + "");
        for (int i = 0; i < imagenLista.length(); i++) {
            int id = imagenLista.getResourceId(i, 0);
            imagen = AppCompatResources.getDrawable(this, id);
            imagenes[i] = imagen;
            Log.e("IMAGENES", imagenes[i] + "");
        }
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        adapterDrawer = new adapterDrawer(ComerDetalleActivity.this, lista, imagenes);
        recyclerView.setLayoutManager(new LinearLayoutManager(ComerDetalleActivity.this));
        recyclerView.setAdapter(adapterDrawer);


        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ComerDetalleActivity.this, MenuPrincipalActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // The dialog must exist before the loader runs, since the loader dismisses it.
        dialogs dialogs = new dialogs(ComerDetalleActivity.this);
        progressDialog = dialogs.crearProgressDialog();

        String idiomaActual = dialogs.getPreferenceIdioma(ComerDetalleActivity.this);
        String idioma = "";

        // Only "ES", "EN", "DE" and "FR" are mapped, for example "DE" to "de"; anything else
        // leaves an empty code, and null would throw NullPointerException in the switch.
        switch (idiomaActual) {
            case "ES":
                idioma = "es";
                break;

            case "EN":
                idioma = "en";
                break;

            case "DE":
                idioma = "de";
                break;

            case "FR":
                idioma = "fr";
                break;
        }

        // The title comes from the "titulo" extra and may be null; this activity serves as both
        // the context and the activity.
        getComerDetalle getComerDetalle = new getComerDetalle(ComerDetalleActivity.this, ComerDetalleActivity.this, getIntent().getStringExtra("titulo"),idioma);
        getComerDetalle.getComerDetalle();

    }

    /**
     * super.onDestroy runs first; after it, findViewById still returns this instance's own views
     * for the comparison below.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views and dialog are let go, so the closed screen is not kept in memory,
        // unless a newer instance of this screen has set them again.
        if (titulo == findViewById(R.id.tituloDetalleActividades)) {
            // Only titulo is compared, so onCreate must keep assigning every static field
            // together; otherwise one field could belong to another instance when the rest are
            // cleared.
            titulo = direccion = horario = tipoComida = null;
            telefono = correo = web = favorito = ubicacion = null;
            tipocomidaLayout = null;
            imagenComer = null;
            progressDialog = null;
        }
    }
}
