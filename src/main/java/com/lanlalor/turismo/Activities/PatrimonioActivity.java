/*
 * Shows a heritage page with an image, a description and a list of points of interest. onCreate
 * inflates the layout, builds the navigation drawer from resource arrays, wires the toolbar and
 * logo listeners, then starts two requests with the same language code. The image, description,
 * list and ProgressDialog are public static fields assigned before either request begins, so code
 * outside the activity can fill them. Logo taps return to MenuPrincipalActivity, and the back
 * button goes back.
 */
package com.lanlalor.turismo.Activities;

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

import com.lanlalor.turismo.Api.getPatrimonio;
import com.lanlalor.turismo.Api.getPuntosInteres;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class PatrimonioActivity extends AppCompatActivity {
    public static ProgressDialog progressDialog;
    /**
     * These statics are shared across instances and overwritten by every onCreate, so they refer
     * to the views of the latest screen created.
     */
    public static RecyclerView listaInteres;

    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageButton drawerButton;
    LinearLayout toolbar;
    LinearLayout layout_drawer_logo;
    adapterDrawer adapterDrawer;
    /**
     * Temporary for the icon loop, because the name imagen is taken by the static ImageView below.
     */
    Drawable drawable;
    TypedArray imagenLista;
    Drawable[] imagenes;
    String[] lista;
    public static ImageView imagen;
    public static TextView descripcion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrimonio);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        imagen = findViewById(R.id.patrimonioImagen);
        descripcion = findViewById(R.id.patrimonioDescripcion);
        listaInteres = findViewById(R.id.patrimonioLista);

        layout_drawer_logo = findViewById(R.id.drawer);

        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PatrimonioActivity.this, MenuPrincipalActivity.class);
                // CLEAR_TOP drops activities stacked above an existing MenuPrincipalActivity
                // instead of adding another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        // imagenes is sized by the icon array alone; lista comes from a separate string array, and
        // both are handed to adapterDrawer side by side.
        imagenes = new Drawable[imagenLista.length()];
        for(int i = 0; i < imagenLista.length(); i++){
            drawable = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = drawable;
        }
        // Recycled only after every drawable has been resolved; the TypedArray may not be read
        // afterwards.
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
                Intent intent = new Intent(PatrimonioActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //CREAR PROGRESS DIALOG
        progressDialog = new dialogs(PatrimonioActivity.this).crearProgressDialog();

        //PATRIMONIO
        String idioma;
        // A preference of "ES" yields "es" and any unmatched value yields an empty string; a null
        // one throws NullPointerException at this switch.
        switch(dialogs.getPreferenceIdioma(PatrimonioActivity.this)){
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
            default:
                idioma = "";
                break;
        }

        // Both requests reuse idioma and start back to back from onCreate, each on its own new
        // object, after the static views and progressDialog are set.
        new getPatrimonio(PatrimonioActivity.this, PatrimonioActivity.this, idioma).getPatrimonio();
        new getPuntosInteres(PatrimonioActivity.this, PatrimonioActivity.this, idioma, 0, null).getPuntosInteres();
    }
}
