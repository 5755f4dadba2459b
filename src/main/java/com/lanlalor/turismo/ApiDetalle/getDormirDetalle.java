/*
 * Fetches the lodging list for one language with Volley and decodes each entry's "titulo" from
 * HTML. For the entry matching the requested title, ignoring case, it fills the static views of
 * DormirDetalleActivity. It sets title, address, description and image and builds a one-row bus
 * list. It enables the phone, mail and web icons unless their value is "---", and always wires the
 * location icon to CercademiActivity. The constructor stores inputs and the language URL, and
 * getDormirDetalle() sends one GET on a new queue. Both listeners skip all work once the activity
 * is destroyed; otherwise they close the screen's progress dialog and may show an alert.
 */
package com.lanlalor.turismo.ApiDetalle;

import static android.os.Build.VERSION_CODES.N;
import static android.text.Html.FROM_HTML_MODE_COMPACT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import com.lanlalor.turismo.Detalles.DormirDetalleActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterGuaguas;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class getDormirDetalle {

    private RequestQueue queue;
    private Context mContext;
    /**
     * Static base URL shared by every instance; the language query is added per instance in the
     * constructor.
     */
    private static String url = "https://api.example/wp-json/alojamientos/v1/get-all";
    private String titulo;
    private Activity activity;
    /**
     * One-slot arrays for adapterGuaguas, rebuilt on each response; they end up holding the bus
     * number and destination of the last matching entry.
     */
    private String[] numero, destino;
    /**
     * Holds the decoded title of the entry being examined; after the loop it keeps the last
     * entry's title.
     */
    private String tit;
    String urlLang;

    public getDormirDetalle(Context context, Activity act, String title, String lang) {
        mContext = context;
        activity = act;
        titulo = title;
        // Example: lang "fr" gives url + "?lang=fr", appended without encoding.
        urlLang = url + "?lang=" + lang;
    }

    /**
     * Every call makes a new RequestQueue; Volley runs the listeners on the main thread, so they
     * can update views directly.
     */
    public void getDormirDetalle() {
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlLang,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A screen closed before the answer came has let go of its views.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        try {
                            // The body must be a JSON array. Otherwise no view is filled and the
                            // loading error shows.
                            JSONArray json = new JSONArray(response);
                            // If no entry matches, both slots stay null when passed to the
                            // adapter.
                            numero = new String[1];
                            destino = new String[1];
                            for (int i = 0; i < json.length(); i++){

                                // Titles are decoded from HTML before comparing, so entities in
                                // the feed must resolve to the requested text; API 24 (N) and
                                // later use compact mode.
                                if (Build.VERSION.SDK_INT >= N) {
                                    tit = String.valueOf(Html.fromHtml(json.getJSONObject(i).getString("titulo"), FROM_HTML_MODE_COMPACT));
                                } else {
                                    tit = String.valueOf(Html.fromHtml(json.getJSONObject(i).getString("titulo")));
                                }

                                // Each match overwrites views, slots and listeners, so the last
                                // matching entry wins. The decoded title is shown as plain text.
                                if (tit.equalsIgnoreCase(titulo)) {
                                    DormirDetalleActivity.titulo.setText(tit);
                                    DormirDetalleActivity.direccion.setText(json.getJSONObject(i).getString("direccion"));

                                    // Unlike the eating-place parser, these contact fields use
                                    // getString, so an entry lacking any of these keys throws
                                    // JSONException and ends the parse.
                                    String telefono = json.getJSONObject(i).getString("telefono");
                                    String correo =  json.getJSONObject(i).getString("email");
                                    String web =  json.getJSONObject(i).getString("web");

                                    String latitud = json.getJSONObject(i).getString("latitud");
                                    String longitud = json.getJSONObject(i).getString("longitud");
                                    numero[0] = json.getJSONObject(i).getString("guaguas");
                                    destino[0] = json.getJSONObject(i).getString("destino");

                                    // An empty image value skips the load and leaves the image
                                    // view as the layout set it.
                                    if (!json.getJSONObject(i).getString("img_destacada").isEmpty()){
                                        Picasso.get().load(json.getJSONObject(i).getString("img_destacada"))
                                                .into(DormirDetalleActivity.imagenDormir);
                                    }

                                    if (Build.VERSION.SDK_INT >= N) {
                                        DormirDetalleActivity.descripcion.setText(Html.fromHtml(json.getJSONObject(i).getString("descripcion"), FROM_HTML_MODE_COMPACT));
                                    } else {
                                        DormirDetalleActivity.descripcion.setText(Html.fromHtml(json.getJSONObject(i).getString("descripcion")));
                                    }

                                    // A value of "---", compared ignoring case, marks a missing
                                    // contact; any other value, an empty string included, tints
                                    // the icon white and attaches a listener.
                                    if (!telefono.equalsIgnoreCase("---")){
                                        DormirDetalleActivity.telefono.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                        DormirDetalleActivity.telefono.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // ACTION_DIAL only opens the dialer with the number
                                                // filled in, so no call permission is needed.
                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                intent.setData(Uri.parse("tel:"+telefono));
                                                activity.startActivity(intent);
                                            }
                                        });
                                    }

                                    if (!correo.equalsIgnoreCase("---")){
                                        DormirDetalleActivity.correo.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                        DormirDetalleActivity.correo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // ACTION_SENDTO with a mailto URI is answered by
                                                // mail apps only.
                                                Intent intent = new Intent(Intent.ACTION_SENDTO,
                                                        Uri.fromParts("mailto",correo, null));
                                                activity.startActivity(intent);
                                            }

                                        });
                                    }

                                    if (!web.equalsIgnoreCase("---")){
                                        DormirDetalleActivity.web.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                        DormirDetalleActivity.web.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // An empty value passes the "---" test above, so the
                                                // icon is tinted but a tap then starts nothing.
                                                if (!web.isEmpty()){
                                                    Uri uri = Uri.parse(web);
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    activity.startActivity(intent);
                                                }
                                            }
                                        });
                                    }

                                    // The location listener is attached for every match, whatever
                                    // the coordinate values.
                                    DormirDetalleActivity.ubicacion.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The map screen receives the coordinates as strings
                                            // under "latitud" and "longitud", the type "dormir"
                                            // and the requested title.
                                            Intent i = new Intent(activity, CercademiActivity.class);
                                            i.putExtra("latitud", longitud);
                                            i.putExtra("longitud", latitud);
                                            i.putExtra("tipo", "dormir");
                                            i.putExtra("titulo", titulo);
                                            activity.startActivity(i);
                                        }
                                    });
                                }
                            }
                            // The adapter is attached after the loop even when no entry matched,
                            // so the list shows whatever the null or filled slots give.
                            adapterGuaguas adapter = new adapterGuaguas(activity, numero, destino);
                            DormirDetalleActivity.guaguas.setLayoutManager(new LinearLayoutManager(mContext));
                            DormirDetalleActivity.guaguas.setAdapter(adapter);
                            // This runs once after the loop, so an empty array dismisses the
                            // dialog too.
                            DormirDetalleActivity.progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Views set before a failing key keep their new values; the dialog
                            // closes and the loading alert appears.
                            DormirDetalleActivity.progressDialog.dismiss();
                            new dialogs(mContext, activity).crearAlertError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A destroyed activity skips both the dialog and the alerts, as on the success
                // path.
                if (activity.isDestroyed()) {
                    return;
                }
                DormirDetalleActivity.progressDialog.dismiss();
                // getActiveNetworkInfo returns null when no network is active, which the test
                // below treats as offline.
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                // The alert appears only when no connected network exists. Errors while online
                // show the loading error.
                if (networkInfo == null || !networkInfo.isConnected()){
                    dialogs dialogos = new dialogs(mContext, activity);
                    dialogos.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        // The GET runs asynchronously; this method returns before either listener runs.
        queue.add(stringRequest);
    }
}
