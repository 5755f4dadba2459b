/*
 * Shows the detail screen for one office entry. onCreate locks the screen to portrait and binds
 * the views through initView. It then builds the side navigation drawer from two resource arrays
 * and wires the toolbar back and logo buttons. Last, it maps the stored language preference to a
 * lowercase code and passes that code with the "titulo" intent extra to getOficinasDetalle. The
 * views and the progress dialog are public static fields, so code outside the activity can reach
 * them; they always point at the views of the most recently created instance.
 */
package com.lanlalor.turismo.Detalles;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.lanlalor.turismo.ApiDetalle.getOficinasDetalle;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

/**
 * Silences the lint warning raised by the static fields below, which hold views and therefore a
 * Context.
 */
@SuppressLint("StaticFieldLeak")
public class OficinasDetalleActivity extends AppCompatActivity {


    /**
     * Assigned in initView; each new instance overwrites these references, so they refer to
     * whichever screen was created last.
     */
    public static TextView titulo;
    public static TextView descripcion;
    public static TextView visitaGuiada;
    public static ImageButton telefono;
    public static ImageButton favorito;
    public static ImageButton ubicacion;
    public static ImageButton web;
    public static ImageButton correo;

    public static ImageView imagenOficinas;
    /**
     * Built in onCreate through dialogs.crearProgressDialog and made static so callers outside the
     * activity can reach it.
     */
    public static ProgressDialog progressDialog;

    //Drawer
    String[] lista;
    LinearLayout toolbar;
    ImageButton drawerButton;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    TypedArray imagenLista;
    Drawable[] imagenes;
    Drawable imagen;
    adapterDrawer adapterDrawer;
    LinearLayout layout_drawer_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, so the activity is set to portrait
        // from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oficinas_detalle);


        // Must run before the code below, because the listeners and the adapter use the fields
        // that it looks up.
        initView();

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        drawerLayout.setDrawerElevation(25);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // Icons are read as resource ids at the same indexes as the labels in lista, and both
        // arrays go side by side to adapterDrawer.
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];
        for (int i = 0; i < imagenLista.length(); i++) {
            // With a default of 0, an entry that is not a resource reference yields id 0.
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        // Releases the TypedArray; it must not be read after this point.
        imagenLista.recycle();


        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        adapterDrawer = new adapterDrawer(this, lista, imagenes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapterDrawer);

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OficinasDetalleActivity.this, MenuPrincipalActivity.class);
                // If a MenuPrincipalActivity is already in the task, the activities above it,
                // including this one, are finished instead of a second menu being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        progressDialog = new dialogs(this).crearProgressDialog();

        final String idioma;

        // Turns the stored uppercase code into the lowercase form sent to the loader, for example
        // "DE" becomes "de"; any other value gives an empty string.
        switch (dialogs.getPreferenceIdioma(this)) {
            case "EN":
                idioma = "en";

                break;
            case "FR":
                idioma = "fr";

                break;
            case "DE":
                idioma = "de";

                break;
            case "ES":
                idioma = "es";
                break;
            default:
                idioma = "";
                break;
        }

        // The activity fills both of the first two parameters; the "titulo" extra is null if the
        // launching intent did not set it.
        getOficinasDetalle getOficinasDetalle = new getOficinasDetalle(this, this, getIntent().getStringExtra("titulo"), idioma);
        getOficinasDetalle.getOficinasDetalle();



    }

    /**
     * Looks up every view the activity uses and attaches the drawer logo listener; onCreate relies
     * on these fields being non-null afterwards.
     */
    private void initView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        drawerLayout = findViewById(R.id.drawer_layout);
        titulo = findViewById(R.id.tituloDetalleOficina);
        descripcion = findViewById(R.id.descripcionOficinas);
        visitaGuiada = findViewById(R.id.visitasGuiadasOficinas);
        imagenOficinas = findViewById(R.id.oficinaImagen);
        telefono = findViewById(R.id.telefonoOficinasDetalle);
        web = findViewById(R.id.oficinasWeb);
        favorito = findViewById(R.id.favoritoOficinas);
        ubicacion = findViewById(R.id.ubicacionOficinas);
        correo = findViewById(R.id.oficinasCorreo);
        layout_drawer_logo = findViewById(R.id.drawer);
        // The logo inside the drawer panel returns to the main menu the same way the toolbar logo
        // does.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OficinasDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
