/*
 * Shows the saved favorites grouped by type, with one header and one list for each of the dormir,
 * playa and punto types present. onCreate sets up the drawer and toolbar like the other screens,
 * reads the saved lines through getFavoritos, and makes three passes over them: count each type,
 * copy ids into per-type arrays, then start a loader per line. Each loader gets the whole id array
 * of its type, and a runnable posted for 4000 ms later adds the header and the static recycler of
 * that type to favoritosLayout. The type counters are reused in each pass, so their resets between
 * passes matter.
 */
package com.lanlalor.turismo.Activities;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Api.getDormir;
import com.lanlalor.turismo.Api.getPlayas;
import com.lanlalor.turismo.Api.getPuntosInteres;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;
import com.lanlalor.turismo.Utils.getFavoritos;

import java.util.ArrayList;

/**
 * Favorites screen. Each saved line is id;type, with type dormir, playa or punto. The screen
 * shows one header and one list for each type present.
 */
public class FavoritosActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    adapterDrawer adapterDrawer;

    RecyclerView recyclerView;
    LinearLayout toolbar;
    LinearLayout layout_drawer_logo;
    String[] lista;
    Drawable[] imagenes;
    Drawable imagen;
    TypedArray imagenLista;
    ImageButton drawerButton;

    /**
     * Each element is one saved line in the form id;type; split holds the pieces of the line being
     * handled.
     */
    ArrayList<String> linea = new ArrayList<>();
    String[] split;
    /**
     * Id and type arrays per kind, sized from the first pass so that each holds exactly the ids of
     * its type.
     */
    String[] lugarplaya;
    String[] lugarpunto;
    String[] lugardormir;
    String[] distanciaplaya;
    String[] distanciapunto;
    String[] distanciadormir;
    String[] tipoplaya;
    String[] tipopunto;
    String[] tipodormir;
    /**
     * Parallel to linea: tipos[i] is the type of line i, set only when that type is one of the
     * three known ones.
     */
    String[] tipos;
    ProgressDialog progressDialog;
    dialogs dialogsProgreso;
    /**
     * Public static containers; the recycler fields are read only when the delayed runnables fire,
     * so whatever they hold at that moment is what gets added.
     */
    public static LinearLayout favoritosLayout;
    public static RecyclerView recyclerViewDormir;
    public static RecyclerView recyclerViewPlaya;
    public static RecyclerView recyclerViewPuntos;
    /**
     * The counters serve three purposes in turn: totals in the first pass, write indexes in the
     * second, and once-only guards for the delayed runnables.
     */
    int contadorDormir = 0;
    int contadorPlaya = 0;
    int contadorPuntos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favoritos);

        // The progress dialog is created before any loader starts; it is dismissed by a fixed
        // timer at the end of onCreate.
        dialogsProgreso = new dialogs(this,this);
        progressDialog = dialogsProgreso.crearProgressDialog();

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        favoritosLayout = findViewById(R.id.favoritoslayout);

        layout_drawer_logo = findViewById(R.id.drawer);
        View drawerIcon = layout_drawer_logo.findViewById(R.id.logo_drawer);
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FavoritosActivity.this, MenuPrincipalActivity.class);

                // se cargara el activity anterior por eso borramos la pila de activities.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }
        });

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];

        for (int i = 0; i < imagenLista.length(); i++)
        {
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        //Seteamos los elementos del drawer :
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
                Intent i = new Intent(FavoritosActivity.this, MenuPrincipalActivity.class);

                // se cargara el activity anterior por eso borramos la pila de activities.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
            }
        });

        /*
        * Leemos el archivo con los datos guardados de los
        * puntos de los favoritos.
        * */

        linea = new getFavoritos(this).readFile();

        // getStringExtra returns null when the intent carries no "titulo" extra, and the string
        // concatenation then logs "nulldistancia".
        Log.e("Se va a añadir",getIntent().getStringExtra("titulo")+"distancia");

        // First pass only counts. Each line must contain a ';' or split[1] throws; types match
        // without regard to case, so "Playa" and "PLAYA" both count as playa.
        for (int i = 0; i < linea.size(); i++)
        {
            split = linea.get(i).split(";");

            if (split[1].equalsIgnoreCase("dormir"))
            {
                contadorDormir++;
            }

            if (split[1].equalsIgnoreCase("playa"))
            {
                contadorPlaya++;
            }

            if (split[1].equalsIgnoreCase("punto"))
            {
                contadorPuntos++;
            }
        }

        // Arrays get exactly the counted size; a type with no favorites gets zero-length arrays.
        lugarplaya = new String[contadorPlaya];
        distanciaplaya = new String[contadorPlaya];
        tipoplaya = new String[contadorPlaya];
        lugarpunto = new String[contadorPuntos];
        distanciapunto = new String[contadorPuntos];
        tipopunto = new String[contadorPuntos];

        lugardormir = new String[contadorDormir];
        distanciadormir = new String[contadorDormir];
        tipodormir = new String[contadorDormir];

        // Reset so the second pass writes each type's arrays from index 0; without it the first
        // write would fall past the end.
        contadorDormir = 0;
        contadorPlaya = 0;
        contadorPuntos = 0;

        // One slot per line, so tipos[i] lines up with linea.get(i) in the third pass.
        tipos = new  String[linea.size()] ;

        // Example: lines "12;dormir", "7;playa", "30;DORMIR" give lugardormir {"12","30"},
        // lugarplaya {"7"} and tipos {"dormir","playa","DORMIR"}; the type text is stored as read,
        // not normalised.
        for (int i = 0; i < linea.size(); i++)
        {
            split = linea.get(i).split(";");

            if (split[1].equalsIgnoreCase("dormir"))
            {
                lugardormir[contadorDormir] = split[0];
                tipodormir[contadorDormir] = split[1];

                Log.e("VALOR DE A",""+contadorDormir);
                contadorDormir++;
                tipos[i] = split[1];
            }

            if (split[1].equalsIgnoreCase("playa"))
            {
                lugarplaya[contadorPlaya] = split[0];
                tipoplaya[contadorPlaya] = split[1];

                Log.e("VALOR DE B",""+contadorPlaya);
                tipos[i] = split[1];
                contadorPlaya++;
            }
            if (split[1].equalsIgnoreCase("punto"))
            {
                lugarpunto[contadorPuntos] = split[0];
                tipopunto[contadorPuntos] = split[1];
                tipos[i] = split[1];
                contadorPuntos++;
            }
        }

        Log.e("DORMIR ",""+lugardormir.length);

        // Reset again so the first delayed runnable of each type sees 0 and adds its header and
        // list.
        contadorDormir = 0;
        contadorPlaya = 0;
        contadorPuntos = 0;

        // One iteration per line, so a type with n favorites starts n loaders, each with the full
        // id array, and posts n runnables; with the example above getDormir runs twice and two
        // dormir runnables are queued, but only the first adds views.
        for (int i = 0; i < linea.size(); i++)
        {
            /*
            *Genera Recycler para dormir.
            * dormir
            * */

            if (tipos[i].equalsIgnoreCase("dormir"))
            {

                // Full-width, content-high params, passed to addView because the header is
                // inflated with no parent and its root layout attributes are therefore not
                // applied.
                final LinearLayout.LayoutParams layoutManager = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // Each iteration inflates a fresh header; only the one captured by the first
                // runnable of the type is ever shown.
                final View cabecera;
                final ImageView imagencabecera;
                final TextView detallecabecera;

                // recycler de esta manera se evita duplicados

                cabecera = LayoutInflater.from(FavoritosActivity.this).inflate(R.layout.cabecera_favoritos, null);
                imagencabecera = cabecera.findViewById(R.id.favoritosImagen);
                detallecabecera = cabecera.findViewById(R.id.favoritosTitulo);
                imagencabecera.setImageDrawable(getResources().getDrawable(R.drawable.ic_fragment_accommodation));
                detallecabecera.setText(getResources().getString(R.string.menu_content_accommodation));

                // Maps the stored language preference to the lowercase code passed to the loader;
                // any other value leaves idioma empty.
                String idioma = "";

                // Cargamos el idioma con el cual tenemos que usar la api
                switch (dialogs.getPreferenceIdioma(FavoritosActivity.this))
                {
                    case "ES":
                        idioma = "es";
                        break;
                    case "EN":
                        idioma = "en";
                        break;
                    case "FR":
                        idioma = "fr";
                        break;
                    case "DE":
                        idioma = "de";
                        break;
                }

                // The loader receives every dormir id at once, not only the id of the current
                // line.
                new getDormir(FavoritosActivity.this, this, idioma, lugardormir, 1, null).getDormir();

                // The Handler uses the main thread's looper, so the runnable reads and changes
                // contadorDormir on the same thread as onCreate, 4000 ms after posting.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Guards against adding the same header and recycler twice; a view that
                        // already has a parent cannot be added again.
                        if (contadorDormir == 0)
                        {
                            // le agregamos los layout manager que especificamos para que no se solapen.
                            favoritosLayout.addView(cabecera, layoutManager);
                            favoritosLayout.addView(recyclerViewDormir, layoutManager);
                        }
                         // Incremented on every run, so every later dormir runnable finds a
                         // non-zero value and skips.
                         contadorDormir++;
                    };

                }, 4000);

            }
            //playa
            if (tipos[i].equalsIgnoreCase("playa"))
            {
                // Same steps as the dormir block, for beaches, guarded by contadorPlaya.
                final LinearLayout.LayoutParams layoutManager = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // recycler de esta manera se evita duplicados

                final View cabecera = LayoutInflater.from(FavoritosActivity.this).inflate(R.layout.cabecera_favoritos, null);
                // The beach header uses its own icon and title.
                final ImageView imagencabecera = cabecera.findViewById(R.id.favoritosImagen);
                final TextView detallecabecera = cabecera.findViewById(R.id.favoritosTitulo);
                imagencabecera.setImageDrawable(getResources().getDrawable(R.drawable.ic_fragment_beach));
                detallecabecera.setText(getResources().getString(R.string.menu_content_beach));

                String idioma = "";

                // Cargamos el idioma con el cual tenemos que usar la api
                switch (dialogs.getPreferenceIdioma(FavoritosActivity.this))
                {
                    case "ES":
                        idioma = "es";
                        break;
                    case "EN":
                        idioma = "en";
                        break;
                    case "FR":
                        idioma = "fr";
                        break;
                    case "DE":
                        idioma = "de";
                        break;
                }

                // getDormir takes its arguments in another order than getPlayas and
                // getPuntosInteres. Copying its order to them changes the meaning.
                new getPlayas(this,FavoritosActivity.this,idioma,1,lugarplaya).getPlayas();

                // Adds the beach header and recyclerViewPlaya only from the first beach runnable.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (contadorPlaya == 0)
                        {
                            // le agregamos los layout manager que especificamos para que no se solapen.
                            favoritosLayout.addView(cabecera, layoutManager);
                            favoritosLayout.addView(recyclerViewPlaya, layoutManager);
                        }
                        contadorPlaya++;
                    };

                }, 4000);

            }
            // punto de interes

            if (tipos[i].equalsIgnoreCase("punto"))
            {
                // Same steps again for points of interest, guarded by contadorPuntos.
                final LinearLayout.LayoutParams layoutManager = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // recycler de esta manera se evita duplicados

                final View cabecera = LayoutInflater.from(FavoritosActivity.this).inflate(R.layout.cabecera_favoritos, null);
                final ImageView imagencabecera = cabecera.findViewById(R.id.favoritosImagen);
                final TextView detallecabecera = cabecera.findViewById(R.id.favoritosTitulo);
                imagencabecera.setImageDrawable(getResources().getDrawable(R.drawable.ic_fragment_patrimony));
                detallecabecera.setText(getResources().getString(R.string.fragment_patrimony_interest_point));

                String idioma = "";

                // Cargamos el idioma con el cual tenemos que usar la api
                switch (dialogs.getPreferenceIdioma(FavoritosActivity.this))
                {
                    case "ES":
                        idioma = "es";
                        break;
                    case "EN":
                        idioma = "en";
                        break;
                    case "FR":
                        idioma = "fr";
                        break;
                    case "DE":
                        idioma = "de";
                        break;
                }

                // getPuntosInteres takes the same argument order as getPlayas, with every punto id
                // passed at once.
                new getPuntosInteres(FavoritosActivity.this,this,idioma, 1, lugarpunto ).getPuntosInteres();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Only the first points runnable adds the header and recyclerViewPuntos.
                        if (contadorPuntos ==0 )
                        {
                            // le agregamos los layout manager que especificamos para que no se solapen.
                            favoritosLayout.addView(cabecera, layoutManager);
                            favoritosLayout.addView(recyclerViewPuntos, layoutManager);
                        }
                        contadorPuntos++;
                    };

                }, 4000);

            }
        }

        // The dialog is dismissed after a fixed 4000 ms, whether or not the loaders have finished
        // and whatever the number of favorites.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                progressDialog.dismiss();
            };

        }, 4000);

    }
}
