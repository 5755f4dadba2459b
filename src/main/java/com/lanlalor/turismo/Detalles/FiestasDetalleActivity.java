/*
 * Detail screen with place, title, subtitle, date, category, extra info, description, image and a
 * more-info button. These are all public static fields, along with a progress dialog, so code
 * outside the activity can reach them. onCreate locks portrait, inflates the layout, builds the
 * side drawer and sets up the drawer logo, the toolbar logo and the back arrow. Unlike the other
 * detail screens here, it reads no language preference: getFiestasDetalle receives only the
 * activity and the "titulo" extra.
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
import android.widget.Button;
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
import com.lanlalor.turismo.ApiDetalle.getFiestasDetalle;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

public class FiestasDetalleActivity extends AppCompatActivity {

    LinearLayout toolbar;
    RecyclerView recyclerView;
    LinearLayout layout_drawer_logo;
    ImageButton drawerButton;


    //variables navigation drawer
    adapterDrawer adapterDrawer;
    DrawerLayout drawerLayout;

    /**
     * infoExtra is bound to fiestasDetalleHorario and categoria to fiestaDetalleTipo.
     */
    public static TextView lugar, titulo, subtitulo, fecha, descripcion, infoExtra, categoria;
    public static ImageView imagenFiesta;
    public static Button masinfo;
    public static ProgressDialog progressDialog;

    String[] lista;
    TypedArray imagenLista;
    Drawable[] imagenes;
    Drawable imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiestas_detalle);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        lugar = findViewById(R.id.fiestasDetalleLugar);
        titulo = findViewById(R.id.fiestasDetalleTitulo);
        subtitulo = findViewById(R.id.fiestasDetalleSubtitulo);
        fecha = findViewById(R.id.fiestasDetalleFecha);
        infoExtra = findViewById(R.id.fiestasDetalleHorario);
        descripcion = findViewById(R.id.fiestasDetalleDescripcion);
        imagenFiesta = findViewById(R.id.fiestasDetalleImagen);
        masinfo = findViewById(R.id.fiestasDetalleComprar);
        categoria = findViewById(R.id.fiestaDetalleTipo);

        layout_drawer_logo = findViewById(R.id.drawer);
        // Both logos send the user to the main menu; CLEAR_TOP finishes the activities above an
        // existing menu rather than starting another one on top.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FiestasDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        // Creamos un nuevo array de tipo Drawable
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);

        // One slot per icon entry; the typed array and each resolved Drawable are written to the
        // error log.
        imagenes = new Drawable[imagenLista.length()];
        Log.e("IMAGENES", "" + imagenLista);
        for (int i = 0; i < imagenLista.length(); i++) {
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
            Log.e("IMAGENES", "" + imagenes[i]);
        }
        // Released once all ids are read, since the TypedArray cannot be used after recycle.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the start edge.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Receives the label and icon arrays built above from resources.
        adapterDrawer = new adapterDrawer(this, lista, imagenes);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as the system back key.
                onBackPressed();

            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FiestasDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Kept static; it is created here and never shown or dismissed by this class.
        progressDialog = new dialogs(FiestasDetalleActivity.this).crearProgressDialog();

        // No language code is passed, only the "titulo" extra, which is null if the opening Intent
        // lacks it.
        getFiestasDetalle getFiestasDetalle = new getFiestasDetalle(FiestasDetalleActivity.this, FiestasDetalleActivity.this, getIntent().getStringExtra("titulo"));
        getFiestasDetalle.getFiestasDetalle();
    }

}
