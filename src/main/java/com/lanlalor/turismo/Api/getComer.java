/*
 * Downloads a list of places as JSON with Volley and shows each entry's title, address, id and
 * distance in ComerActivity's static list. The constructor builds url2 from the base URL and the
 * language code, and getComer() then sends one GET request. The response listener fills four
 * parallel arrays indexed by position in the response. Distances are written into the shared
 * distancia array by asynchronous last-location callbacks, while a runnable posted 1000 ms later
 * builds the adapter from whatever the arrays hold. Callbacks that finish after that refresh their
 * row through notifyItemChanged.
 */
package com.lanlalor.turismo.Api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import com.lanlalor.turismo.Activities.ComerActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterComerDormir;
import com.lanlalor.turismo.Utils.dialogs;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * permisos is never set back to true, so once a call sees the location permissions denied, later
 * getComer() calls on the same instance skip location too.
 */
public class getComer {

    private static String url = "http://api.example/app/solorestll.json";
    private Context mContext;
    private Activity activity;
    private RequestQueue queue;
    /**
     * Starts true and is cleared inside the response loop when neither fine nor coarse location
     * permission is granted.
     */
    private boolean permisos;
    /**
     * Parallel arrays sized to the response length; index i in each of them belongs to the i-th
     * JSON entry, and the adapter receives them together.
     */
    private String[] titulo, direccion, id;
    /**
     * Each slot gets the no_disponible text in the loop, and a location callback may overwrite it
     * later with the computed distance.
     */
    private String[] distancia;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Stays null until the delayed runnable builds it, so callbacks that finish earlier only write
     * their array slot and skip the row refresh.
     */
    private adapterComerDormir adaptador;
    dialogs d = new dialogs(mContext, activity);
    String url2;

    public getComer(Context context, Activity activity, String lang) {
        permisos = true;
        mContext = context;
        this.activity = activity;
        // The language code goes in as a query parameter; for example lang "es" gives a url2
        // ending in "solorestll.json?lang=es".
        url2 = url + "?lang=" + lang;
        locationRequest = LocationRequest.create();
        // The client comes from the activity, which is also passed later as the owner of each
        // completion listener.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    public void getComer() {

        // A new queue is created on every call, so calling getComer() twice sends two requests and
        // each response rebuilds the list.
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2,
                new Response.Listener<String>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public void onResponse(String response) {
                        try {
                            // The body must be a top-level JSON array. On a parse error the
                            // progress dialog goes and the loading error shows instead of the list.
                            final JSONArray jsonObject = new JSONArray(response);
                            // An empty response array gives zero-length arrays, no location
                            // requests and an empty list once the delayed runnable runs.
                            titulo = new String[jsonObject.length()];
                            distancia = new String[jsonObject.length()];
                            direccion = new String[jsonObject.length()];
                            id = new String[jsonObject.length()];

                            for (int i = 0; i < jsonObject.length(); i++) {
                                // The two-argument fromHtml exists from API 24.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // HTML tags and entities in nombre are rendered to text;
                                    // fromHtml returns a Spanned, which String.valueOf turns back
                                    // into a String.
                                    titulo[i] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("nombre"), Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    titulo[i] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("nombre")));
                                }
                                // Reinterpreta como UTF-8 el texto leído como ISO-8859-1
                                titulo[i] = new String(titulo[i].getBytes("ISO-8859-1"), "UTF-8");
                                // The address skips fromHtml and gets only the same byte
                                // reinterpretation as the title.
                                direccion[i] = jsonObject.getJSONObject(i).getString("direccion");
                                direccion[i] = new String(direccion[i].getBytes("ISO-8859-1"), "UTF-8");
                                // getString throws JSONException when a key is missing, so one
                                // incomplete entry sends the whole response to the error path in
                                // the catch below.
                                id[i] = jsonObject.getJSONObject(i).getString("identificador");

                                // Checked on every iteration; the flag drops only when both
                                // permissions are missing, and from then on every later entry
                                // takes the fallback branch.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    Log.e("No hay", "permisos");
                                    permisos = false;
                                }
                                // A final copy of i for the anonymous callback, which runs after
                                // the loop has already moved on.
                                final int finalI = i;

                                if (permisos && checkUbicacion()) {
                                    // One last-location request is made per entry. Each callback
                                    // writes only its own slot and is tied to the activity's
                                    // lifecycle. The slot shows the fallback text until then, and a
                                    // callback that comes after the list is built updates its row.
                                    distancia[i] = activity.getResources().getString(R.string.no_disponible);
                                    fusedLocationClient.getLastLocation()
                                            .addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Location> task) {
                                                    // getResult() is null when no last location is
                                                    // available; then the slot keeps the no_disponible
                                                    // text.
                                                    if (task.getResult() != null) {
                                                        Log.d("Está finalizado", "...");
                                                        try {
                                                            // latitud and longitud arrive as strings and are
                                                            // parsed to double; the result of
                                                            // d.calcularDistancia is stored as its string form.
                                                            distancia[finalI] = "" + d.calcularDistancia(task.getResult(), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("latitud")), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("longitud")));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        Log.d("esta vaciooo", "Null location returned.");
                                                        distancia[finalI] = activity.getResources().getString(R.string.no_disponible);
                                                    }
                                                    if (adaptador != null) {
                                                        adaptador.notifyItemChanged(finalI);
                                                    }
                                                }
                                            });
                                } else {
                                    distancia[i] = activity.getResources().getString(R.string.no_disponible);
                                }
                            }
                            // Da tiempo a que terminen los cálculos de distancia antes de montar la lista
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // Built from the array contents as they stand 1000 ms after
                                    // parsing; entries whose callbacks have not run yet show the
                                    // no_disponible text.
                                    adaptador = new adapterComerDormir(activity, titulo, direccion, distancia, "comer", id);
                                    // The list and progress dialog are static fields of
                                    // ComerActivity, so that activity's views must exist by the
                                    // time this runnable runs.
                                    ComerActivity.listaComer.setLayoutManager(new LinearLayoutManager(mContext));
                                    ComerActivity.listaComer.setAdapter(adaptador);
                                    ComerActivity.progressDialog.dismiss();
                                }
                            }, 1000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ComerActivity.progressDialog.dismiss();
                            new dialogs(mContext, activity).crearAlertError();
                        } catch (UnsupportedEncodingException e) {
                            // ISO-8859-1 and UTF-8 are charsets every Java platform must support,
                            // so this branch is not expected to run.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The internet alert appears only when there is no active or connected network.
                // Any other request error shows the loading error.
                ComerActivity.progressDialog.dismiss();
                // The network state is read after the failure, so the choice of alert reflects
                // connectivity at that moment, not the request's own error.
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    dialogs dialogs = new dialogs(mContext, activity);
                    dialogs.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        queue.add(stringRequest);
    }


    /**
     * Called once per entry inside the response loop, after the permission check.
     */
    public boolean checkUbicacion() {
        // LOCATION_PROVIDERS_ALLOWED is a comma-separated list of enabled providers, such as
        // "gps,network". Either provider is enough. Newer devices may not set it (null); then the
        // last-location lookup decides.
        String provider = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        System.out.println("Provider contains=> " + provider);
        return provider == null || provider.contains("gps") || provider.contains("network");
    }
}
