/*
 * Detail screen with a title, a description and an image, which it exposes through public static
 * fields together with a progress dialog so code outside the activity can reach them. onCreate
 * locks portrait, inflates the layout and builds the side drawer from two resource arrays. It then
 * sets up the toolbar back arrow and both logos, which lead to the main menu. Finally it maps the
 * stored language preference to a lowercase code and passes the activity, the "titulo" extra and
 * that code to getDosFiestasDetalle. There is no favourite box on this screen.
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
import com.lanlalor.turismo.ApiDetalle.getDosFiestasDetalle;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class DosFiestasDetalleActivity extends AppCompatActivity {


    LinearLayout toolbar;
    RecyclerView recyclerView;
    /**
     * Static and reassigned by every onCreate, so they refer to the views of the most recently
     * created instance.
     */
    public static TextView titulo, descripcion;
    public static ProgressDialog progressDialog;
    LinearLayout layout_drawer_logo;

    //variables navigation drawer
    adapterDrawer adapterDrawer;
    DrawerLayout drawerLayout;

    ImageButton drawerButton;

    String[] lista;
    TypedArray imagenLista;
    Drawable[] imagenes;
    Drawable imagen;

    public static ImageView imagenFiestasDos;

    /**
     * RequiresApi only tells lint that this method needs API 17; it adds no check at run time.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dos_fiestas_detalle);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        titulo = findViewById(R.id.dostituloDetalleFiesta);
        descripcion = findViewById(R.id.dosDescripcionFiestas);
        imagenFiestasDos = findViewById(R.id.dosFiestasImagen);


        layout_drawer_logo = findViewById(R.id.drawer);
        // The logo in the drawer header returns to the main menu. CLEAR_TOP closes the activities
        // above an existing menu in the task instead of stacking a new one.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DosFiestasDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        // Creamos un nuevo array de tipo Drawable
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);

        // The array is sized to the typed array, and each slot gets the Drawable for that entry's
        // resource id; every one is also written to the error log.
        imagenes = new Drawable[imagenLista.length()];
        Log.e("IMAGENES", "" + imagenLista);
        for (int i = 0; i < imagenLista.length(); i++) {
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
            Log.e("IMAGENES", "" + imagenes[i]);
        }
        // Recycled only after the loop, since reading the TypedArray after this call is not
        // allowed.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the start side.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // The adapter receives the label and icon arrays read from resources above.
        adapterDrawer = new adapterDrawer(this, lista, imagenes);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same behaviour as the system back key.
                onBackPressed();

            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DosFiestasDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Created and stored statically; nothing in this class shows or dismisses it.
        progressDialog = new dialogs(DosFiestasDetalleActivity.this).crearProgressDialog();


        final String idioma = dialogs.getPreferenceIdioma(DosFiestasDetalleActivity.this);
        final String codigoIdioma;
        // ES, EN, FR and DE map to es, en, fr and de; any other preference leaves the code empty,
        // so "PT" becomes "".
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
        // The fetch takes the title extra of the opening Intent and the language code as inputs; a
        // missing extra is passed on as null.
        getDosFiestasDetalle getDosFiestasDetalle = new getDosFiestasDetalle(DosFiestasDetalleActivity.this, DosFiestasDetalleActivity.this, getIntent().getStringExtra("titulo"), codigoIdioma);
        getDosFiestasDetalle.getDosFiestasDetalle();
    }


}
