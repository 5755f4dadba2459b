/*
 * Main menu of the app. In onCreate it first applies the saved language to the process default
 * Locale and to the base context's Resources. It then inflates the layout, wires the navigation
 * drawer, links eight menu tiles to their activities and obtains a beacon observation handler. The
 * locale step comes before setContentView so that the inflated layout takes its strings from the
 * chosen locale; if the stored code is none of the four known ones, dialogs is asked for its
 * language and policy dialogs instead. onPause closes the drawer, and onDestroy stops the handler
 * obtained at the end of onCreate.
 */
package com.lanlalor.turismo.Activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;
import com.lanlalor.turismo.Utils.getBeacon;
import com.estimote.proximity_sdk.api.ProximityObserver;

import java.util.Locale;

public class MenuPrincipalActivity extends AppCompatActivity{

    /**
     * Eight menu tiles, each of which opens one activity when tapped.
     */
    LinearLayout patrimonio, actividades, comer, dormir, playas, cercaDeMi, fiestas, eventos;
    /**
     * Handler returned by getBeacon at the end of onCreate; onDestroy stops it.
     */
    ProximityObserver.Handler observationHandler;
    String [] lista;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageButton drawerButton;
    TypedArray imagenLista;
    Drawable imagen;
    Drawable[] imagenes;
    LinearLayout toolbar;
    adapterDrawer adapterDrawer;
    dialogs d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // d has to exist before the preference check below, which reads the language through it.
        d = new dialogs(this,this);
        // The code is compared ignoring case, so "ES" and "es" both select Spanish. The four
        // branches differ only in the Locale and the log text. Each one sets the default Locale
        // and updates the base context's resource configuration before the layout below is
        // inflated.
        if(d.getPreferenceIdioma(this).equalsIgnoreCase("ES")){
            Locale locale = new Locale("es", "ES");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(
                    config, getBaseContext().getResources().getDisplayMetrics());
            Log.e("Estamos","en español"+locale);
        } else if(d.getPreferenceIdioma(this).equalsIgnoreCase("DE")){
            Locale locale = new Locale("de", "DE");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(
                    config, getBaseContext().getResources().getDisplayMetrics());
            Log.e("Estamos","en alemán"+locale);
        } else if(d.getPreferenceIdioma(this).equalsIgnoreCase("EN")){
            // English uses "en"/"EN", the same pair IdiomasActivity applies when the English row
            // is tapped.
            Locale locale = new Locale("en", "EN");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(
                    config, getBaseContext().getResources().getDisplayMetrics());
            Log.e("Estamos","en inglés"+locale);
        } else if(d.getPreferenceIdioma(this).equalsIgnoreCase("FR")){
            Locale locale = new Locale("fr", "FR");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(
                    config, getBaseContext().getResources().getDisplayMetrics());
            Log.e("Estamos","en francés"+locale);
        } else {
            d.crearAlertDialogIdiomas(this);
            d.crearAlertPolitica();
        }

        // Inflation happens only now, after any locale change, so the strings in the layout follow
        // the saved language.
        setContentView(R.layout.activity_menu_principal);
        patrimonio = findViewById(R.id.button_patrimony);
        actividades =  findViewById(R.id.button_activities);
        comer =  findViewById(R.id.button_food);
        dormir =  findViewById(R.id.button_accommodation);
        playas =  findViewById(R.id.button_beach);
        cercaDeMi =  findViewById(R.id.button_near_to_my);
        fiestas =  findViewById(R.id.button_weather);
        eventos =  findViewById(R.id.button_culture);


        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);

        drawerLayout = findViewById(R.id.drawer_layout);

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        // Gives the drawer an elevation of 25 and draws the drawer_shadow drawable along its start
        // edge.
        drawerLayout.setDrawerElevation(25f);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);
        // Loads one drawable per icon-array entry, in index order, so that imagenes[i] pairs with
        // lista[i] in the drawer adapter.
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];


        for(int i=0; i < imagenLista.length(); i++){
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        // The TypedArray is recycled once every resource id has been read.
        imagenLista.recycle();



        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });


        // The adapter gets the labels and icons from two separate resource arrays and pairs them
        // by index.
        adapterDrawer = new adapterDrawer(this,lista, imagenes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        patrimonio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuPrincipalActivity.this, PatrimonioActivity.class);
                startActivity(intent);
            }
        });

        actividades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuPrincipalActivity.this, ActividadesActivity.class);
                startActivity(intent);
            }
        });

        comer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuPrincipalActivity.this, ComerActivity.class);
                startActivity(intent);
            }
        });

        dormir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuPrincipalActivity.this, DormirActivity.class);
                startActivity(intent);
            }
        });

        playas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuPrincipalActivity.this, PlayasActivity.class);
                startActivity(intent);
            }
        });

        cercaDeMi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuPrincipalActivity.this, CercademiActivity.class);
                intent.putExtra("tipo", "todo");
                startActivity(intent);
            }
        });

        // The fiestas field holds the view with id button_weather, and tapping it opens
        // DosFiestasActivity.
        fiestas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuPrincipalActivity.this, DosFiestasActivity.class);
                startActivity(intent);
            }
        });

        // The eventos field holds the view with id button_culture, and tapping it opens
        // EventosActivity.
        eventos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuPrincipalActivity.this, EventosActivity.class);
                startActivity(intent);
            }
        });

        // The getBeacon helper receives this activity for both constructor arguments.
        getBeacon getBeacon = new getBeacon(this,this);
        // The returned handler is kept in observationHandler until onDestroy stops it.
        observationHandler = getBeacon.getBeacon();
    }



    /**
     * Closing the drawer on pause means the menu shows it closed when the user comes back from
     * another screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeDrawer(drawerLayout);
    }

    /**
     * Static helper that calls closeDrawer only when the start drawer is open. It expects the
     * DrawerLayout assigned in onCreate.
     */
    private static void closeDrawer(DrawerLayout drawerLayout) {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * The handler is stopped before super.onDestroy. Because it is assigned at the end of
     * onCreate, this depends on onCreate having reached that point.
     */
    @Override
    protected void onDestroy() {
        observationHandler.stop();
        super.onDestroy();
    }

}
