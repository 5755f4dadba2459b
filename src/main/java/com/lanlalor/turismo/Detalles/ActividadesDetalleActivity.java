/*
 * A screen for one activity's details that lays out its views and publishes them as static fields,
 * so getActividadesDetalle can fill them from its network reply without holding this instance.
 * onCreate also builds the side navigation drawer from a label array and an icon array, wires the
 * back and logo buttons, and creates the shared progress dialog. It then maps the stored language
 * to a lower-case code and starts the fetch with the title from the launching intent. The views
 * and the dialog are assigned before the fetch starts, which the loader needs because it writes to
 * them.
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
import com.lanlalor.turismo.ApiDetalle.getActividadesDetalle;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class ActividadesDetalleActivity extends AppCompatActivity {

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
     * Static so the loader class can reach them; each new instance of this screen overwrites them
     * with its own views.
     */
    public static TextView titulo, final_, conexiones, descripcion, comienzo, distancia, dificultad, rampa, duracion, tipo;
    public static ImageView imagenActividades;
    public static RecyclerView listaGuaguas;
    public static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate, so the screen is laid out only in that
        // orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actividades_detalle);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);

        titulo = findViewById(R.id.tituloDetalleActividades);
        comienzo = findViewById(R.id.inicioDetalleActividades);
        final_ = findViewById(R.id.finalDetalleActividades);
        tipo = findViewById(R.id.tipoDetalleActividades);
        duracion = findViewById(R.id.duracionDetalleActividades);
        distancia = findViewById(R.id.longitudDetalleActividades);
        dificultad = findViewById(R.id.dificultadDetalleActividades);
        rampa = findViewById(R.id.desnivelDetalleActividades);
        conexiones = findViewById(R.id.conexioneDetalleActividades);
        descripcion = findViewById(R.id.infoDetalleActividades);
        listaGuaguas = findViewById(R.id.busActividadesDetalle);
        imagenActividades = findViewById(R.id.imagenDetalleActividades);
        layout_drawer_logo = findViewById(R.id.drawer);

        // Tapping the drawer logo returns to the main menu; FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above an existing main menu in the task instead of stacking a new one.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActividadesDetalleActivity.this, MenuPrincipalActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Labels and icons are paired by position, so both resource arrays must list their entries
        // in the same order.
        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];

        Log.e("IMAGENES",imagenLista+"");
        for (int i = 0; i < imagenLista.length(); i++) {
            int id = imagenLista.getResourceId(i, 0);
            imagen = AppCompatResources.getDrawable(this, id);
            imagenes[i] = imagen;
            Log.e("IMAGENES",imagenes[i]+"");
        }
        // The TypedArray is released once all drawables are read and must not be used after this
        // line.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        adapterDrawer = new adapterDrawer(ActividadesDetalleActivity.this, lista, imagenes);
        recyclerView.setLayoutManager(new LinearLayoutManager(ActividadesDetalleActivity.this));
        recyclerView.setAdapter(adapterDrawer);

        // The toolbar back button behaves like the system back key.
        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActividadesDetalleActivity.this, MenuPrincipalActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // The dialog goes into the static field before the loader starts, because the loader
        // dismisses it when a reply or error arrives.
        dialogs dialogs = new dialogs(ActividadesDetalleActivity.this);
        progressDialog = dialogs.crearProgressDialog();

        String idiomaActual = dialogs.getPreferenceIdioma(ActividadesDetalleActivity.this);
        String idioma = "";

        // Only the four upper-case codes are mapped, for example "EN" to "en"; any other value
        // leaves idioma as "", and a null value would throw NullPointerException in the switch.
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

        // The title comes from the "titulo" intent extra and is null if the caller did not set it;
        // this activity is passed both as the context and as the activity.
        getActividadesDetalle getActividadesDetalle = new getActividadesDetalle(ActividadesDetalleActivity.this,ActividadesDetalleActivity.this,getIntent().getStringExtra("titulo"),idioma);
        getActividadesDetalle.getActividadesDetalle();
    }
}
