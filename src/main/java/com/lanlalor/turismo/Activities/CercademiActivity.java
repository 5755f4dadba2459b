/*
 * Shows a Mapbox map and fills it with the places of one or all categories, chosen by the "tipo"
 * extra. onCreate wires the drawer menu, the toolbar and the logos to their screens, then asks for
 * the map asynchronously. Once the streets style has loaded, the style and a SymbolManager go into
 * the static fields, the camera is placed and the points are requested through getCercadeMi. The
 * camera goes to the coordinates a detail screen passed. Otherwise it goes to the device's last
 * known location when a location permission is granted, or else stays where the map starts.
 */
package com.lanlalor.turismo.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanlalor.turismo.Api.getCercadeMi;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;

/**
 * Map screen. The "tipo" extra says which categories getCercadeMi loads; from a detail screen the
 * camera centres on that place, else on the device's last location.
 */
public class CercademiActivity extends AppCompatActivity {
    /**
     * Static so getCercadeMi can add icons and symbols. Both are set when the style has loaded,
     * before any category is requested.
     */
    public static Style style_;
    public static SymbolManager symbolManager;

    MapView mapView;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageButton drawerButton;
    LinearLayout toolbar;
    LinearLayout layout_drawer_logo;
    adapterDrawer adapterDrawer;
    Drawable imagen;
    TypedArray imagenLista;
    /**
     * Drawer icons, one per entry of lista at the same index, both read from parallel resource
     * arrays.
     */
    Drawable[] imagenes;
    String[] lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Mapbox has to be initialised with the access token before setContentView inflates the
        // MapView.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_cercademi);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);
        layout_drawer_logo = findViewById(R.id.drawer);
        mapView = findViewById(R.id.mapView);

        layout_drawer_logo.findViewById(R.id.logo_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CercademiActivity.this, MenuPrincipalActivity.class);
                // With CLEAR_TOP, a menu already in the task is brought forward and the screens
                // above it are finished, instead of another menu being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];
        for (int i = 0; i < imagenLista.length(); i++) {
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
        }
        // The TypedArray is recycled only after every drawable has been read from it, since it
        // can't be used afterwards.
        imagenLista.recycle();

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
                // Goes back exactly as the system back button would.
                onBackPressed();
            }
        });

        toolbar.findViewById(R.id.principal_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CercademiActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull final MapboxMap mapboxMap) {
                // Nothing that uses style_ or symbolManager may run before this callback, and the
                // points are requested only from inside it.
                mapboxMap.setStyle(Style.MAPBOX_STREETS, new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        style_ = style;
                        symbolManager = new SymbolManager(mapView, mapboxMap, style);
                        // The camera is placed before the points are requested and does not wait
                        // for them.
                        centrarCamara(mapboxMap);
                        cargarPuntos(getIntent().getStringExtra("tipo"));
                    }
                });
            }
        });
    }

    /**
     * Uses zoom 16 for a single place from a detail screen and zoom 13 for the device's
     * surroundings. Example: extras latitud "-16.314" and longitud "28.486" give the target
     * 28.486, -16.314. If either extra is missing, it falls through to the device's location.
     */
    private void centrarCamara(final MapboxMap mapboxMap) {
        // The detail screens put the longitude under "latitud" and the latitude under "longitud".
        String latitud = getIntent().getStringExtra("longitud");
        String longitud = getIntent().getStringExtra("latitud");
        if (latitud != null && longitud != null) {
            mapboxMap.setCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)))
                    .zoom(16)
                    .build());
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Either the fine or the coarse permission is enough. With neither, no location is
            // asked for and the camera stays at the map's starting position.
            LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                    .addOnCompleteListener(this, new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            // A device with no known last location gives null, and the camera is
                            // then left as it was.
                            if (task.getResult() != null) {
                                mapboxMap.setCameraPosition(new CameraPosition.Builder()
                                        .target(new LatLng(task.getResult().getLatitude(), task.getResult().getLongitude()))
                                        .zoom(13)
                                        .build());
                            }
                        }
                    });
        }
    }

    private void cargarPuntos(String tipo) {
        getCercadeMi cercadeMi = new getCercadeMi(this, this);
        switch (tipo) {
            case "todo":
                cercadeMi.getCercadeMiComer();
                cercadeMi.getCercadeMiDormir();
                cercadeMi.getCercadeMiPlayas();
                cercadeMi.getCercadeMiOficinas();
                cercadeMi.getCercadeMiPuntos();
                cercadeMi.getCercademiAparcamientos();
                break;
            case "comer_mapa":
            case "comer":
                cercadeMi.getCercadeMiComer();
                break;
            case "dormir_mapa":
            case "dormir":
                cercadeMi.getCercadeMiDormir();
                break;
            case "playa_mapa":
            case "playa":
                cercadeMi.getCercadeMiPlayas();
                break;
            case "puntos":
                cercadeMi.getCercadeMiPuntos();
                break;
            case "oficinas":
                cercadeMi.getCercadeMiOficinas();
                break;
        }
    }
}
