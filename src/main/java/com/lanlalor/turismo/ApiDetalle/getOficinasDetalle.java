/*
 * Downloads every tourist office for one language with Volley and fills OficinasDetalleActivity's
 * static views from the entry whose titulo matches the requested title, ignoring case. Besides
 * title, description, guided-visit text and image, the matching entry's phone, web, mail and
 * coordinates are copied into instance fields. The phone, web, mail and location icons get click
 * listeners that read those fields when tapped. Phone, web and mail use "---" to mean no value,
 * and such an icon gets no tint or listener from this code. Both response paths dismiss the
 * activity's progressDialog, which must be set up, along with the static views, before the call.
 */
package com.lanlalor.turismo.ApiDetalle;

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

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.CercademiActivity;
import com.lanlalor.turismo.Detalles.OficinasDetalleActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class getOficinasDetalle {

    private static String url = "https://agenda-turismo.example/wp-json/oficina/v1/get-all";
    private Context mContext;
    private Activity activity;
    private RequestQueue queue;
    private String titulo;
    /**
     * Written by the success listener and read later by the click listeners, so a tap uses the
     * latest values stored, including those from a later matching entry.
     */
    private String latitud, longitud, correo, telefono, web;

    String url2;

    /**
     * Keeps its arguments and builds url2; with idioma "en" the request goes to the base address
     * followed by ?lang=en.
     */
    public getOficinasDetalle(Context context, Activity activity,String titulo,String idioma) {
        this.mContext = context;
        this.activity = activity;
        this.titulo = titulo;
        //Añadir idioma al final de la direccion url
        url2  = url + "?lang=" + idioma;
    }

    public void getOficinasDetalle() {
        // Each call creates its own queue, so two calls send two requests whose results write the
        // same views and fields.
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The scan continues after a match. With duplicate titles every match
                        // rewrites the fields and views, and the last one is what the listeners
                        // use.
                        if(jsonArray.getJSONObject(i).getString("titulo").equalsIgnoreCase(titulo)) {
                            telefono = jsonArray.getJSONObject(i).getString("telefono");
                            latitud = jsonArray.getJSONObject(i).getString("latitud");
                            longitud = jsonArray.getJSONObject(i).getString("longitud");
                            correo = jsonArray.getJSONObject(i).getString("enlace");
                            // The visita value feeds both the web icon's link and the guided-visit
                            // text below.
                            web = jsonArray.getJSONObject(i).getString("visita");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                OficinasDetalleActivity.titulo.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                            }else{
                                OficinasDetalleActivity.titulo.setText(jsonArray.getJSONObject(i).getString("titulo"));
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                OficinasDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                            }else{
                                OficinasDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion")));
                            }
                            OficinasDetalleActivity.visitaGuiada.setText(jsonArray.getJSONObject(i).getString("visita"));

                            // An empty img_destacada skips Picasso, leaving the image view as it
                            // was.
                            if (!jsonArray.getJSONObject(i).getString("img_destacada").isEmpty()) {
                                Picasso.get().load(jsonArray.getJSONObject(i).getString("img_destacada")).into(OficinasDetalleActivity.imagenOficinas);
                            }
                            // With "---" this icon keeps its previous tint and any earlier
                            // listener. Tinting it white with SRC_IN marks it as usable.
                            if (!telefono.equalsIgnoreCase("---")) {
                                OficinasDetalleActivity.telefono.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                OficinasDetalleActivity.telefono.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still places the call.
                                        intent.setData(Uri.parse("tel:" + telefono));
                                        activity.startActivity(intent);
                                    }
                                });
                            }

                            if (!web.equalsIgnoreCase("---")) {
                                OficinasDetalleActivity.web.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                OficinasDetalleActivity.web.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uri.parse does not validate its input, so the stored
                                        // visita text is used as the address as it stands.
                                        Uri uri = Uri.parse(web);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        activity.startActivity(intent);
                                    }
                                });
                            }

                            if (!correo.equalsIgnoreCase("---")) {
                                OficinasDetalleActivity.correo.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                OficinasDetalleActivity.correo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uri.fromParts builds the mailto address with its part
                                        // encoded, so the SENDTO intent goes to mail apps with the
                                        // address filled in.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", correo, null));
                                        activity.startActivity(intent);
                                    }
                                });
                            }
                            // Unlike the other icons, this listener is set for every match with no
                            // "---" check. It opens CercademiActivity with the stored coordinates,
                            // the type oficinas and the requested title.
                            OficinasDetalleActivity.ubicacion.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, CercademiActivity.class);
                                    intent.putExtra("latitud", longitud);
                                    intent.putExtra("longitud", latitud);
                                    intent.putExtra("tipo", "oficinas");
                                    intent.putExtra("titulo",titulo);
                                    activity.startActivity(intent);
                                }
                            });

                        }

                    }
                    // Dismissed after the loop, whether or not a title matched. A JSON error skips
                    // this line and dismisses it in the catch, with the loading error.
                    OficinasDetalleActivity.progressDialog.dismiss();
                } catch (JSONException e) {
                    // A missing key in the matching entry lands here, possibly after some views
                    // have already been filled; the loading error then replaces the dialog.
                    e.printStackTrace();
                    OficinasDetalleActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only an absent or disconnected network brings up the internet alert. Any other
                // Volley error brings up the loading error.
                OficinasDetalleActivity.progressDialog.dismiss();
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
