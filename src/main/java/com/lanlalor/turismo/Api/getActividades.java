/*
 * Downloads a JSON array from the senderos endpoint for one language and fills
 * ActividadesActivity's list with it. The constructor builds the request URL. getActividades()
 * sends a single GET on a fresh Volley queue and returns at once, and the result arrives later on
 * the main thread. On success, each element's title, distance, difficulty and image URL go into
 * parallel arrays that are handed to adapterActividades. On any failure the progress dialog is
 * dismissed and a dialog from dialogs is shown. It writes to ActividadesActivity.listaActividades
 * and ActividadesActivity.progressDialog, so both must be set before the response arrives.
 */
package com.lanlalor.turismo.Api;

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
import com.lanlalor.turismo.Activities.ActividadesActivity;
import com.lanlalor.turismo.Utils.adapterActividades;
import com.lanlalor.turismo.Utils.dialogs;

import org.json.JSONArray;
import org.json.JSONException;

public class getActividades {
    private static String url = "https://content.example/wp-json/senderos/v1/get-all";
    private RequestQueue queue;
    private Activity activity;
    /**
     * Parallel arrays with one slot per JSON element, replaced on every successful response.
     */
    private String[] titulo, subtitulo, distancia, dificultad, imagen;
    String url2;

    private Context mContext;

    public getActividades(final Context mContext, Activity activity, String idioma) {
        this.mContext = mContext;
        this.activity = activity;
        // For example, idioma "es" gives .../get-all?lang=es. The value is appended without URL
        // encoding, and a null idioma becomes the text "null".
        url2 = url + "?lang=" + idioma;
    }

    public void getActividades() {

        queue = Volley.newRequestQueue(mContext);
        // The queue serves this one request, so its threads stop once the request has finished.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                queue.stop();
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    titulo = new String[jsonArray.length()];
                    subtitulo = new String[jsonArray.length()];
                    distancia = new String[jsonArray.length()];
                    dificultad = new String[jsonArray.length()];
                    imagen = new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // FROM_HTML_MODE_COMPACT exists only from API 24; older devices use the
                        // one-argument fromHtml. In both cases String.valueOf keeps the text of
                        // the parsed HTML and drops its markup.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            titulo[i] = String.valueOf(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));

                        } else {
                            titulo[i] = String.valueOf(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo")));
                        }
                        // distancia and dificultad are copied as raw strings; a missing key throws
                        // JSONException and aborts the whole parse.
                        distancia[i] = jsonArray.getJSONObject(i).getString("distancia");
                        dificultad[i] = jsonArray.getJSONObject(i).getString("dificultad");
                        // An empty img_destacada leaves imagen[i] as null rather than an empty
                        // string.
                        if (!jsonArray.getJSONObject(i).getString("img_destacada").isEmpty()) {
                            imagen[i] = jsonArray.getJSONObject(i).getString("img_destacada");
                        }


                    }

                    // The adapter is set only after every element has parsed. A JSONException on
                    // any element leaves the list unset and shows the loading error instead.
                    adapterActividades adapterActividades = new adapterActividades(activity, titulo, null, dificultad, imagen, distancia);
                    ActividadesActivity.listaActividades.setLayoutManager(new LinearLayoutManager(mContext));
                    ActividadesActivity.listaActividades.setAdapter(adapterActividades);
                    ActividadesActivity.progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ActividadesActivity.progressDialog.dismiss();
                    // A parse failure always shows the generic error dialog, never the no-internet
                    // one.
                    new dialogs(mContext, activity).crearAlertError();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The no-internet dialog appears only when no network is connected. Other
                // failures, such as a server error while online, show the loading error.
                ActividadesActivity.progressDialog.dismiss();
                ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    new dialogs(mContext, activity).crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }

            }
        });
        queue.add(stringRequest);
    }
}
