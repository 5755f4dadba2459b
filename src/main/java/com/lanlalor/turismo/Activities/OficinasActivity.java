/*
 * Shows the list of offices: onCreate inflates the layout, wires the navigation drawer and
 * toolbar, then starts the office request with a two-letter language code taken from the stored
 * preference. The drawer labels and icons are read from resource arrays and handed to
 * adapterDrawer. Three listeners either go back or return to MenuPrincipalActivity. The
 * ProgressDialog and the list view live in public static fields that are set before the request
 * starts, so code outside the activity can reach them through the class.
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Api.getOficinas;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class OficinasActivity extends AppCompatActivity {
    /**
     * Static, so one value is shared by all instances; each onCreate replaces it, leaving it tied
     * to the most recently created screen.
     */
    public static ProgressDialog progressDialog;
    public static RecyclerView listaOficinas;

    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageButton drawerButton;
    LinearLayout toolbar;
    LinearLayout layout_drawer_logo;
    adapterDrawer adapterDrawer;
    Drawable imagen;
    TypedArray imagenLista;
    Drawable[] imagenes;
    String[] lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oficinas);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        // Assigned before the request at the end of onCreate starts, so the static list view is
        // already in place by then.
        listaOficinas = findViewById(R.id.oficinasLista);

        layout_drawer_logo = findViewById(R.id.drawer);

        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OficinasActivity.this, MenuPrincipalActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
                // MenuPrincipalActivity in the task and brings it forward instead of stacking a
                // new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        // The icon array's own length sizes imagenes, independent of lista; each icon resource id
        // is resolved through AppCompatResources, which also handles vector drawables.
        imagenes = new Drawable[imagenLista.length()];
        for(int i = 0; i < imagenLista.length(); i++){
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        // The values have already been copied into imagenes, so the TypedArray can be released
        // here; it must not be read after recycle.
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
                Intent intent = new Intent(OficinasActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        //CREAR PROGRESS DIALOG
        progressDialog = new dialogs(OficinasActivity.this).crearProgressDialog();

        //OFICINAS
        String idioma;
        // Maps the stored preference to a lowercase code, for example "FR" becomes "fr", and any
        // other value, such as "IT", becomes an empty string; a null preference would throw
        // NullPointerException, since switching on a null String does.
        switch(dialogs.getPreferenceIdioma(OficinasActivity.this)){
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
        new getOficinas(OficinasActivity.this, OficinasActivity.this, idioma).getOficinas();
    }
}
