/*
 * Detail screen that locks itself to portrait, inflates its layout and exposes the title, address,
 * description, image, contact buttons, bus list, favourite box and progress dialog through public
 * static fields, so code outside the activity can reach them. onCreate builds the side drawer and
 * sets up the toolbar buttons. It then checks the favourite box when the "id" extra is found in
 * the favourites file, and only afterwards attaches the listener that writes or deletes that
 * entry. Last, it maps the stored language preference to a lowercase code and hands the activity,
 * the "titulo" extra and that code to getDormirDetalle. onDestroy drops the static references
 * unless a newer instance has already replaced them.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanlalor.turismo.ApiDetalle.getDormirDetalle;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;
import com.lanlalor.turismo.Utils.getFavoritos;

import java.util.ArrayList;

public class DormirDetalleActivity extends AppCompatActivity {

    LinearLayout toolbar;
    RecyclerView recyclerView;
    LinearLayout layout_drawer_logo;
    /**
     * Static so that other classes can reach the views of the screen shown now; each onCreate
     * overwrites them with its own views.
     */
    public static TextView titulo, direccion, descripcion;
    public static ImageButton telefono, correo, web, ubicacion;
    public static RecyclerView guaguas;
    public static CheckBox favorito;
    public static ImageView imagenDormir;
    public static final String PREFERENCE_TITULO = "titulo.dormir";
    public static final String PREFERENCE_CLICADO = "clicado.dormir";
    public static final String STRING_PREFERENCES = "turismo.favorito.dormir";

    //variables navigation drawer
    adapterDrawer adapterDrawer;
    DrawerLayout drawerLayout;

    /**
     * Shared the same way as the views and reset to null in onDestroy together with them.
     */
    public static ProgressDialog progressDialog;

    ImageButton drawerButton;

    /**
     * Drawer labels and icons, read from resources in onCreate and passed together to
     * adapterDrawer.
     */
    String[] lista;
    TypedArray imagenLista;
    Drawable[] imagenes;
    Drawable imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and the layout, so the portrait request is in place
        // before any view is built.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dormir_detalle);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        titulo = findViewById(R.id.tituloDetalleDormir);
        direccion = findViewById(R.id.direccionDetalleDormir);
        descripcion = findViewById(R.id.dormirDescripcion);
        imagenDormir = findViewById(R.id.imagenDormir);
        telefono = findViewById(R.id.dormirTelefono);
        correo = findViewById(R.id.dormirCorreo);
        web = findViewById(R.id.dormirWeb);
        favorito = findViewById(R.id.dormirFavorito);
        ubicacion = findViewById(R.id.dormirUbicacion);
        guaguas = findViewById(R.id.busDormirDetalle);

        layout_drawer_logo = findViewById(R.id.drawer);
        // The drawer logo and the toolbar logo both return to the main menu.
        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DormirDetalleActivity.this, MenuPrincipalActivity.class);
                // With CLEAR_TOP, if the main menu is already in the task, the activities above it
                // (this one included) are finished instead of a second menu being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        // Creamos un nuevo array de tipo Drawable
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);

        // One Drawable per entry of the icon array; getResourceId returns 0 for an entry that is
        // not a resource reference.
        imagenes = new Drawable[imagenLista.length()];
        for (int i = 0; i < imagenLista.length(); i++) {
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        // The TypedArray is released once every id is read and must not be used after this call.
        imagenLista.recycle();

        drawerLayout = findViewById(R.id.drawer_layout);

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the drawer from the start edge, which is the left side in left-to-right
                // layouts.
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        adapterDrawer = new adapterDrawer(this, lista, imagenes);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        toolbar.findViewById(R.id.top_menu_button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow acts like the system back key.
                onBackPressed();

            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DormirDetalleActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        dialogs.validaPermisos(DormirDetalleActivity.this);

        //Llamamos a la clase getFavorito  y comprobamos que id hemos añadido
        final getFavoritos getFavoritos = new getFavoritos(DormirDetalleActivity.this);
        // Each line of the favourites file is split on ';', and only the part before the first ';'
        // is compared, ignoring case, with the "id" extra. For a line "42;x" the compared value is
        // "42". A null "id" extra matches nothing.
        ArrayList elementosFavoritos = getFavoritos.readFile();
        String idFavoritos[] = new String[elementosFavoritos.size()];
        for (int i = 0; i < elementosFavoritos.size(); i++) {
            String lineaFavorito = (String) elementosFavoritos.get(i);
            String[] splitTotal = lineaFavorito.split(";");
            idFavoritos[i] = splitTotal[0];
            if (idFavoritos[i].equalsIgnoreCase(getIntent().getStringExtra("id"))) {
                // The box is checked before the listener below is attached, so this check does not
                // write the id to the file a second time.
                favorito.setChecked(true);
            }
        }

        favorito.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each change of the box takes exactly one branch: checked writes the "id" extra
                // with the category "dormir", and unchecked deletes the entry for that id.
                if (isChecked) {
                    getFavoritos.writeFile(getIntent().getStringExtra("id"), "dormir");

                    Log.e("Se va a añadir", getIntent().getStringExtra("id") + "distancia");
                }
                if (!isChecked) {
                    getFavoritos.deleteFile(getIntent().getStringExtra("id"));
                    Log.e("Se va a borrar", "...");
                }
            }
        });

        // Built by a dialogs helper; this class only creates it and never calls show or dismiss.
        progressDialog = new dialogs(DormirDetalleActivity.this).crearProgressDialog();

        final String idioma = dialogs.getPreferenceIdioma(DormirDetalleActivity.this);
        final String codigoIdioma;
        // The upper-case preference values ES, EN, FR and DE become lowercase codes, and any other
        // value becomes an empty string, so "IT" gives "".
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
        // The fetch receives the "titulo" extra, while the favourite box uses the "id" extra; both
        // come from the Intent that opened this screen.
        getDormirDetalle getDormirDetalle = new getDormirDetalle(DormirDetalleActivity.this, DormirDetalleActivity.this, getIntent().getStringExtra("titulo"), codigoIdioma);
        getDormirDetalle.getDormirDetalle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views and dialog are let go, so the closed screen is not kept in memory,
        // unless a newer instance of this screen has set them again.
        if (titulo == findViewById(R.id.tituloDetalleDormir)) {
            titulo = direccion = descripcion = null;
            telefono = correo = web = ubicacion = null;
            guaguas = null;
            favorito = null;
            imagenDormir = null;
            progressDialog = null;
        }
    }
}
