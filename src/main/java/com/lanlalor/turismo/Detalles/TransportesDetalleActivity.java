/*
 * Shows the detail screen for one kind of transport, picked by the string extra "nombre" from the
 * launching Intent. onCreate builds the side drawer from two parallel resource arrays, one of
 * titles and one of icons, and hands them to adapterDrawer. It sets the back button and both logos
 * to return to the main menu. It then adds a header chosen by nombre, plus an empty TextView, to
 * favoritosLayout. Last, it turns the stored language preference into a lowercase code and passes
 * that code and nombre to getTransportes, while the public static views and dialog let other code
 * reach the live screen.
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

import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.Api.getTransportes;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class TransportesDetalleActivity extends AppCompatActivity {
    /**
     * Only used during onCreate: it is read into imagenes and then recycled, so it must not be
     * read again afterwards.
     */
    TypedArray imagenLista;
    Drawable imagen, imagenes[];
    /**
     * The public static views and dialog are reassigned on every onCreate, so they point at the
     * most recently created instance of this screen, and let go when that instance is destroyed.
     */
    public static TextView texto;
    adapterDrawer adapterDrawer;
    /**
     * Drawer titles; adapterDrawer picks each row's destination by index, so this order must match
     * its click switch.
     */
    String lista[];
    RecyclerView recyclerView;
    DrawerLayout drawerLayout;
    LinearLayout toolbar;
    ImageButton drawerButton;
    public static LinearLayout favoritosLayout;
    public static ProgressDialog progressDialog;

    LinearLayout layout_drawer_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transportes_detalle);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        favoritosLayout = findViewById(R.id.transportes_layout);
        layout_drawer_logo =  findViewById(R.id.drawer);
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesDetalleActivity.this, MenuPrincipalActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if the main menu is already in this task, the
                // screens above it (this one included) are finished and that existing menu comes
                // to the front, so no second copy is stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        lista =  getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista =  getResources()
                .obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        // imagenes takes its length from the icon array, and adapterDrawer indexes it with every
        // title position, so the icon array needs at least as many entries as the title array.
        imagenes = new Drawable[imagenLista.length()];

        Log.e("IMAGENES",""+imagenLista.toString());
        for (int i = 0; i < imagenLista.length(); i++) {
            // Each entry i is resolved through AppCompatResources, which also inflates vector
            // drawables on older API levels.
            imagen = AppCompatResources.getDrawable(this,imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
            Log.e("IMAGENES",""+imagenes[i]);
        }
        // A TypedArray can't be read once recycled, so this has to come after the loop has
        // resolved every icon.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        adapterDrawer =  new adapterDrawer(this,lista,imagenes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves as the system back action, so this screen finishes and the previous one
                // shows.
                onBackPressed();
            }
        });
        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportesDetalleActivity.this, MenuPrincipalActivity.class);
                // Same navigation as the drawer logo: an existing main menu is reused rather than
                // stacked again.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Nothing in this class shows the dialog; it is kept in the static field so other code can
        // show or dismiss it for this screen.
        progressDialog = new dialogs(this).crearProgressDialog();

        // Full width and content height, shared by the header and the text view added below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater =  LayoutInflater.from(this);
        //Creamos una imagen en la que le pondremos la imagen correspondiente
        View cabecera = inflater.inflate(R.layout.cabecera_favoritos, null);
        ImageView favoritosImagen = cabecera.findViewById(R.id.favoritosImagen);
        TextView favoritosTitulo = cabecera.findViewById(R.id.favoritosTitulo);
        //Creamos el textview con su correspondiente estilo
        texto = new TextView(this);
        // setPadding takes pixels, so the text gets 30 px on every side, whatever the screen
        // density.
        texto.setPadding(30,30,30,30);

        //Buscamos su imagen dentro de los Drawable
        if(getIntent().getStringExtra("nombre").equalsIgnoreCase("Bus")) {
            favoritosImagen.setImageDrawable(getResources().getDrawable(R.drawable.guagua2));
            favoritosTitulo.setText(getResources().getString(R.string.guagua));
        }
        // Each check reads the extra again and ignores case, so "bus" or "BUS" also match "Bus";
        // the names differ, so at most one block runs, and with no match the header keeps what
        // cabecera_favoritos declares.
        if(getIntent().getStringExtra("nombre").equalsIgnoreCase("Coche")) {
            favoritosImagen.setImageDrawable(getResources().getDrawable(R.drawable.coche));
            favoritosTitulo.setText(getResources().getString(R.string.coche));
        }
        if(getIntent().getStringExtra("nombre").equalsIgnoreCase("Tranvía")) {
            favoritosImagen.setImageDrawable(getResources().getDrawable(R.drawable.tranvia));
            favoritosTitulo.setText(getResources().getString(R.string.tranvia));

        }
        if(getIntent().getStringExtra("nombre").equalsIgnoreCase("Aparcamientos")) {
            favoritosImagen.setImageDrawable(getResources().getDrawable(R.drawable.aparcamientos));
            favoritosTitulo.setText(getResources().getString(R.string.aparcamiento));

        }
        if(getIntent().getStringExtra("nombre").equalsIgnoreCase("Aeropuertos")) {
            favoritosImagen.setImageDrawable(getResources().getDrawable(R.drawable.aeropuerto));
            favoritosTitulo.setText(getResources().getString(R.string.aeropuertos));

        }
        if(getIntent().getStringExtra("nombre").equalsIgnoreCase("Puertos")) {
            favoritosImagen.setImageDrawable(getResources().getDrawable(R.drawable.puerto));
            favoritosTitulo.setText(getResources().getString(R.string.puertos));

        }
        if(getIntent().getStringExtra("nombre").equalsIgnoreCase("Movilidad sostenible")) {
            favoritosImagen.setImageDrawable(getResources().getDrawable(R.drawable.bicicleta));
            favoritosTitulo.setText(getResources().getString(R.string.movilidad_sos));

        }

        //Añadimos la imagen a los favoritos
        favoritosLayout.addView(cabecera,params);
        // Added after the header, so the text sits below it; it has no text of its own when added.
        favoritosLayout.addView(texto,params);

        // Maps the two-letter preference to lowercase, e.g. "FR" gives "fr"; any other value
        // leaves idiomas as it starts.
        String idiomas = "";
        switch (dialogs.getPreferenceIdioma(this)) {
            case "ES":
                idiomas = "es";
                break;
            case "EN":
                idiomas = "en";
                break;
            case "DE":
                idiomas = "de";
                break;
            case "FR":
                idiomas = "fr";
                break;
        }
        // Called last, once texto, favoritosLayout and progressDialog have been assigned, so any
        // use of those statics during this call sees this screen's objects.
        new getTransportes(this,this,idiomas,getIntent().getStringExtra("nombre")).getTransportes();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views and dialog are let go, so the closed screen is not kept in memory,
        // unless a newer instance of this screen has set them again.
        if (favoritosLayout == findViewById(R.id.transportes_layout)) {
            texto = null;
            favoritosLayout = null;
            progressDialog = null;
        }
    }
}
