/*
 * Fetches the tourist offices for one language with Volley and shows them in OficinasActivity's
 * list. Each office's title, phone, latitude, longitude and distance go into parallel arrays at
 * its response index. The constructor fixes the language URL and the location client, then
 * getOficinas() sends the request. For each office with location access, a last-location callback
 * writes that office's distance, and a runnable posted with a one-second delay builds the adapter
 * from the arrays and dismisses the activity's progress dialog. A failed request dismisses the
 * dialog and raises either the internet alert or the loading error.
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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.OficinasActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterOficinas;
import com.lanlalor.turismo.Utils.dialogs;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;

public class getOficinas {
    /**
     * Parallel arrays: index i of each holds the same office, in response order, and all are
     * replaced on every response.
     */
    private String [] titulo;
    private String [] telefono;
    private String [] latitud;
    private String [] longitud;
    private String [] distancia;
    private RequestQueue queue;
    /**
     * Base endpoint shared by every instance; the constructor appends the language for each
     * instance.
     */
    private static String url = "https://turismo-api.example/wp-json/oficina/v1/get-all";
    String url2;
    dialogs d;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Starts true and is only ever set to false, so once a permission check fails every later
     * office of this object gets the not-available distance, even if permission is granted
     * afterwards.
     */
    private boolean permisos =  true;
    private Context mContext;
    private Activity activity;

    public getOficinas(Context context, Activity activity, String idioma){
        d = new dialogs(context, activity);
        this.mContext = context;
        this.activity = activity;
        // The language is appended as given, without encoding: idioma "es" gives the base URL plus
        // "?lang=es".
        url2 = url + "?lang=" + idioma;
        locationRequest = LocationRequest.create();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    public void getOficinas(){

            // Each call creates a new request queue, so two calls send two independent requests
            // whose responses both write to the same arrays.
            queue = Volley.newRequestQueue(mContext);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    try {
                        // The body must be a top-level JSON array of objects with titulo,
                        // telefono, latitud and longitud. A missing key throws JSONException,
                        // which stops processing of that entry and all later ones and shows the
                        // loading error.
                        final JSONArray jsonObject = new JSONArray(response);

                        // The arrays are sized from the response so the loop and the asynchronous
                        // callbacks can write by index; distancia starts with null slots that are
                        // filled either in this loop or later in a callback.
                        titulo = new String[jsonObject.length()];
                        telefono = new String[jsonObject.length()];
                        latitud = new String[jsonObject.length()];
                        longitud = new String[jsonObject.length()];
                        distancia = new String[jsonObject.length()];

                        for (int i = 0; i < jsonObject.length(); i++){

                            // From API 24 the compact HTML mode is passed, and older versions use
                            // the one-argument fromHtml; either way String.valueOf turns the
                            // parsed title into plain text.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                titulo[i] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                            } else
                                titulo[i] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo")));

                            telefono[i] = jsonObject.getJSONObject(i).getString("telefono");
                            latitud[i] = jsonObject.getJSONObject(i).getString("latitud");
                            longitud[i] = jsonObject.getJSONObject(i).getString("longitud");

                            // Location counts as allowed if either fine or coarse permission is
                            // granted; the flag is cleared only when both are missing.
                            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Log.e("No hay", "permisos");
                                permisos = false;
                            }
                            if(permisos && checkUbicacion()){
                                // The index is copied into a final local so the callback writes to
                                // this office's slot, not to whatever i holds when it runs.
                                final int finalI = i;
                                // One last-location request is made per office, each with its own
                                // callback; the device position is the same for all of them, and
                                // only the office coordinates differ.
                                fusedLocationClient.getLastLocation()
                                        .addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Location> task) {
                                                if (task.getResult() != null) {
                                                    // Logic to handle location object
                                                    Log.d("Está finalizado", "...");
                                                    try {
                                                        // The callback rereads the coordinates from the
                                                        // JSON, not from the latitud and longitud arrays,
                                                        // and stores the calcularDistancia result as text
                                                        // through string concatenation.
                                                        distancia[finalI] = "" + d.calcularDistancia(task.getResult(), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("latitud")), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("longitud")));
                                                    } catch (JSONException | NumberFormatException e) {
                                                        // Coordinates that are not numbers leave the
                                                        // office without a distance.
                                                        e.printStackTrace();
                                                        distancia[finalI] = activity.getResources().getString(R.string.no_disponible);
                                                    }
                                                } else {
                                                    // Null Object
                                                    Log.d("esta vaciooo", "Null location returned.");
                                                    distancia[finalI] = activity.getResources().getString(R.string.no_disponible);
                                                }
                                            }
                                        });
                            }else{
                                // Without permission, or with location off, the distance is set at
                                // once, so this office never waits on a callback.
                                distancia[i] = activity.getResources().getString(R.string.no_disponible);
                            }

                            // Give the location callbacks time to fill in the distances before showing the list
                            new Handler().postDelayed(new Runnable() {
                                // A runnable is posted once per office inside the loop, so for n
                                // offices n adapters are built about one second later, each from
                                // the shared arrays. Distances whose callback has not finished by
                                // then are still null. With an empty array nothing is posted, so
                                // neither the list nor the progress dialog changes.
                                public void run() {

                                    adapterOficinas adapterOficinas = new adapterOficinas(activity, titulo, telefono, distancia);
                                    // listaOficinas and progressDialog are static fields of
                                    // OficinasActivity and must be assigned before the response
                                    // arrives.
                                    OficinasActivity.listaOficinas.setLayoutManager(new LinearLayoutManager(mContext));
                                    OficinasActivity.listaOficinas.setAdapter(adapterOficinas);
                                    OficinasActivity.progressDialog.dismiss();
                                }
                            }, 1000);
                       }
                    } catch (JSONException e) {
                        // Offices handled before the failing entry may already have started
                        // location requests and posted runnables, and these still run after this
                        // alert.
                        e.printStackTrace();
                        OficinasActivity.progressDialog.dismiss();
                        new dialogs(mContext, activity).crearAlertError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only a missing or disconnected network raises the internet alert. Any other
                    // Volley error shows the loading error.
                    OficinasActivity.progressDialog.dismiss();
                    // getActiveNetworkInfo returns null when no network is active, and the next
                    // check treats that the same as a disconnected network.
                    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                    if (networkInfo == null || !networkInfo.isConnected()) {
                        dialogs d = new dialogs(mContext, activity);
                        d.crearAlertInternet();
                    } else {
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

        // A setting of "gps,network" or just "network" returns true; a setting that names only
        // other providers, such as "passive", returns false.
        if(provider == null || provider.contains("gps") || provider.contains("network")){

            return true;
        }else{

            return false;
        }
    }

    }
