/*
 * Detail screen for an entry with place, title, subtitle, date, type, extra info, description,
 * image and a more-info button. These are all public static fields, along with a progress dialog,
 * so code outside the activity can reach them. onCreate locks portrait, inflates the layout, looks
 * up those views, builds the side drawer from resource arrays, and sets up the drawer logo,
 * toolbar logo and back arrow. Its last step turns the stored language preference into a lowercase
 * code and starts getEventosDetalle with the activity, the "titulo" extra and that code. The class
 * itself sets no text and attaches no listener to the more-info button.
 */
package com.lanlalor.turismo.Detalles;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.ApiDetalle.getEventosDetalle;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class EventosDetalleActivity extends AppCompatActivity {

    LinearLayout toolbar;
    RecyclerView recyclerView;
    LinearLayout layout_drawer_logo;
    /**
     * infoExtra is bound to the view with id eventoDetalleHorario.
     */
    public static TextView lugar, titulo, subtitulo, fecha, descripcion, tipo, infoExtra;
    public static Button masinfo;
    ImageButton drawerButton;
    public static ImageView imagenEventos;

    public static ProgressDialog progressDialog;

    //variables navigation drawer
    adapterDrawer adapterDrawer;
    DrawerLayout drawerLayout;

    String[] lista;
    TypedArray imagenLista;
    Drawable[] imagenes;
    Drawable imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested ahead of super.onCreate, before any view exists.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventos_detalle);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        lugar = findViewById(R.id.eventosDetalleLugar);
        titulo = findViewById(R.id.eventoDetalleTitulo);
        subtitulo = findViewById(R.id.eventoDetalleSubtitulo);
        fecha = findViewById(R.id.eventoDetalleFecha);
        infoExtra = findViewById(R.id.eventoDetalleHorario);
        descripcion = findViewById(R.id.eventoDetalleDescripcion);
        imagenEventos = findViewById(R.id.eventosDetalleImagen);
        tipo = findViewById(R.id.eventosDetalleTipo);
        masinfo = findViewById(R.id.eventosDetalleComprar);

        layout_drawer_logo = findViewById(R.id.drawer);
        // Returns to the main menu; with CLEAR_TOP an existing menu in the task is reused by
        // closing the activities above it.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EventosDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        // Creamos un nuevo array de tipo Drawable
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);

        // Each icon entry is resolved through AppCompatResources, so vector drawables load as
        // well; every lookup is logged at error level.
        imagenes = new Drawable[imagenLista.length()];
        Log.e("IMAGENES", "" + imagenLista);
        for (int i = 0; i < imagenLista.length(); i++) {
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
            Log.e("IMAGENES", "" + imagenes[i]);
        }
        // Recycled after the loop, because a TypedArray must be released once it has been read.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Slides the drawer in from the start edge.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        adapterDrawer = new adapterDrawer(this, lista, imagenes);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The drawer entries are laid out as a vertical list, the LinearLayoutManager default.
        recyclerView.setAdapter(adapterDrawer);

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the system back key.
                onBackPressed();

            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                // Same target and flag as the drawer logo.
                Intent intent = new Intent(EventosDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        // Stored statically; this class creates it but never shows or dismisses it.
        progressDialog = new dialogs(EventosDetalleActivity.this).crearProgressDialog();

        final String idioma = dialogs.getPreferenceIdioma(EventosDetalleActivity.this);
        final String codigoIdioma;
        // Only ES, EN, FR and DE are recognised: "EN" yields "en", and any other value yields an
        // empty code.
        switch (idioma) {
            case "ES":
                codigoIdioma = "es";
                break;
            case "EN":
                codigoIdioma = "en";
                break;
            case "FR":
                codigoIdioma = "fr";
                break;
            case "DE":
                codigoIdioma = "de";
                break;
            default:
                codigoIdioma = "";
        }


        // The "titulo" extra is null if the opening Intent lacks it; it is passed on unchanged
        // along with the language code.
        getEventosDetalle getEventosDetalle = new getEventosDetalle(EventosDetalleActivity.this, EventosDetalleActivity.this, getIntent().getStringExtra("titulo"), codigoIdioma);
        getEventosDetalle.getEventosDetalle();
    }


}
