/*
 * Fetches a JSON array of transport entries in a chosen language with Volley. It looks for the
 * entries whose titulo matches a given name, ignoring case, and renders their descripcion as HTML
 * into TransportesDetalleActivity's static text view. Volley delivers both callbacks on the main
 * thread. Both return early if the activity is already destroyed, and both close the screen's
 * progress dialog on their ending paths. Malformed JSON shows a generic error dialog; a request
 * failure shows the no-internet alert or the generic one, depending on connectivity.
 */
package com.lanlalor.turismo.Api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Detalles.TransportesDetalleActivity;
import com.lanlalor.turismo.Utils.dialogs;

import org.json.JSONArray;
import org.json.JSONException;

public class getTransportes {

    /**
     * Base endpoint shared by all instances; each instance adds its own language parameter.
     */
    private static String url = "https://turismo-api.example/wp-json/transporte/v1/get-all";
    String url2;
    private Context mContext;
    private Activity activity;
    private RequestQueue queue;
    String nombre;

    /**
     * nombre is the title to look for; lang is appended as given, with no URL encoding.
     */
    public getTransportes(Context mContext, Activity activity, String lang, String nombre)
    {
        this.mContext = mContext;
        this.activity = activity;
        // Example: lang "es" gives ".../get-all?lang=es".
        this.url2 = url + "?lang=" + lang;
        this.nombre = nombre;
    }

    public void getTransportes()
    {
        // A new request queue is made on every call.
        queue = Volley.newRequestQueue(mContext);
        Log.e("URL", "" + url2);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A screen closed before the answer came has let go of its views.
                if (activity.isDestroyed()) {
                    return;
                }

                JSONArray json;
                try {
                    json = new JSONArray(response);
                    String titulo = "";
                    // The loop does not stop at a match, so every matching entry rewrites the
                    // text, and the last one wins. When no title matches, neither the text nor the
                    // progress dialog is changed.
                    for(int i=0; i<json.length(); i++)
                    {
                        titulo = json.getJSONObject(i).getString("titulo");
                        if (nombre.equalsIgnoreCase(titulo))
                        {
                            Linkify.addLinks(TransportesDetalleActivity.texto, Linkify.WEB_URLS);
                            // Lets links inside the rendered HTML respond to taps.
                            TransportesDetalleActivity.texto.setMovementMethod(LinkMovementMethod.getInstance());
                            // Android N and later take the two-argument fromHtml; older versions
                            // use the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                TransportesDetalleActivity.texto.setText(Html.fromHtml(json.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT ));
                            } else {
                                TransportesDetalleActivity.texto.setText(Html.fromHtml(json.getJSONObject(i).getString("descripcion")));
                            }
                            TransportesDetalleActivity.progressDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    TransportesDetalleActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity.isDestroyed()) {
                    return;
                }
                TransportesDetalleActivity.progressDialog.dismiss();
                // Connectivity is checked only after a failure, to pick which dialog explains it.
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork == null || !activeNetwork.isConnected()) {
                    dialogs dialog = new dialogs(mContext, activity);
                    dialog.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        queue.add(stringRequest);
    }
}
