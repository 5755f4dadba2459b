/*
 * Fetches all beaches for one language and serves two screens, chosen by tipo. With 0 it fills
 * PlayasActivity's list with each beach's title, image, distance and identifier; with 1 it builds
 * a favourites list in FavoritosActivity for the identifiers passed in as ids. The response
 * listener fills parallel arrays by response index and copies titles and distances for favourites
 * into arrays ordered like ids, matching identifiers case-insensitively. Distances come from
 * last-location callbacks, one per beach, and a single runnable posted one second after the loop
 * builds the adapter for the chosen screen. Progress dialogs and the loading error are handled
 * only for tipo 0, while the internet alert is raised for either value.
 */
package com.lanlalor.turismo.Api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.FavoritosActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterFavoritos;
import com.lanlalor.turismo.Utils.adapterPuntos;
import com.lanlalor.turismo.Utils.dialogs;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;

public class getPlayas {
    /**
     * titulo, imagen, id and distancia are indexed by response position, while tituloFav and
     * distanciaFav are indexed like id_favorito, so slot k belongs to the k-th favourite
     * identifier.
     */
    private String [] titulo;
    private String [] imagen;
    private String [] id;
    private String [] tituloFav;
    private String [] distancia;
    private String [] distanciaFav;
    private String [] direccionFav;
    private String [] id_favorito;
    /**
     * Only 0 and 1 change the screen; any other value still fetches and computes but shows
     * nothing.
     */
    private int tipo;
    private RequestQueue queue;
    private static String url = "https://turismo-api.example/wp-json/playas/v1/get-all";
    String url2;
    dialogs d;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Once cleared it stays false for this object, so later beaches skip the location request even
     * if permission is granted afterwards.
     */
    private boolean permisos =  true;
    private Context mContext;
    private Activity activity;

    /**
     * ids may be null; then the favourite arrays are never created and all favourite matching is
     * skipped. For idioma "es" the URL becomes the base URL plus "?lang=es".
     */
    public getPlayas(Context context, Activity activity, String idioma, int tipo, String ids[]){
        d = new dialogs(context, activity);
        this.mContext = context;
        this.activity = activity;
        locationRequest = LocationRequest.create();
        url2 = url + "?lang=" + idioma;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        this.tipo = tipo;
        id_favorito = ids;
    }

    public void getPlayas(){

        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    final JSONArray jsonObject = new JSONArray(response);

                    titulo = new String[jsonObject.length()];
                    distancia = new String[jsonObject.length()];
                    imagen = new String[jsonObject.length()];
                    id = new String[jsonObject.length()];
                    // The favourite arrays are sized from ids, not from the response, so a
                    // favourite whose identifier is absent from the response keeps a null title
                    // and distance.
                    if(id_favorito != null){
                        tituloFav = new String[id_favorito.length];
                        distanciaFav = new String[id_favorito.length];
                    }

                    for (int i = 0; i < jsonObject.length(); i++){

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            titulo[i] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                        } else
                            titulo[i] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo")));

                        // An empty img_destacada leaves imagen[i] null, and that null is what the
                        // adapter receives for the beach.
                        if(!jsonObject.getJSONObject(i).getString("img_destacada").isEmpty()){
                            imagen[i] = jsonObject.getJSONObject(i).getString("img_destacada");
                        }
                        // The identifier links a beach to the favourites; a missing key throws
                        // JSONException and ends the loop before the runnable is posted.
                        id[i] = jsonObject.getJSONObject(i).getString("identificador");

                        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Log.e("No hay", "permisos");
                                permisos = false;
                                }
                                if(permisos && checkUbicacion()){
                                // The index is copied into a final local so each asynchronous
                                // callback writes the slots of its own beach.
                                final int finalI = i;
                                fusedLocationClient.getLastLocation()
                                    .addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Location> task) {
                                        if (task.getResult() != null) {
                                        // Logic to handle location object
                                        Log.d("Está finalizado", "...");
                                        try {
                                        distancia[finalI] = "" + d.calcularDistancia(task.getResult(), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("latitud")), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("longitud")));
                                            if(id_favorito != null){
                                                for (int k = 0; k < id_favorito.length; k++){
                                                    // Example: with ids {"7","3"} and a beach whose
                                                    // identificador is "3" at response index 0, the
                                                    // distance goes to distancia[0] and distanciaFav[1].
                                                    // If ids holds the same identifier twice, both slots
                                                    // are filled.
                                                    if(id_favorito[k].equalsIgnoreCase(id[finalI])){
                                                        Log.e("MISMO ID DISTANCIA", "" + id[finalI]);
                                                        distanciaFav[k] = "" + d.calcularDistancia(task.getResult(), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("latitud")), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("longitud")));

                                                    }
                                                }
                                            }
                                        } catch (JSONException | NumberFormatException e) {
                                        // Coordinates that are not numbers leave the beach
                                        // without a distance.
                                        e.printStackTrace();
                                        // Only the main list gets the not-available text here; the
                                        // matching distanciaFav slot keeps whatever it held, null
                                        // unless set earlier.
                                        distancia[finalI] = activity.getResources().getString(R.string.no_disponible);
                                        }
                                        } else {
                                        // Null Object
                                        Log.d("esta vaciooo", "Null location returned.");
                                        distancia[finalI] = activity.getResources().getString(R.string.no_disponible);
                                        // With no cached location, the favourite slot for this
                                        // beach gets the same not-available text as the main list.
                                        if(id_favorito != null){
                                            for (int k = 0; k < id_favorito.length; k++){
                                                if(id_favorito[k].equalsIgnoreCase(id[finalI])){
                                                    Log.e("MISMO ID DISTANCIA", "" + id[finalI]);
                                                    distanciaFav[k] = activity.getResources().getString(R.string.no_disponible);
                                                }
                                            }
                                        }
                                        }
                                        }
                                        });
                                        }else{
                                        // Without permission, or with location off, both the main
                                        // distance and any matching favourite distance are set at
                                        // once, so no callback runs for this beach.
                                        distancia[i] = activity.getResources().getString(R.string.no_disponible);
                                        if(id_favorito != null){
                                            for (int k = 0; k < id_favorito.length; k++){
                                                if(id_favorito[k].equalsIgnoreCase(id[i])){
                                                    Log.e("MISMO ID DISTANCIA", "" + id[i]);
                                                    distanciaFav[k] = activity.getResources().getString(R.string.no_disponible);
                                                }
                                            }
                                        }
                                        }
                            // Favourite titles are decoded from HTML the same way as the main
                            // titles and stored at position k. For example, ids {"7","3"} with
                            // beach "3" at response index 0 puts its title in tituloFav[1].
                            if(id_favorito != null){
                                for (int k = 0; k < id_favorito.length; k++){
                                    if(id_favorito[k].equalsIgnoreCase(id[i])){
                                        Log.e("SON EL MISMO ID", "" + id[i]);

                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                            tituloFav[k] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                                        } else
                                            tituloFav[k] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo")));
                                    }
                                }
                            }
                    }

                    // Give the location callbacks time to fill in the distances before showing the list
                    new Handler().postDelayed(new Runnable() {
                        // Runs once, one second after the loop, on the looper of the thread that
                        // ran the response listener. Distances whose callback has not completed by
                        // then are still null when the adapter gets them. An empty response skips
                        // the loop but still reaches this point, giving an empty list.
                        public void run() {
                            if(tipo == 0){
                                adapterPuntos adapterPuntos = new adapterPuntos(activity, titulo, imagen, distancia, "playas", id);
                                PlayasActivity.listaPlaya.setLayoutManager(new LinearLayoutManager(mContext));
                                PlayasActivity.listaPlaya.setAdapter(adapterPuntos);
                                PlayasActivity.progressDialog.dismiss();
                            }

                            if(tipo == 1){
                                Log.e("TITULOS PLAYA", "" + tituloFav);
                                // Each run assigns a new RecyclerView to the static
                                // FavoritosActivity field and gives it only a layout manager and
                                // an adapter; no progress dialog is handled for tipo 1.
                                FavoritosActivity.recyclerViewPlaya = new RecyclerView(mContext);
                                adapterFavoritos adapterFavoritos = new adapterFavoritos(activity, tituloFav, distanciaFav, "playa", id_favorito);
                                FavoritosActivity.recyclerViewPlaya.setLayoutManager(new LinearLayoutManager(mContext));
                                FavoritosActivity.recyclerViewPlaya.setAdapter(adapterFavoritos);
                            }

                        }
                    }, 1000);
                } catch (JSONException e) {
                    // A JSONException anywhere in the loop also skips the postDelayed, so no list
                    // is built for that response; the beach screen shows the loading error.
                    e.printStackTrace();
                    // For tipo 1 the exception is only printed, and no dialog or alert is shown.
                    if(tipo == 0){
                        PlayasActivity.progressDialog.dismiss();
                        new dialogs(mContext, activity).crearAlertError();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only a missing or disconnected network raises the internet alert; other Volley
                // errors show the loading error on the beach screen.
                if(tipo == 0){
                    PlayasActivity.progressDialog.dismiss();
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo == null || !networkInfo.isConnected()) {
                    dialogs d = new dialogs(mContext, activity);
                    d.crearAlertInternet();
                } else if(tipo == 0){
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Returns true when the allowed-providers setting mentions gps or network. The check is a
     * substring match on the setting's text. The setting is deprecated and newer devices may not
     * set it (null); then the last-location lookup decides.
     */
    public boolean checkUbicacion(){
        String provider = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        System.out.println("Provider contains=> " + provider);

        // A setting of "gps,network" or just "network" returns true; one that names only other
        // providers, such as "passive", returns false.
        if(provider == null || provider.contains("gps") || provider.contains("network")){
            return true;
        }else{
            return false;
        }
    }

}
