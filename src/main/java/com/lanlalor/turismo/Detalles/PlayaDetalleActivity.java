/*
 * Shows the detail screen for one beach, with a favourite checkbox and a section of related
 * places. onCreate binds the views, builds the drawer and the toolbar actions, then marks the
 * checkbox if the "id" extra appears as the first ';'-separated field of any line returned by
 * getFavoritos.readFile. Toggling the checkbox writes or deletes that id. It then starts
 * getPlayaDetalle with the "titulo" extra and getDormir with the "distancia" extra. Three seconds
 * later, if the static flag hayRelacionado is true, it appends an inflated header and
 * recyclerViewRelacionados to the relacionados container. The static fields let outside code reach
 * the views of the latest instance.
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
import com.lanlalor.turismo.ApiDetalle.getPlayaDetalle;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;
import com.lanlalor.turismo.Utils.getFavoritos;

import java.util.ArrayList;

/**
 * Silences the lint warning about static fields holding views, which keep a Context alive.
 */
@SuppressLint("StaticFieldLeak")
public class PlayaDetalleActivity extends AppCompatActivity {

    /**
     * Guards the two addView calls in the delayed runnable, so the header and the list are added
     * only on the first check that finds related items.
     */
    int contadorRelacionados = 0;
    //TextView
    public static TextView titulo;
    public static TextView descripcion;
    //ImageView
    public static ImageView imagenPlaya;
    /**
     * Read by the delayed runnable; nothing in this class sets it to true, so the related section
     * appears only if other code sets it within the 3-second delay.
     */
    public static Boolean hayRelacionado = false;
    public static ProgressDialog progressDialog;

    public static ImageButton ubicacion;
    /**
     * Its checked state reflects whether the "id" extra is in the favourites file; changing it
     * updates that file.
     */
    public static CheckBox favorito;
    //RecyclerGuaguas
    public static RecyclerView guaguas;
    /**
     * Added to relacionados by the delayed runnable but never assigned here; it must be set
     * elsewhere before that runnable fires, because addView throws on a null child.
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

    public static final String STRING_PREFERENCES = "turismo.favorito.playa";
    public static final String PREFERENCE_TITULO = "titulo.playa";
    public static final String PREFERENCE_CLICADO = "clicado.playa";

    /**
     * Container that receives the related-items header and list.
     */
    private LinearLayout relacionados;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playa_detalle);



        initView();

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        // Icons are read as resource ids at the same indexes as the labels in lista; recycle below
        // releases the TypedArray once every drawable is loaded.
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
                Intent intent = new Intent(PlayaDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        dialogs.validaPermisos(this);

        final getFavoritos getFavoritos = new getFavoritos(this);

        // Each line is split on ';' and its first field is taken as an id, for example "abc;x"
        // gives "abc".
        ArrayList<String> aux = getFavoritos.readFile();

        String[] datos = new String[aux.size()];

        for (int i = 0; i < aux.size(); i++) {
            datos[i] = aux.get(i).split(";")[0];

            // equalsIgnoreCase returns false for a null argument, so a missing "id" extra leaves
            // the box unchecked. This runs before the listener is attached, so restoring the state
            // writes nothing.
            if (datos[i].equalsIgnoreCase(getIntent().getStringExtra("id"))) {
                favorito.setChecked(true);
            }
        }

        // Adding on check and removing on uncheck keeps the file in step with the box; the two
        // conditions below are mutually exclusive, so exactly one branch runs per change.
        favorito.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    getFavoritos.writeFile(getIntent().getStringExtra("id"), "playa");
                    Log.e("Se va a añadir", getIntent().getStringExtra("id") + "distancia");
                }
                if (!isChecked){
                    getFavoritos.deleteFile(getIntent().getStringExtra("id"));
                    Log.e("Se va a borrar", "...");
                }
            }
        });

        progressDialog = new dialogs(this).crearProgressDialog();

        final String idioma;

        // Maps the stored preference to the code sent to both loaders, for example "EN" becomes
        // "en"; an unknown value gives an empty string.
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

        // Uses the "titulo" extra to request the beach details.
        getPlayaDetalle getPlayaDetalle = new getPlayaDetalle(this, this, getIntent().getStringExtra("titulo"), idioma);
        getPlayaDetalle.getPlayaDetalle();


        //Relacionados
        final LinearLayout.LayoutParams relacionadosParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LayoutInflater inflaterFav = LayoutInflater.from(this);
        // Inflated without a parent so it can be attached later with relacionadosParams; it stays
        // detached unless the delayed check passes.
        final View constraintLayoutFavoritos = inflaterFav.inflate(R.layout.cabecera_favoritos, null);

        ImageView imagenCabecera = constraintLayoutFavoritos.findViewById(R.id.favoritosImagen);

        // This local shadows the static titulo field, so only the header's text is set here and
        // the beach title view is left alone.
        TextView titulo = constraintLayoutFavoritos.findViewById(R.id.favoritosTitulo);

        // The header uses the accommodation icon and label.
        imagenCabecera.setImageDrawable(getResources().getDrawable(R.drawable.ic_fragment_accommodation));
        titulo.setText(getResources().getString(R.string.menu_content_accommodation));


        // Receives the same language code as the detail request, together with the "distancia"
        // extra from the launching intent.
        getDormir getDormir = new getDormir(this, this, idioma, null, 2, getIntent().getStringExtra("distancia"));
        getDormir.getDormir();

        final Handler handler = new Handler();
        // The no-argument Handler runs on the thread that calls onCreate, so the runnable touches
        // views on the main thread. The check fires only once, 3000 ms later; a flag set after
        // that moment does not add the section.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PlayaDetalleActivity.hayRelacionado) {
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
     * Binds the view fields and the drawer logo listener; it must run before any of those fields
     * are used in onCreate.
     */
    private void initView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        titulo = findViewById(R.id.tituloDetallePlaya);
        descripcion = findViewById(R.id.descripcionPlaya);
        imagenPlaya = findViewById(R.id.playaImagen);
        guaguas = findViewById(R.id.busPlayaDetalle);
        ubicacion = findViewById(R.id.ubicacionPlaya);
        favorito = findViewById(R.id.favoritoPlaya);
        relacionados = findViewById(R.id.relacionadoPlaya);
        layout_drawer_logo = findViewById(R.id.drawer);
        // The logo inside the drawer returns to the existing main menu with
        // FLAG_ACTIVITY_CLEAR_TOP, finishing the activities above it.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayaDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
