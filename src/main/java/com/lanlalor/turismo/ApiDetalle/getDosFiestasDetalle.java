/*
 * Fetches the full list of fiestas for one language from a WordPress JSON endpoint with Volley and
 * fills the static views of DosFiestasDetalleActivity from the entry whose titulo matches the
 * given title, ignoring case. The constructor fixes the request address and the title.
 * getDosFiestasDetalle then sends one GET, and the reply lands in one of two listeners. Both
 * listeners dismiss the activity's progressDialog, so the activity must have assigned its static
 * views and dialog before the call. A parse failure or a request failure ends in an alert from
 * dialogs.
 */
package com.lanlalor.turismo.ApiDetalle;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Detalles.DosFiestasDetalleActivity;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class getDosFiestasDetalle {

    /**
     * Base address shared by every instance; each instance appends its own language query in the
     * constructor, not here.
     */
    private static String url = "https://agenda-turismo.example/wp-json/fiestas/v1/get-all/";
    private Context mContext;
    private Activity activity;
    private RequestQueue queue;
    private String titulo;
    String url2;

    /**
     * Only stores its arguments; no request is made until getDosFiestasDetalle is called. With
     * idioma "es" the address becomes the base followed by ?lang=es.
     */
    public getDosFiestasDetalle(Context context, Activity activity,String titulo,String idioma) {
        this.mContext = context;
        this.activity = activity;
        this.titulo = titulo;
        //Añadir idioma al final de la direccion url
        url2  = url + "?lang=" + idioma;
    }

    public void getDosFiestasDetalle() {

        // A new queue is created on each call, so calling twice sends two independent requests.
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, which lets the listener set
                // views directly.
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Every entry is checked, not just the first match. With duplicate titles
                        // each match is applied in turn, and the last one's text and image remain.
                        // A null titulo matches nothing, leaving the views untouched.
                        if (jsonArray.getJSONObject(i).getString("titulo").equalsIgnoreCase(titulo)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                DosFiestasDetalleActivity.titulo.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                DosFiestasDetalleActivity.titulo.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion")));
                            }
                            DosFiestasDetalleActivity.titulo.setText(jsonArray.getJSONObject(i).getString("titulo"));
                            // An empty imagen leaves the image view as it was instead of handing
                            // Picasso an empty path.
                            if (!jsonArray.getJSONObject(i).getString("imagen").isEmpty()) {
                                Picasso.get().load(jsonArray.getJSONObject(i).getString("imagen")).into(DosFiestasDetalleActivity.imagenFiestasDos);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                DosFiestasDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                            }else{
                                DosFiestasDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion")));
                            }
                        }
                    }
                    DosFiestasDetalleActivity.progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DosFiestasDetalleActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only an absent or disconnected network brings up the internet alert. Any other
                // Volley error, such as a server error or a timeout, brings up the loading error.
                DosFiestasDetalleActivity.progressDialog.dismiss();
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (!isConnected) {
                    dialogs dialogs = new dialogs(mContext, activity);
                    dialogs.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        queue.add(stringRequest);
    }

}
