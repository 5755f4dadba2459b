/*
 * Downloads a list of places as JSON with Volley and, depending on tipo, builds one of three
 * lists: the full list in DormirActivity (tipo 0), a favorites list in FavoritosActivity (tipo 1)
 * or a related list for both PuntosDetalleActivity and PlayaDetalleActivity (tipo 2). The response
 * listener fills parallel per-entry arrays, favorite arrays indexed by position in id_favorito,
 * and three ArrayLists of related entries. Distances come from asynchronous last-location
 * callbacks that write into the same arrays and lists as the loop. A runnable posted 1000 ms later
 * builds the chosen adapter from whatever these hold at that moment. An entry counts as related
 * when its distance is within 0.5 of distanciasPuntos, or when no distance is available for it.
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.DormirActivity;
import com.lanlalor.turismo.Activities.FavoritosActivity;
import com.lanlalor.turismo.Detalles.PlayaDetalleActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterComerDormir;
import com.lanlalor.turismo.Utils.adapterFavoritos;
import com.lanlalor.turismo.Utils.dialogs;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * permisos, relacionados and the related ArrayLists are never reset. A second getDormir() call on
 * the same instance keeps the denied flag and keeps appending to the related lists and the
 * counter.
 */
public class getDormir {

    /**
     * The constructor appends the language as a query parameter; for example lang "en" gives a
     * url2 ending in "get-all?lang=en".
     */
    private static String url=  "https://app.example/wp-json/alojamientos/v1/get-all";
    private Context mContext;
    private Activity activity;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient fusedLocationClient;
    private RequestQueue queue;
    /**
     * titulo, direccion and id are parallel per-entry arrays. id_favorito holds the favorite ids
     * passed in and may be null, which skips every favorite step.
     */
    private String[] titulo,direccion,id,id_favorito;
    /**
     * tituloFav and distanciaFav are sized to id_favorito and indexed by its positions, not by
     * response position. A favorite id that does not appear in the response leaves its slots null.
     */
    private String[] tituloFav,distanciaFav,direccionFav;
    /**
     * Sized to the response in onResponse, then replaced by arrays of length relacionados when the
     * tipo 2 list is built.
     */
    private String[] tituloRel,distanciaRel,idRel;

    /**
     * Related titles, distances and ids are appended in the loop, or by the location callbacks when
     * location is used. Entries at the same index belong together.
     */
    private ArrayList tituloRelArray=new ArrayList();
    private ArrayList distanciaRelArray=new ArrayList();
    private ArrayList idRelArray=new ArrayList();

    /**
     * Per-entry distance text; the loop sets the no_disponible text first, and a location callback
     * may overwrite it.
     */
    private String[] distancia;
    /**
     * Reference distance compared with each entry's distance. When it is null or equals the
     * no_disponible text (ignoring case), the comparison is skipped, and only entries without a
     * distance become related.
     */
    private String distanciasPuntos;
    /**
     * Only set for tipo 0. The tipo 1 branch uses a local adapter of another type, so callbacks
     * refresh rows only on the full list.
     */
    private adapterComerDormir adaptador;
    dialogs d = new dialogs(mContext,activity);
    String url2;
    /**
     * tipo selects which list the runnable builds. relacionados counts appends to the related
     * lists and sets the length of the tipo 2 arrays.
     */
    private int tipo,relacionados=0;
    private boolean permisos;

    /**
     * id_favoritos may be null. distanciasPuntos stays as text and is parsed only inside the
     * related check.
     */
    public getDormir(Context context, Activity activity,String lang, String[] id_favoritos, int tipo, String distanciasPuntos){

        permisos =true;
        mContext=context;
        this.activity=activity;
        url2= url + "?lang=" + lang;
        id_favorito=id_favoritos;
        this.tipo=tipo;
        this.distanciasPuntos=distanciasPuntos;
        locationRequest = LocationRequest.create();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

    }

    public void getDormir(){

        // A new queue is created on every call, so repeated calls send separate requests that
        // share this instance's arrays and lists.
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2,
                new Response.Listener<String>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public void onResponse(String response) {
                        try {
                            // A body that is not a top-level JSON array throws JSONException,
                            // which only tipo 0 reports to the user.
                            final JSONArray jsonObject = new JSONArray(response);
                            titulo = new String[jsonObject.length()];
                            distancia = new String[jsonObject.length()];
                            direccion = new String[jsonObject.length()];
                            id = new String[jsonObject.length()];
                            // Without favorite ids these arrays stay null, and every later
                            // favorite loop checks the same condition before touching them.
                            if(id_favorito!=null) {
                                tituloFav = new String[id_favorito.length];
                                distanciaFav = new String[id_favorito.length];
                            }
                            // The tipo 2 branch replaces both arrays before reading them, so the
                            // length given here is never used for the related list.
                            tituloRel = new String[jsonObject.length()];
                            distanciaRel = new String[jsonObject.length()];

                            for (int i = 0; i < jsonObject.length(); i++) {

                                // API 24 and later use the two-argument fromHtml and older
                                // versions the one-argument form. direccion and identificador are
                                // stored as received.
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    titulo[i] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo"),Html.FROM_HTML_MODE_COMPACT));
                                }else{
                                    titulo[i] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo")));
                                }

                                direccion[i] = jsonObject.getJSONObject(i).getString("direccion");
                                id[i]=jsonObject.getJSONObject(i).getString("identificador");

                                // The flag drops only when both permissions are missing, and once
                                // dropped every later entry in this and later calls takes the
                                // fallback branch.
                                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    Log.e("No hay", "permisos");
                                    permisos=false;
                                }

                                // A final copy of i for the callback, which runs after the loop
                                // has moved on.
                                final int finalI = i;

                                if (permisos && checkUbicacion()) {
                                    // One last-location request per entry. Callbacks run tied to
                                    // the activity's lifecycle and may arrive in any order, so
                                    // related entries are appended in arrival order, not response
                                    // order. The entry's distance shows the fallback text until
                                    // then, and a callback that comes after the tipo 0 list is
                                    // built updates its row.
                                    distancia[i] = activity.getResources().getString(R.string.no_disponible);
                                    fusedLocationClient.getLastLocation()
                                            .addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Location> task) {
                                                    if (task.getResult() != null) {
                                                        Log.d("Está finalizado", "...");
                                                        try {
                                                            // The distance is stored as text and must parse as a
                                                            // double for the related check below.
                                                            distancia[finalI] = "" + d.calcularDistancia(task.getResult(), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("latitud")), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("longitud")));
                                                            Log.e("Distancia 1",""+distancia[finalI]);
                                                            Log.e("Distancia 2",""+distanciasPuntos);
                                                            // The reference distance is checked for null and for
                                                            // the no_disponible text before it is parsed.
                                                            if(distanciasPuntos!=null&&!distanciasPuntos.equalsIgnoreCase(activity.getResources().getString(R.string.no_disponible))){
                                                                // Relacionado si la diferencia de distancias es menor de 0.5
                                                                if((Math.abs(Double.parseDouble(distancia[finalI])-Double.parseDouble(distanciasPuntos)) < 0.5)) {
                                                                    // Example: an entry at 3.2 against distanciasPuntos
                                                                    // 3.5 differs by 0.3 and is appended; one at 4.1
                                                                    // differs by 0.6 and is skipped.
                                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                        tituloRelArray.add(String.valueOf(Html.fromHtml(jsonObject.getJSONObject(finalI).getString("titulo"), Html.FROM_HTML_MODE_COMPACT)));
                                                                    } else {
                                                                        tituloRelArray.add(String.valueOf(Html.fromHtml(jsonObject.getJSONObject(finalI).getString("titulo"))));
                                                                    }
                                                                    distanciaRelArray.add(distancia[finalI]);
                                                                    idRelArray.add(id[finalI]);
                                                                    // Both static flags are set to true here; nothing in
                                                                    // this class sets them back to false.
                                                                    PuntosDetalleActivity.hayRelacionado = true;
                                                                    PlayaDetalleActivity.hayRelacionado = true;
                                                                    // The counter moves by one for each entry appended
                                                                    // to the three lists, and the tipo 2 copy relies on
                                                                    // these staying equal.
                                                                    relacionados++;
                                                                    Log.e("Es menor que 1 km",""+(Double.parseDouble(distancia[finalI])-Double.parseDouble(distanciasPuntos)));
                                                                }
                                                            }


                                                            // Favorite matching ignores case and checks every
                                                            // favorite id, so an id listed twice in id_favorito
                                                            // gets the distance in both slots.
                                                            if(id_favorito!=null) {
                                                                for (int j = 0; j < id_favorito.length; j++) {
                                                                    if (id_favorito[j].equalsIgnoreCase(id[finalI])) {
                                                                        // The favorite distance is computed again from the
                                                                        // same location and coordinates rather than copied
                                                                        // from distancia.
                                                                        distanciaFav[j] = "" + d.calcularDistancia(task.getResult(), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("latitud")), Double.parseDouble(jsonObject.getJSONObject(finalI).getString("longitud")));
                                                                    }
                                                                }
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        Log.d("esta vaciooo", "Null location returned.");
                                                        // With no location the entry still joins the related
                                                        // lists with the no_disponible text, whatever
                                                        // distanciasPuntos holds.
                                                        distancia[finalI] = activity.getResources().getString(R.string.no_disponible);
                                                        if(id_favorito!=null) {
                                                            for (int j = 0; j < id_favorito.length; j++) {
                                                                if (id_favorito[j].equalsIgnoreCase(id[finalI])) {
                                                                    Log.e("MISMO ID DISTANCIA",""+id[finalI]);
                                                                    distanciaFav[j] = activity.getResources().getString(R.string.no_disponible);
                                                                }
                                                            }
                                                        }
                                                        distanciaRelArray.add(activity.getResources().getString(R.string.no_disponible));
                                                        idRelArray.add(id[finalI]);
                                                        // onComplete declares no checked exceptions, so the
                                                        // JSONException from getString has to be caught
                                                        // inside the callback.
                                                        try {
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                tituloRelArray.add(String.valueOf(Html.fromHtml(jsonObject.getJSONObject(finalI).getString("titulo"), Html.FROM_HTML_MODE_COMPACT)));
                                                            } else {
                                                                tituloRelArray.add(String.valueOf(Html.fromHtml(jsonObject.getJSONObject(finalI).getString("titulo"))));
                                                            }
                                                        }catch (Exception e){

                                                        }

                                                        relacionados++;
                                                    }
                                                    if (adaptador != null) {
                                                        adaptador.notifyItemChanged(finalI);
                                                    }
                                                }
                                            });
                                } else {
                                    // Same fallback as a null location, applied at once: the entry
                                    // and its matching favorite slots get no_disponible, and the
                                    // entry is appended to the related lists.
                                    distancia[i] = activity.getResources().getString(R.string.no_disponible);
                                    if(id_favorito!=null) {
                                        for (int j = 0; j < id_favorito.length; j++) {
                                            if (id_favorito[j].equalsIgnoreCase(id[i])) {
                                                distanciaFav[j] = activity.getResources().getString(R.string.no_disponible);
                                            }
                                        }
                                    }
                                    distanciaRelArray.add(activity.getResources().getString(R.string.no_disponible));
                                    idRelArray.add(id[i]);
                                    // Here a JSONException propagates to the outer catch, which
                                    // ends the whole response.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        tituloRelArray.add(String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT)));
                                    } else {
                                        tituloRelArray.add(String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo"))));
                                    }

                                    relacionados++;
                                }

                                // Favorite titles are filled for every entry inside the loop,
                                // whether or not location is used, so tituloFav never waits on
                                // callbacks.
                                if(id_favorito!=null) {
                                    for (int j = 0; j < id_favorito.length; j++) {
                                        if (id_favorito[j].equalsIgnoreCase(id[i])) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                tituloFav[j] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                                            } else {
                                                tituloFav[j] = String.valueOf(Html.fromHtml(jsonObject.getJSONObject(i).getString("titulo")));
                                            }
                                        }
                                    }
                                }
                            }
                            // Da tiempo a que terminen los cálculos de distancia antes de montar las listas
                            Handler handler = new Handler();
                            // Runs once, 1000 ms after parsing. For tipo 2 the related lists are
                            // copied into arrays at that moment, so entries that callbacks append
                            // later are not shown.
                            handler.postDelayed(new Runnable() {
                                public void run() {

                                    // The tipo values are tested one by one; any value other than
                                    // 0, 1 or 2 builds nothing.
                                    if (tipo == 0) {

                                        adaptador = new adapterComerDormir(activity, titulo, direccion, distancia, "dormir", id);
                                        DormirActivity.listaDormir.setLayoutManager(new LinearLayoutManager(mContext));
                                        DormirActivity.listaDormir.setAdapter(adaptador);
                                        DormirActivity.progressDialog.dismiss();

                                    }
                                    if (tipo == 1) {

                                        // The static field gets a new RecyclerView built with
                                        // mContext, replacing whatever it held.
                                        FavoritosActivity.recyclerViewDormir = new RecyclerView(mContext);
                                        // This local variable shadows the adaptador field, so the
                                        // field stays null and callbacks never refresh favorite
                                        // rows.
                                        adapterFavoritos adaptador = new adapterFavoritos(activity, tituloFav, distanciaFav, "dormir",id_favorito);
                                        FavoritosActivity.recyclerViewDormir.setLayoutManager(new LinearLayoutManager(mContext));
                                        FavoritosActivity.recyclerViewDormir.setAdapter(adaptador);

                                    }
                                    if (tipo == 2) {

                                        // The array length comes from relacionados while the copy
                                        // loop runs over distanciaRelArray; the two match as long
                                        // as each append adds one item to all three lists.
                                        distanciaRel = new String[relacionados];
                                        tituloRel = new String[relacionados];
                                        idRel = new String[relacionados];

                                        // Example: three appends give relacionados 3 and three
                                        // lists of size 3, copied to indexes 0 to 2 in the order
                                        // the entries were appended.
                                        for (int m=0;m<distanciaRelArray.size();m++){
                                            distanciaRel[m]= distanciaRelArray.get(m).toString();
                                            tituloRel[m]= tituloRelArray.get(m).toString();
                                            idRel[m]= idRelArray.get(m).toString();
                                            Log.e("DISTANCIAS_AHORA",""+distanciaRel[m]);
                                            Log.e("NOMBRES_AHORA",""+tituloRel[m]);
                                        }

                                        // Each detail activity gets its own RecyclerView and
                                        // adapter, both built over the same three arrays.
                                        PuntosDetalleActivity.recyclerViewRelacionados = new RecyclerView(mContext);
                                        adapterFavoritos adaptadorPuntos = new adapterFavoritos(activity, tituloRel, distanciaRel, "dormir",idRel);
                                        PuntosDetalleActivity.recyclerViewRelacionados.setLayoutManager(new LinearLayoutManager(mContext));
                                        PuntosDetalleActivity.recyclerViewRelacionados.setAdapter(adaptadorPuntos);

                                        PlayaDetalleActivity.recyclerViewRelacionados = new RecyclerView(mContext);
                                        adapterFavoritos adaptadorPlaya = new adapterFavoritos(activity, tituloRel, distanciaRel, "dormir",idRel);
                                        PlayaDetalleActivity.recyclerViewRelacionados.setLayoutManager(new LinearLayoutManager(mContext));
                                        PlayaDetalleActivity.recyclerViewRelacionados.setAdapter(adaptadorPlaya);

                                    }

                                }
                            }, 1000);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only tipo 0 has a progress dialog; it goes and the loading error shows.
                            if (tipo == 0) {
                                DormirActivity.progressDialog.dismiss();
                                new dialogs(mContext, activity).crearAlertError();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The internet alert appears only when there is no active or connected network.
                // Other request errors show the loading error on the tipo 0 list, and nothing on
                // the favorite and related lists.
                if (tipo == 0) {
                    DormirActivity.progressDialog.dismiss();
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    dialogs dialogs = new dialogs(mContext, activity);
                    dialogs.crearAlertInternet();
                } else if (tipo == 0) {
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Called once per entry inside the response loop, after the permission check.
     */
    public boolean checkUbicacion(){
        // LOCATION_PROVIDERS_ALLOWED is a comma-separated list of enabled providers, such as
        // "gps,network". Either provider is enough. Newer devices may not set it (null); then the
        // last-location lookup decides.
        String provider = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        System.out.println("Provider contains=> " + provider);
        return provider == null || provider.contains("gps") || provider.contains("network");
    }

}
