/*
 * Fetches the fiestas list as JSON for one language and binds it to the list on the fiestas
 * screen. A caller builds the object with a context, the activity and a language code, then calls
 * the method of the same name. That call makes a new Volley queue, queues one GET and returns at
 * once. On success the titles and image addresses go into two parallel arrays that feed the list
 * adapter. On any failure the shared progress dialog is closed and an error dialog is shown
 * instead.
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
import com.lanlalor.turismo.Activities.DosFiestasActivity;
import com.lanlalor.turismo.Utils.adapterDosFiestas;
import com.lanlalor.turismo.Utils.dialogs;

import org.json.JSONArray;
import org.json.JSONException;

public class getDosFiestas {

    private static String url = "https://turismo-api.example/wp-json/fiestas/v1/get-all/";

    private String[] titulo;
    private String[] imagen;

    private Context mContext;

    private Activity activity;

    private RequestQueue queue;

    String fullUrl;

    public getDosFiestas(Context context, Activity act, String idioma) {
        mContext = context;
        activity = act;
        // The language code is appended unencoded, so a code of es gives a URL ending in ?lang=es.
        fullUrl = url + "?lang=" + idioma;
    }


    public void getDosFiestas() {
        queue = Volley.newRequestQueue(mContext);
        // The queue serves this one request, so its threads stop once the request has finished.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                queue.stop();
            }
        });

        // Volley delivers both listeners on the main thread, which lets them touch the screen's
        // static views directly.
        StringRequest request = new StringRequest(Request.Method.GET, fullUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                JSONArray jsonArray = null;

                try {
                    jsonArray = new JSONArray(s);


                    // Both arrays get one slot per entry, so index n of titulo and imagen describe
                    // the same fiesta.
                    titulo = new String[jsonArray.length()];
                    imagen = new String[jsonArray.length()];

                    for (int n = 0; n < jsonArray.length(); n++) {
                        // From API level 24 the flag form of fromHtml is used, since older systems
                        // only have the one-argument form. Either way entities are decoded, so a
                        // title of Feria &amp; Toros becomes Feria & Toros.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            titulo[n] = String.valueOf(Html.fromHtml(jsonArray.getJSONObject(n).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            titulo[n] = String.valueOf(Html.fromHtml(jsonArray.getJSONObject(n).getString("titulo")));
                        }

                        String imagenOk = jsonArray.getJSONObject(n).getString("imagen");
                        // An empty image string leaves that slot null rather than empty, so the
                        // adapter receives null for fiestas without a picture.
                        if (!imagenOk.isEmpty()) {
                            imagen[n] = jsonArray.getJSONObject(n).getString("imagen");
                        }
                    }

                    adapterDosFiestas listAdapter = new adapterDosFiestas(activity, titulo, imagen);

                    DosFiestasActivity.listaDosFiestas.setLayoutManager(new LinearLayoutManager(mContext));
                    DosFiestasActivity.listaDosFiestas.setAdapter(listAdapter);

                    // Reached only if every entry parsed. A missing titulo or imagen key throws,
                    // skips binding and shows the loading error instead.
                    DosFiestasActivity.progressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    DosFiestasActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DosFiestasActivity.progressDialog.dismiss();

                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                // getActiveNetworkInfo returns null when no network is active, and that counts as
                // disconnected.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                // A missing connection shows the no-internet dialog. A server error or timeout on
                // a live network shows the loading error.
                if (!isConnected) {
                    dialogs dialog = new dialogs(mContext, activity);
                    dialog.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }


            }
        });

        queue.add(request);
    }


}
