/*
 * Builds a portrait-only screen for the fiestas list behind listaDosFiestas. onCreate inflates the
 * layout and fills the side drawer from a string array and an icon array, logging each icon as it
 * loads. It wires the back button and two logos that return to the main menu. It then creates a
 * progress dialog and calls getDosFiestas with the language from the saved preference. The static
 * list view and dialog are assigned before that call.
 */
package com.lanlalor.turismo.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Api.getDosFiestas;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class DosFiestasActivity extends AppCompatActivity {

    String[] lista;

    TypedArray imagenLista;
    Drawable[] imagenes;
    Drawable imagen;

    RecyclerView recyclerView;
    /**
     * Public and static so any class can reach it; every onCreate swaps in the list view of the
     * new layout.
     */
    public static RecyclerView listaDosFiestas;
    adapterDrawer adapterDrawer;

    ImageButton drawerButton;

    DrawerLayout drawerLayout;
    LinearLayout toolbar;
    LinearLayout layout_drawer_logo;

    /**
     * Public static dialog, rebuilt on each onCreate.
     */
    public static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so the orientation is fixed before inflation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dos_fiestas);

        drawerLayout = findViewById(R.id.drawer_layout);

        toolbar = findViewById(R.id.toolbar);

        recyclerView = findViewById(R.id.left_drawer);

        drawerButton = findViewById(R.id.drawer_button);

        listaDosFiestas = findViewById(R.id.fiestasDosLista);

        layout_drawer_logo = findViewById(R.id.drawer);

        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DosFiestasActivity.this, MenuPrincipalActivity.class);
                // If MenuPrincipalActivity is already in the task, CLEAR_TOP finishes the
                // activities above it instead of adding another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Labels and icons are matched by index, so both array resources must hold the same
        // entries in the same order.
        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);

        imagenes = new Drawable[imagenLista.length()];

        // Writes the TypedArray and then every loaded drawable to the log at error level under the
        // tag IMAGENES.
        Log.e("IMAGENES", imagenLista+"");

        for (int i = 0; i < imagenLista.length(); i++) {

            // Yields 0 for any slot that is not a resource reference.
            int id = imagenLista.getResourceId(i, 0);
            imagen = AppCompatResources.getDrawable(this, id);

            imagenes[i] = imagen;
            Log.e("IMAGENES", ""+imagenes[i]);

        }
        // After recycling, the TypedArray must not be read, so all icons are loaded in the loop
        // first.
        imagenLista.recycle();

        ///////////// DRAWER

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the drawer in from the start edge.
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        adapterDrawer = new adapterDrawer(this, lista, imagenes);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setAdapter(adapterDrawer);

        ///////////// TOP BAR

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DosFiestasActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Made before the request starts.
        progressDialog = new dialogs(this).crearProgressDialog();

        String idioma = dialogs.getPreferenceIdioma(this);

        // Empty unless one of the four cases below matches.
        String lang = "";

        // Maps the preference to a lower-case code, e.g. "EN" becomes "en"; a null idioma throws
        // NullPointerException in the switch.
        switch (idioma)

        {

            case "ES":

                lang = "es";

                break;

            case "EN":

                lang = "en";

                break;

            case "FR":

                lang = "fr";

                break;

            case "DE":

                lang = "de";

                break;

        }

        // Starts the request last, with this activity passed as both of the first two arguments.
        new getDosFiestas(this, this, lang).getDosFiestas();

    }

}
