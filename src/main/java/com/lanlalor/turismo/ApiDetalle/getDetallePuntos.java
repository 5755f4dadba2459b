/*
 * Loads the list of points of interest for one language with Volley. It copies the entry whose raw
 * "titulo" matches the requested title, ignoring case, into the static views of
 * PuntosDetalleActivity. It sets title and description from HTML, loads the image, fills a one-row
 * bus list through adapterGuaguas and wires the location icon to open CercademiActivity. The
 * constructor only records inputs and builds the URL, and getDetallePuntos() sends one GET on a
 * new queue. Both outcomes dismiss the screen's progress dialog, and failures show one of two
 * alerts from dialogs.
 */
package com.lanlalor.turismo.ApiDetalle;

import static android.os.Build.VERSION_CODES.N;
import static android.text.Html.FROM_HTML_MODE_COMPACT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.CercademiActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.Utils.adapterGuaguas;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class getDetallePuntos {

    private RequestQueue queue;
    private Context mContext;
    private Activity activity;
    /**
     * Static base URL shared by every instance; each constructor appends its own language query.
     */
    private static String url = "https://api.example/wp-json/puntos/v1/get-all";
    private String titulo;
    /**
     * One-slot arrays handed to adapterGuaguas, rebuilt on each response.
     */
    private String[] numero, destino;
    String urlLang;

    public getDetallePuntos(Context context, Activity act, String title, String lang) {
        mContext = context;
        activity = act;
        titulo = title;
        // Example: lang "de" gives url + "?lang=de", appended without encoding.
        urlLang = url + "?lang=" + lang;
    }

    /**
     * A new RequestQueue is made on every call; Volley runs the listeners on the main thread,
     * which lets them update the static views directly.
     */
    public void getDetallePuntos() {
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlLang,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A non-array body throws JSONException. It leaves every view unset
                            // and shows the loading error.
                            JSONArray json = new JSONArray(response);
                            // If no entry matches, both slots stay null when handed to the
                            // adapter.
                            numero = new String[1];
                            destino = new String[1];
                            for (int i = 0; i < json.length(); i++){
                                // The raw field, before HTML decoding, is compared ignoring case.
                                // A later match overwrites an earlier one in every view and slot.
                                if (json.getJSONObject(i).getString("titulo").equalsIgnoreCase(titulo)) {
                                    if (Build.VERSION.SDK_INT >= N) {
                                        PuntosDetalleActivity.titulo.setText(Html.fromHtml(json.getJSONObject(i).getString("titulo"), FROM_HTML_MODE_COMPACT));
                                    } else {
                                        // Below API 24 the title is shown as raw text without HTML
                                        // decoding, while the description below is still decoded.
                                        PuntosDetalleActivity.titulo.setText(json.getJSONObject(i).getString("titulo"));
                                    }

                                    if (Build.VERSION.SDK_INT >= N) {
                                        PuntosDetalleActivity.descripcion.setText(Html.fromHtml(json.getJSONObject(i).getString("descripcion"), FROM_HTML_MODE_COMPACT));
                                    } else {
                                        PuntosDetalleActivity.descripcion.setText(Html.fromHtml(json.getJSONObject(i).getString("descripcion")));
                                    }

                                    // Coordinates are read as strings and used only when the
                                    // location icon is tapped; a missing key throws and aborts the
                                    // parse.
                                    String latitud = json.getJSONObject(i).getString("latitud");
                                    String longitud = json.getJSONObject(i).getString("longitud");
                                    // This endpoint, like the beach one, uses the key "guagua".
                                    // Activities and lodgings use "guaguas".
                                    numero[0] = json.getJSONObject(i).getString("guagua");
                                    destino[0] = json.getJSONObject(i).getString("destino");

                                    // getString throws when "img_destacada" is absent, so this key
                                    // is required too; an empty value just skips the load.
                                    if (!json.getJSONObject(i).getString("img_destacada").isEmpty()){
                                        Picasso.get().load(json.getJSONObject(i).getString("img_destacada"))
                                                .into(PuntosDetalleActivity.imagenPunto);
                                    }

                                    PuntosDetalleActivity.ubicacion.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(activity, CercademiActivity.class);
                                            // The map screen gets the coordinates under "latitud"
                                            // and "longitud", the type "puntos" and the requested
                                            // title.
                                            i.putExtra("latitud", longitud);
                                            i.putExtra("longitud", latitud);
                                            i.putExtra("tipo", "puntos");
                                            i.putExtra("titulo", titulo);
                                            activity.startActivity(i);
                                        }
                                    });
                                }
                            }
                            // The adapter is attached after the loop whether or not an entry
                            // matched, and the dialog closes only once all views are set.
                            adapterGuaguas adapter = new adapterGuaguas(activity, numero, destino);
                            PuntosDetalleActivity.guaguas.setLayoutManager(new LinearLayoutManager(mContext));
                            PuntosDetalleActivity.guaguas.setAdapter(adapter);
                            PuntosDetalleActivity.progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Views filled before the failing key keep their new values; the
                            // dialog closes and the loading alert appears.
                            PuntosDetalleActivity.progressDialog.dismiss();
                            new dialogs(mContext, activity).crearAlertError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed before the network check, so it is gone whichever alert
                // follows.
                PuntosDetalleActivity.progressDialog.dismiss();
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                // The connectivity alert appears only without a connected network. Other failures
                // show the loading error.
                if (networkInfo == null || !networkInfo.isConnected()){
                    dialogs dialogos = new dialogs(mContext, activity);
                    dialogos.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        // The GET runs asynchronously; results arrive later through the listeners above.
        queue.add(stringRequest);
    }
}
