/*
 * Fetches the list of activities for one language over HTTP with Volley. It finds the entry whose
 * "titulo" matches the requested title, ignoring case, and writes its fields straight into the
 * static views of ActividadesDetalleActivity. The constructor only stores the context, activity,
 * title and the URL with the language added. Calling getActividadesDetalle() creates a request
 * queue and sends one GET. The success listener fills texts, image and a one-row bus list, then
 * dismisses the progress dialog, which the screen must already have created; the error listener
 * dismisses the same dialog and picks one of two alerts.
 */
package com.lanlalor.turismo.ApiDetalle;

import static android.os.Build.VERSION_CODES.N;
import static android.text.Html.FROM_HTML_MODE_COMPACT;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Detalles.ActividadesDetalleActivity;
import com.lanlalor.turismo.Utils.adapterGuaguas;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class getActividadesDetalle {

    private RequestQueue queue;
    private Context mContext;
    private Activity activity;
    /**
     * Static base URL shared by every instance; each constructor appends its own language query to
     * build urlLang.
     */
    private static String url = "https://api.example/wp-json/senderos/v1/get-all";
    private String titulo;
    /**
     * One-slot arrays that carry the matched entry's bus number and destination to adapterGuaguas;
     * they are rebuilt on every response.
     */
    private String[] numero, destino;
    String urlLang;

    public getActividadesDetalle(Context context, Activity act, String title, String lang) {
        mContext = context;
        activity = act;
        titulo = title;
        // Example: lang "es" gives url + "?lang=es". The language is appended as given, without
        // URL encoding.
        urlLang = url + "?lang=" + lang;
    }

    /**
     * Each call makes a new RequestQueue from mContext and enqueues one GET. Volley delivers both
     * listeners on the main thread, which the direct view updates below rely on.
     */
    public void getActividadesDetalle() {
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlLang,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a top-level JSON array. Anything else throws
                            // JSONException, so no view is filled and the loading error shows.
                            JSONArray json = new JSONArray(response);
                            // If no entry matches, both slots stay null and reach the adapter that
                            // way.
                            numero = new String[1];
                            destino = new String[1];
                            for (int i = 0; i < json.length(); i++) {

                                // The raw "titulo" field, before HTML decoding, is compared with
                                // the requested title ignoring case. A missing key throws
                                // JSONException and jumps to the catch below. Every matching entry
                                // is applied, so with several matches the last one's values stay
                                // in the views and arrays.
                                if (json.getJSONObject(i).getString("titulo").equalsIgnoreCase(titulo)) {

                                    // The fromHtml overload with a flags argument exists from API
                                    // 24 (N); older devices use the one-argument form.
                                    if (Build.VERSION.SDK_INT >= N) {
                                        ActividadesDetalleActivity.titulo.setText(Html.fromHtml(json.getJSONObject(i).getString("titulo"), FROM_HTML_MODE_COMPACT));
                                    } else {
                                        ActividadesDetalleActivity.titulo.setText(Html.fromHtml(json.getJSONObject(i).getString("titulo")));
                                    }

                                    ActividadesDetalleActivity.comienzo.setText(json.getJSONObject(i).getString("inicio"));
                                    ActividadesDetalleActivity.final_.setText(json.getJSONObject(i).getString("final"));
                                    ActividadesDetalleActivity.tipo.setText(json.getJSONObject(i).getString("tipo"));
                                    ActividadesDetalleActivity.duracion.setText(json.getJSONObject(i).getString("duracion"));
                                    ActividadesDetalleActivity.distancia.setText(json.getJSONObject(i).getString("distancia"));
                                    ActividadesDetalleActivity.dificultad.setText(json.getJSONObject(i).getString("dificultad"));
                                    ActividadesDetalleActivity.rampa.setText(json.getJSONObject(i).getString("desnivel"));

                                    // Picasso is asked to load only a non-empty image address; an
                                    // empty value leaves the image view as the layout set it.
                                    if (!json.getJSONObject(i).getString("img_destacada").isEmpty()) {
                                        Picasso.get().load(json.getJSONObject(i).getString("img_destacada"))
                                                .into(ActividadesDetalleActivity.imagenActividades);
                                    }

                                    // With a single slot, only the last matching entry's bus
                                    // number and destination survive the loop.
                                    numero[0] = json.getJSONObject(i).getString("guaguas");
                                    destino[0] = json.getJSONObject(i).getString("destino");
                                    if (Build.VERSION.SDK_INT >= N) {
                                        ActividadesDetalleActivity.descripcion.setText(Html.fromHtml(json.getJSONObject(i).getString("descripcion"), FROM_HTML_MODE_COMPACT));
                                    } else {
                                        ActividadesDetalleActivity.descripcion.setText(Html.fromHtml(json.getJSONObject(i).getString("descripcion")));
                                    }

                                }
                            }

                            // The bus list is attached after the loop whether or not an entry
                            // matched, and the dialog is dismissed only after all views are set.
                            adapterGuaguas adapter = new adapterGuaguas(activity, numero, destino);
                            ActividadesDetalleActivity.listaGuaguas.setLayoutManager(new LinearLayoutManager(mContext));
                            ActividadesDetalleActivity.listaGuaguas.setAdapter(adapter);
                            ActividadesDetalleActivity.progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Views filled before a failing key keep their new values; the dialog
                            // closes and the loading alert appears.
                            ActividadesDetalleActivity.progressDialog.dismiss();
                            new dialogs(mContext, activity).crearAlertError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ActividadesDetalleActivity.progressDialog.dismiss();
                // The alert appears only when no connected network exists. Server errors and
                // timeouts while online show the loading error.
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when no network is active, which the null test
                // below covers.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo == null || !networkInfo.isConnected()){
                    dialogs dialogos = new dialogs(mContext, activity);
                    dialogos.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        // The request runs asynchronously, so this method returns before any listener has run.
        queue.add(stringRequest);
    }
}
