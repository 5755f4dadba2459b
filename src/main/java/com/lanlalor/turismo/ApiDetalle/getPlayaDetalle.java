/*
 * Loads the full list of beaches from a JSON web endpoint with Volley, picks the entry whose
 * "titulo" equals the requested title ignoring case, and writes its fields into the static views
 * of PlayaDetalleActivity. The constructor only stores the context, the activity and the title,
 * and builds the URL with a lang query parameter; nothing is fetched until getPlayaDetalle() is
 * called. The request runs asynchronously, so the activity's static views and progressDialog must
 * already be set when the reply or error arrives. Both callbacks dismiss that dialog: success
 * fills the views and the bus list, while failure shows an alert chosen by the network state.
 */
package com.lanlalor.turismo.ApiDetalle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.CercademiActivity;
import com.lanlalor.turismo.Detalles.PlayaDetalleActivity;
import com.lanlalor.turismo.Utils.adapterGuaguas;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class getPlayaDetalle {

    /**
     * The query string is never added here; the constructor builds url2 from this value, and the
     * shown code never reassigns it.
     */
    private static String url = "https://api.example/wp-json/playas/v1/get-all";
    String url2;
    private String titulo;
    private Activity activity;
    private Context mContext;
    private RequestQueue queue;

    /**
     * One-element arrays holding at most one bus line and its destination; when no entry matches,
     * or the match has an empty "guagua", element 0 stays null and is still handed to the adapter.
     */
    private String[] numero,destino;

    /**
     * The language code is appended as given, so lang "es" makes url2 end in "/get-all?lang=es".
     */
    public getPlayaDetalle(Context context, Activity activity, String titulo,String lang) {
        mContext = context;
        this.activity = activity;
        this.titulo = titulo;
        this.url2 = url+"?lang="+lang;
    }


    /**
     * Every call builds a new RequestQueue; Volley delivers both listeners on the main thread,
     * which is why they can touch views directly.
     */
    public void getPlayaDetalle() {
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            // The arrays are recreated on each reply, so bus data from an earlier
                            // call is not carried over.
                            numero = new String[1];
                            destino = new String[1];

                            // Every entry is scanned without an early exit, so if two entries
                            // match, the later one overwrites the views and the bus data set by
                            // the earlier one.
                            for (int i = 0; i < array.length(); i++) {
                                // A missing "titulo" key makes getString throw JSONException and
                                // jumps to the catch. Titles "Playa X" and "playa x" count as a
                                // match.
                                if (array.getJSONObject(i).getString("titulo").equalsIgnoreCase(titulo)) {
                                    Log.e("LONGITUD DE BUS", array.length() + "");
                                    // From API 24 the title is parsed as compact HTML; older
                                    // devices show the raw string, tags included, while the
                                    // description below is parsed as HTML on both paths.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        PlayaDetalleActivity.titulo.setText(Html.fromHtml(array.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        PlayaDetalleActivity.titulo.setText(array.getJSONObject(i).getString("titulo"));
                                    }

                                    String latitud = array.getJSONObject(i).getString("latitud");
                                    String longitud = array.getJSONObject(i).getString("longitud");

                                    // An empty "guagua" leaves the bus slot untouched, and then
                                    // "destino" is not read at all.
                                    if (!array.getJSONObject(i).getString("guagua").isEmpty()) {
                                        numero[0] = array.getJSONObject(i).getString("guagua");
                                        destino[0] = array.getJSONObject(i).getString("destino");
                                    }


                                    Log.e("imagen", array.getJSONObject(i).getString("img_destacada") + "");
                                    // An empty image URL skips loading, so the image view keeps
                                    // whatever it showed before.
                                    if (!array.getJSONObject(i).getString("img_destacada").isEmpty()) {
                                        Picasso.get().load(array.getJSONObject(i).getString("img_destacada")).into(PlayaDetalleActivity.imagenPlaya);
                                    }

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        PlayaDetalleActivity.descripcion.setText(Html.fromHtml(array.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                                    } else {
                                        PlayaDetalleActivity.descripcion.setText(Html.fromHtml(array.getJSONObject(i).getString("descripcion")));
                                    }

                                    // The listener captures this match's coordinate strings and
                                    // title, and opens CercademiActivity with "playa" as the type.
                                    PlayaDetalleActivity.ubicacion.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(activity, CercademiActivity.class);
                                            i.putExtra("latitud", longitud);
                                            i.putExtra("longitud", latitud);
                                            i.putExtra("tipo", "playa");
                                            i.putExtra("titulo", titulo);
                                            activity.startActivity(i);
                                        }
                                    });

                                }
                            }
                            // The adapter is built even when nothing matched, with arrays holding
                            // null.
                            adapterGuaguas guaguas = new adapterGuaguas(activity,numero,destino);
                            PlayaDetalleActivity.guaguas.setLayoutManager(new LinearLayoutManager(mContext));
                            PlayaDetalleActivity.guaguas.setAdapter(guaguas);



                            // The dialog is dismissed only after every view is filled, so the
                            // loading indicator covers the whole update.
                            PlayaDetalleActivity.progressDialog.dismiss();



                        } catch (JSONException e) {
                            // A malformed reply or a missing key shows the loading error; views
                            // filled before the failure keep their values.
                            e.printStackTrace();
                            PlayaDetalleActivity.progressDialog.dismiss();
                            new dialogs(mContext, activity).crearAlertError();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a missing or disconnected network shows the internet alert; other
                        // request errors show the loading error.
                        PlayaDetalleActivity.progressDialog.dismiss();
                        // Connectivity is checked when the error arrives, not when the request was
                        // sent.
                        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo ninf = cm.getActiveNetworkInfo();
                        if (ninf == null || !ninf.isConnected()){
                            dialogs dialogs = new dialogs(mContext, activity);
                            dialogs.crearAlertInternet();
                        } else {
                            new dialogs(mContext, activity).crearAlertError();
                        }
                    }
                });


        // Adding the request returns at once; the results come only through the listeners above.
        queue.add(stringRequest);
    }
}
