/*
 * Shows the detail screen for one point of interest, with a favourite checkbox and a section of
 * related places. onCreate binds the views, sets up the drawer and the toolbar, then checks the
 * favourite box when the "id" extra matches the first ';'-separated field of any line that
 * getFavoritos.readFile returns. Checking or unchecking the box writes or deletes that id. It then
 * starts getDetallePuntos with the "titulo" extra and getDormir with the "distancia" extra. Three
 * seconds later, if hayRelacionado is true, it appends a header and recyclerViewRelacionados to
 * the relacionados container. The public static fields expose the latest instance's views to
 * outside code.
 */
package com.lanlalor.turismo.Detalles;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanlalor.turismo.Api.getDormir;
import com.lanlalor.turismo.ApiDetalle.getDetallePuntos;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;
import com.lanlalor.turismo.Utils.getFavoritos;

import java.util.ArrayList;

/**
 * Silences the lint warning about the static fields below holding views, and through them the
 * Context.
 */
@SuppressLint("StaticFieldLeak")
public class PuntosDetalleActivity extends AppCompatActivity {

    /**
     * Guards the delayed runnable so the header and the list are added to relacionados only on the
     * first positive check.
     */
    int contadorRelacionados = 0;

    //TextView
    public static TextView titulo;
    public static TextView descripcion;
    //ImageView
    public static ImageView imagenPunto;
    /**
     * Read three seconds after onCreate; this class never sets it to true, so other code has to
     * set it in that window for the related section to show.
     */
    public static Boolean hayRelacionado = false;
    public static ProgressDialog progressDialog;

    public static ImageButton ubicacion;
    /**
     * Starts checked when the "id" extra is in the favourites file; toggling it adds or removes
     * that id.
     */
    public static CheckBox favorito;
    //RecyclerGuaguas
    public static RecyclerView guaguas;
    /**
     * Never assigned in this class, yet the delayed runnable adds it as a child, so it must be set
     * elsewhere before that runnable fires.
     */
    public static RecyclerView recyclerViewRelacionados;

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

    public static final String STRING_PREFERENCES = "turismo.favorito.punto";
    public static final String PREFERENCE_TITULO = "titulo.punto";
    public static final String PREFERENCE_CLICADO = "clicado.punto";

    /**
     * Container that receives the related-items header and list.
     */
    private LinearLayout relacionados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puntos_detalle);


        initView();

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        // Loads each drawer icon by the resource id at the same index as its label in lista; the
        // TypedArray is recycled once the loop ends.
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];
        for (int i = 0; i < imagenLista.length(); i++) {
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);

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
                Intent intent = new Intent(PuntosDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        dialogs.validaPermisos(this);

        final getFavoritos getFavoritos = new getFavoritos(this);

        // Each line's first ';' field is compared with the "id" extra, for example a line
        // "p7;punto" yields "p7".
        ArrayList<String> aux = getFavoritos.readFile();

        String[] datos = new String[aux.size()];

        for (int i = 0; i < aux.size(); i++) {
            datos[i] = aux.get(i).split(";")[0];

            // A null "id" extra never matches, because equalsIgnoreCase(null) is false. The box is
            // set before its listener exists, so this does not call writeFile.
            if (datos[i].equalsIgnoreCase(getIntent().getStringExtra("id"))) {
                favorito.setChecked(true);
            }
        }

        // Exactly one branch runs per change: checking stores the id under the type "punto", and
        // unchecking deletes it.
        favorito.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getFavoritos.writeFile(getIntent().getStringExtra("id"), "punto");
                    Log.e("Se va a añadir", getIntent().getStringExtra("id") + "distancia");
                }
                if (!isChecked) {
                    getFavoritos.deleteFile(getIntent().getStringExtra("id"));
                }
            }
        });

        progressDialog = new dialogs(this).crearProgressDialog();

        final String idioma;

        // Turns the stored preference into the lowercase code shared by both requests, for example
        // "ES" becomes "es"; any other value gives "".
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
        // Appending "" turns a missing extra into the text "null" instead of passing null to
        // Log.e.
        Log.e("PUNTOS DETALLE", getIntent().getStringExtra("titulo")+"");
        // Requests the point's details by the "titulo" extra in the chosen language.
        getDetallePuntos getDetallePuntos = new getDetallePuntos(this, this, getIntent().getStringExtra("titulo"), idioma);
        getDetallePuntos.getDetallePuntos();


        //Relacionados
        final LinearLayout.LayoutParams relacionadosParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflaterFav = LayoutInflater.from(this);
        // Inflated without a parent so that addView can attach it later; it stays detached if no
        // related items are flagged.
        final View constraintLayoutFavoritos = inflaterFav.inflate(R.layout.cabecera_favoritos, null);

        ImageView imagenCabecera = constraintLayoutFavoritos.findViewById(R.id.favoritosImagen);

        // This local hides the static titulo field; only the header's label is set, not the
        // point's title view.
        TextView titulo = constraintLayoutFavoritos.findViewById(R.id.favoritosTitulo);

        // The header is given the accommodation icon and label.
        imagenCabecera.setImageDrawable(getResources().getDrawable(R.drawable.ic_fragment_accommodation));
        titulo.setText(getResources().getString(R.string.menu_content_accommodation));


        // Gets the same language code plus the "distancia" extra of the launching intent.
        getDormir getDormir = new getDormir(this, this, idioma, null, 2, getIntent().getStringExtra("distancia"));
        getDormir.getDormir();

        final Handler handler = new Handler();
        // Runs once on the thread that created the Handler, here the main thread, 3000 ms after
        // onCreate; a flag set after that moment does not add the section.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PuntosDetalleActivity.hayRelacionado) {
                    if (contadorRelacionados == 0) {
                        relacionados.addView(constraintLayoutFavoritos, relacionadosParams);

                        relacionados.addView(recyclerViewRelacionados, relacionadosParams);
                    }
                    contadorRelacionados++;
                }
            }
        }, 3000);

    }

    /**
     * Looks up every view field and the drawer logo listener; onCreate dereferences these right
     * after calling it.
     */
    private void initView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        titulo = findViewById(R.id.puntosDetalleTitulo);
        descripcion = findViewById(R.id.puntosDetalleDescripcion);
        imagenPunto = findViewById(R.id.puntoImagen);
        guaguas = findViewById(R.id.busPuntosDetalle);
        ubicacion = findViewById(R.id.puntoUbicacion);
        favorito = findViewById(R.id.puntoFavorito);
        relacionados = findViewById(R.id.relacionadoPunto);
        layout_drawer_logo = findViewById(R.id.drawer);
        // Tapping the drawer logo brings back the main menu already in the task, clearing the
        // activities above it.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PuntosDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
