/*
 * Shows the weather screen. onCreate inflates the layout, builds the navigation drawer from
 * resource arrays, wires the toolbar and logo listeners, makes the source label open a link from
 * resources, and finally starts the weather request. The list, today's image and the maximum and
 * minimum temperature views are public static fields set before that request, so other code can
 * fill them through the class. Unlike the other content screens, no ProgressDialog or language
 * code is set up here.
 */
package com.lanlalor.turismo.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import com.lanlalor.turismo.Api.getTiempo;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;

public class TiempoActivity extends AppCompatActivity {

    /**
     * Static, so shared by every instance; each onCreate overwrites these, leaving them bound to
     * the latest screen's views.
     */
    public static RecyclerView recyclerViewTiempo;
    public static TextView tempMaxima;
    public static TextView tempMinima;
    public static ImageView imagenTiempo;

    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageButton drawerButton;
    LinearLayout toolbar;
    LinearLayout layout_drawer_logo;
    com.lanlalor.turismo.Utils.adapterDrawer adapterDrawer;
    Drawable imagen;
    TypedArray imagenLista;
    Drawable[] imagenes;
    String[] lista;
    /**
     * Private and not static, since only the click listener below uses it.
     */
    private TextView source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiempo);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        recyclerViewTiempo = findViewById(R.id.tiempoLista);
        imagenTiempo = findViewById(R.id.tiempoHoy);
        tempMaxima = findViewById(R.id.temperaturaMaximaHoy);
        tempMinima = findViewById(R.id.temperaturaMinimaHoy);
        source = findViewById(R.id.fuenteTiempo);

        layout_drawer_logo = findViewById(R.id.drawer);

        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TiempoActivity.this, MenuPrincipalActivity.class);
                // CLEAR_TOP drops activities stacked above an existing MenuPrincipalActivity
                // instead of adding another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        // Sized by the icon array; lista is read separately from a string array, and both go to
        // adapterDrawer.
        imagenes = new Drawable[imagenLista.length()];
        for(int i = 0; i < imagenLista.length(); i++){
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        // Released after every icon is resolved; reading the TypedArray afterwards is not allowed.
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
                Intent intent = new Intent(TiempoActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        source.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with the URI parsed from R.string.source lets the system pick an app
                // to open it; if no installed app can handle it, startActivity throws
                // ActivityNotFoundException.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.source)));
                startActivity(i);
            }
        });

        //TIEMPO
        new getTiempo(TiempoActivity.this, TiempoActivity.this).getTiempo();
    }
}
