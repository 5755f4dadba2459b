/*
 * Downloads the points of interest for one language with Volley, turns the JSON array into
 * parallel arrays of titles, images, ids and distances, and shows them either in the heritage list
 * or in the favourites list, depending on tipo. For each point, when a location permission is held
 * and checkUbicacion passes, the device's last known location is requested asynchronously and its
 * distance to the point is written into distancia, and into distanciaFav for every favourite with
 * the same id. Otherwise, or when no location is known, the "not available" string is stored. The
 * constructor must run before getPuntosInteres(), which sends the request. The adapter is built
 * one second after parsing, from whatever the location callbacks have written by then. Request and
 * parse failures dismiss the heritage progress dialog and show an alert.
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
import com.lanlalor.turismo.Activities.PatrimonioActivity;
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

public class getPuntosInteres {

    private Context mContext;
    private Activity activity;
    /**
     * Base endpoint shared by all instances; the constructor appends the language as a query
     * parameter.
     */
    private static String url="https://portal.example/wp-json/puntos/v1/get-all";
    private RequestQueue queue;
    /**
     * lista, imagen, distancia and id are parallel arrays indexed by a point's position in the
     * response. tituloFav and distanciaFav are indexed by position in id_favorito instead.
     */
    private          String []lista,imagen,distancia,id,id_favorito,tituloFav,distanciaFav;
    /**
     * 0 fills PatrimonioActivity's list and 1 fills FavoritosActivity's list; any other value
     * parses the response but builds no list.
     */
    private int tipo;
    String url2;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    private boolean finalizado=false;
    /**
     * Starts true and is set to false the first time a point finds neither location permission.
     * Nothing in this class sets it back, so later points on this instance also get "not
     * available".
     */
    private boolean permisos=true;
    dialogs dialog;



    /**
     * favoritos may be null; then no favourite arrays are built and all favourite matching is
     * skipped.
     */
    public getPuntosInteres(Context context, Activity activity,String idioma,int tipo,String[]favoritos){

        this.mContext=context;
        this.activity=activity;
        // For example, idioma "es" gives the base url followed by "?lang=es".
        url2=url+"?lang="+idioma;
        this.locationRequest = LocationRequest.create();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        this.tipo=tipo;
        id_favorito=favoritos;
        dialog = new dialogs(context,activity);

    }


    public  void getPuntosInteres() {


        // A new queue is created on every call, using the stored context.
        queue = Volley.newRequestQueue(mContext);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray=new JSONArray(response);

                    // Each array is sized to the response; an empty JSON array yields empty arrays
                    // and an empty list.
                    lista=new String[jsonArray.length()];
                    imagen=new String[jsonArray.length()];
                    distancia=new String[jsonArray.length()];
                    id=new String[jsonArray.length()];

                    // Sized to the favourites, so a favourite id that never appears in the
                    // response leaves null title and distance entries.
                    if(id_favorito !=null){
                        tituloFav=new String[id_favorito.length];
                        distanciaFav=new String[id_favorito.length];
                    }



                    for(int i=0 ;i<jsonArray.length();i++){

                        // An empty img_destacada leaves imagen[i] null. A missing key throws
                        // JSONException, which aborts the whole parse.
                        if(!jsonArray.getJSONObject(i).getString("img_destacada").isEmpty()){
                            imagen[i]=jsonArray.getJSONObject(i).getString("img_destacada");
                        }
                        // API 24 and later need the flag overload of fromHtml, older versions use
                        // the single-argument form. Both turn markup and entities into plain text,
                        // so "&amp;" becomes "&".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            lista[i]=String.valueOf(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            lista[i]=String.valueOf(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo")));
                        }
                        id[i]= jsonArray.getJSONObject(i).getString("identificador");


                          /*     PLUGIN PARA LA DISTANCIA */
                        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Log.e("No hay","permisos");
                            permisos=false;
                        }

                        if(permisos && checkUbicacion()){
                            // The callback runs after the loop has moved on, so i is captured in a
                            // final local to write the right slot.
                            final int position=i;
                            // The listener is tied to the activity, so a result that arrives after
                            // the activity stops is not delivered.
                            fusedLocationClient.getLastLocation().addOnCompleteListener(activity,new OnCompleteListener<Location>() {

                                @Override
                                public void onComplete(@NonNull Task<Location> task) {

                                    // A null result means the device has no last known location,
                                    // handled in the else branch.
                                    if (task.getResult() != null) {
                                        finalizado = true;
                                        Log.d("Está finalizado", "...");
                                        // Logic to handle location object

                                        try {
                                            // latitud and longitud arrive as strings and are
                                            // parsed here. A missing key or text that is not a
                                            // number leaves the point without a distance.
                                            distancia[position] = dialog.calcularDistancia(task.getResult(), Double.parseDouble(jsonArray.getJSONObject(position).getString("latitud")), Double.parseDouble(jsonArray.getJSONObject(position).getString("longitud"))) + "";

                                            if(id_favorito !=null){

                                                // Favourite ids are compared ignoring case, so "A12"
                                                // matches "a12". Every matching slot receives the
                                                // same distance.
                                                for (int m=0;m <id_favorito.length;m++){
                                                    if(id_favorito[m].equalsIgnoreCase(id[position])){

                                                        distanciaFav[m] = dialog.calcularDistancia(task.getResult(), Double.parseDouble(jsonArray.getJSONObject(position).getString("latitud")), Double.parseDouble(jsonArray.getJSONObject(position).getString("longitud"))) + "";

                                                    }
                                                }
                                            }
                                        } catch (JSONException | NumberFormatException e) {
                                            e.printStackTrace();
                                            distancia[position]=activity.getResources().getString(R.string.no_disponible);
                                        }
                                    }else{
                                        // With no known location, the point and every matching
                                        // favourite get the "not available" string.
                                        Log.d("esta vaciooo","Null location returned.");
                                        distancia[position]=activity.getResources().getString(R.string.no_disponible);
                                        if(id_favorito !=null){
                                            for (int m=0;m <id_favorito.length;m++){
                                                if(id_favorito[m].equalsIgnoreCase(id[position])){
                                                    Log.e("MISMO ID DISTANCIA",""+id[position]);
                                                    distanciaFav[m] = activity.getResources().getString(R.string.no_disponible);
                                                }
                                            }
                                        }

                                    }
                                }
                            });

                        }else{
                            // si es false
                            distancia[i]=activity.getResources().getString(R.string.no_disponible);
                            // Without permission or providers, favourites with this point's id are
                            // also marked "not available".
                            if(id_favorito !=null){

                                for (int m=0;m <id_favorito.length;m++){
                                    if(id_favorito[m].equalsIgnoreCase(id[i])){
                                        distanciaFav[m] = activity.getResources().getString(R.string.no_disponible);
                                    }
                                }

                            }

                        }



                        // The title is copied into each matching favourite slot whether or not a
                        // distance was computed.
                        if(id_favorito !=null){


                            for (int k=0;k <id_favorito.length;k++){
                                if(id_favorito[k].equalsIgnoreCase(id[i])){

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        tituloFav[k]=String.valueOf(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        tituloFav[k]=String.valueOf(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo")));
                                    }

                                }
                            }


                        }


                    }

                        // The Handler binds to the thread running onResponse, which Volley runs on
                        // the main thread. The one-second delay gives the asynchronous location
                        // lookups time to fill distancia. Slots that are still unfilled reach the
                        // adapter as null.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {

                                        if(tipo==0){
                                            adapterPuntos adapter;
                                            // The list is built from the arrays as they are when
                                            // the delay ends. A callback that finishes later
                                            // writes into the same arrays without rebuilding the
                                            // adapter.
                                            adapter = new adapterPuntos(activity, lista, imagen,distancia,"puntos",id);
                                            PatrimonioActivity.listaInteres.setLayoutManager(new LinearLayoutManager(mContext));
                                            PatrimonioActivity.listaInteres.setAdapter(adapter);

                                            Log.e("Creamos la lista","...");
                                            // The static progress dialog is dismissed only after
                                            // the adapter is attached.
                                            PatrimonioActivity.progressDialog.dismiss();
                                        }

                                        if(tipo==1){
                                            adapterFavoritos adap;
                                            // A fresh RecyclerView is created from the context and
                                            // stored in the static field, replacing any earlier
                                            // one.
                                            FavoritosActivity.recyclerViewPuntos=new RecyclerView(mContext);
                                            adap = new adapterFavoritos(activity,tituloFav,distanciaFav,"punto",id_favorito);
                                            FavoritosActivity.recyclerViewPuntos.setLayoutManager(new LinearLayoutManager(mContext));
                                            FavoritosActivity.recyclerViewPuntos.setAdapter(adap);

                                        }



                                    }
                                },1000);






                } catch (JSONException e) {
                    // On malformed JSON, no adapter is built and the heritage screen shows the
                    // loading error.
                    e.printStackTrace();
                    // Only the heritage screen reports a parse failure; for favourites the
                    // exception is only printed.
                    if(tipo==0){
                        PatrimonioActivity.progressDialog.dismiss();
                        dialog.crearAlertError();
                    }
                }

            }
        },



                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // The offline case shows the internet alert. Server or timeout errors on
                        // a working connection show the loading error on the heritage screen.
                        if(tipo==0){
                            // The heritage progress dialog is dismissed before the connectivity
                            // check decides which alert to show.
                            PatrimonioActivity.progressDialog.dismiss();
                        }
                        ConnectivityManager con = (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
                        NetworkInfo info = con.getActiveNetworkInfo();
                        if (info == null || !info.isConnected()) {

                            dialog.crearAlertInternet();
                        } else if(tipo==0){
                            dialog.crearAlertError();
                        }

                    }
                });



        // The request runs in the background; both listeners are called later on the main thread.
        queue.add(stringRequest);

    }

    /**
     * Returns true when the allowed-providers setting lists gps or network. The value is a
     * comma-separated list, so a substring check is used. The setting is deprecated and newer
     * devices may not set it (null); then the last-location lookup decides.
     */
    public boolean checkUbicacion(){

        String provider = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        System.out.println("Provider contains=> " + provider);
        // A null setting counts as enabled. Otherwise "gps" or "network" must appear in the list,
        // so "passive" alone returns false.
        if (provider == null || provider.contains("gps") || provider.contains("network")) {
            return true;
        }else{
            return false;
        }


    }


}
