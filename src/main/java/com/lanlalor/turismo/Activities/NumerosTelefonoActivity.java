/*
 * Phone-numbers screen. onCreate inflates the layout and wires the shared drawer and toolbar the
 * same way the other screens do. It then saves the descripcion text view and a new progress dialog
 * in public static fields. Finally it maps the saved language code to lowercase and starts
 * getTelefonosInteres with that code. The static fields are the shared state: code outside this
 * instance can reach them once onCreate has assigned them, and each new onCreate overwrites them.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Api.getTelefonosInteres;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class NumerosTelefonoActivity extends AppCompatActivity {

    String [] lista;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageButton drawerButton;
    TypedArray imagenLista;
    Drawable imagen;
    Drawable[] imagenes;
    LinearLayout toolbar;
    adapterDrawer adapterDrawer;
    /**
     * Static, so it holds whichever instance's view was assigned most recently.
     */
    public static TextView descripcion;
    public static ProgressDialog progressDialog;
    LinearLayout layout_drawer_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numeros_telefono);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);

        layout_drawer_logo = findViewById(R.id.drawer);

        View drawer_logo = layout_drawer_logo.findViewById(R.id.logo_drawer);
        // The drawer header logo returns to MenuPrincipalActivity. FLAG_ACTIVITY_CLEAR_TOP
        // finishes any activities stacked above an existing instance of it in the task.
        drawer_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NumerosTelefonoActivity.this,MenuPrincipalActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        descripcion = findViewById(R.id.numerosInteres);

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        // Each icon entry's resource id is loaded as a drawable in index order, so that
        // imagenes[i] matches lista[i].
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];
        Log.e("IMAGENES",""+imagenLista);
        for(int i=0; i < imagenLista.length(); i++){
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
            Log.e("IMAGENES",""+imagenes[i]);
        }
        // The TypedArray is recycled after the loop has read every id.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });


        adapterDrawer = new adapterDrawer(this,lista, imagenes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        // The toolbar back arrow behaves like the system back action.
        View backButton = toolbar.findViewById(R.id.top_menu_button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View logoButton = toolbar.findViewById(R.id.principal_logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(NumerosTelefonoActivity.this,MenuPrincipalActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // The dialog is created with the one-argument dialogs constructor and stored before the
        // request below begins.
        progressDialog = new dialogs(this).crearProgressDialog();

        // Maps the stored uppercase code to the lowercase form passed to the request; for example,
        // "DE" becomes "de". Unlike the equalsIgnoreCase checks in the other screens, the switch
        // compares exactly, so a stored "de" matches no case and code keeps its initial value.
        String code = "";
        switch (dialogs.getPreferenceIdioma(this)){
            case "ES":
                code="es";
                break;
            case "DE":
                code="de";
                break;
            case "FR":
                code="fr";
                break;
            case "EN":
                code="en";
                break;
        }

        // Runs last, after descripcion and progressDialog are assigned, with this activity passed
        // as both of its first two arguments.
        new getTelefonosInteres(this, this, code).getTelefonosInteres();
    }
}
