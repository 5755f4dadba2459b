/*
 * Loads every event for one language from the events endpoint with Volley and fills
 * EventosDetalleActivity's static views from the entry whose titulo equals the requested title,
 * ignoring case. The constructor builds the address and keeps the title. getEventosDetalle sends
 * one GET and returns at once, and the views are filled later in the listeners. The success path
 * turns fecha_inicio into a day number and a full Spanish month name, fills the text fields, loads
 * the featured image and points the más info button at the entry's enlace. Both paths dismiss the
 * activity's progressDialog, so that dialog and the static views must exist before the call.
 */
package com.lanlalor.turismo.ApiDetalle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Detalles.EventosDetalleActivity;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class getEventosDetalle {

    /**
     * Shared base address; each instance adds its own ?lang= suffix to build url2.
     */
    private static String url = "https://agenda-turismo.example/wp-json/eventos/v1/get-full-all/";
    private Context mContext;
    private Activity activity;
    private RequestQueue queue;
    private String titulo;
    String url2;

    /**
     * Stores the arguments only. A null idioma still builds an address ending in ?lang=null,
     * through string concatenation.
     */
    public getEventosDetalle(Context context, Activity activity,String titulo,String idioma) {
        this.mContext = context;
        this.activity = activity;
        this.titulo = titulo;
        //Añadir idioma al final de la direccion url
        url2  = url + "?lang=" + idioma;
    }

    public void getEventosDetalle() {
        // Each call makes a fresh queue and request; the views are filled only when the response
        // arrives.
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The loop does not stop at a match, so if several entries share the
                        // title, each is applied and the last one's values stay on screen.
                        if(jsonArray.getJSONObject(i).getString("titulo").equalsIgnoreCase(titulo)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                EventosDetalleActivity.titulo.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                            }else{
                                EventosDetalleActivity.titulo.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion")));
                            }
                            // Shows the title as passed to the constructor, so its letter case is
                            // the caller's, not the server's.
                            EventosDetalleActivity.titulo.setText(titulo);
                            EventosDetalleActivity.subtitulo.setText(jsonArray.getJSONObject(i).getString("subtitulo"));

                            //Formateo de fecha
                            String dateString = jsonArray.getJSONObject(i).getString("fecha_inicio");

                            // Expects dd-MM-yyyy in the default locale and time zone. Text that
                            // cannot be parsed from its start throws ParseException and jumps to
                            // the catch. The default lenient parsing rolls overflowing fields
                            // forward, so a day of 32 lands in the next month.
                            SimpleDateFormat dateSdf = new SimpleDateFormat("dd-MM-yyyy");

                            Date date = dateSdf.parse(dateString);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            Log.e("Fecha de inicio", ""+calendar.get(calendar.DAY_OF_MONTH) );
                            // The day is shown without a leading zero: a stored day of 05 becomes
                            // 5.
                            EventosDetalleActivity.fecha.setText(""+calendar.get(calendar.DAY_OF_MONTH));

                            // Calendar months are zero based, from JANUARY as 0 to DECEMBER as 11,
                            // and each is mapped to its full Spanish name. For a month of 03 in
                            // the string, MONTH is 2 and mes becomes MARZO, so fecha reads for
                            // example 5 MARZO.
                            String mes = "";
                            if (calendar.get(calendar.MONTH) == Calendar.JANUARY)
                                mes = "ENERO";
                            if (calendar.get(calendar.MONTH) == Calendar.FEBRUARY)
                                mes = "FEBRERO";
                            if (calendar.get(calendar.MONTH) == Calendar.MARCH)
                                mes = "MARZO";
                            if (calendar.get(calendar.MONTH) == Calendar.APRIL)
                                mes = "ABRIL";
                            if (calendar.get(calendar.MONTH) == Calendar.MAY)
                                mes = "MAYO";
                            if (calendar.get(calendar.MONTH) == Calendar.JUNE)
                                mes = "JUNIO";
                            if (calendar.get(calendar.MONTH) == Calendar.JULY)
                                mes = "JULIO";
                            if (calendar.get(calendar.MONTH) == Calendar.AUGUST)
                                mes = "AGOSTO";
                            if (calendar.get(calendar.MONTH) == Calendar.SEPTEMBER)
                                mes = "SEPTIEMBRE";
                            if (calendar.get(calendar.MONTH) == Calendar.OCTOBER)
                                mes = "OCTUBRE";
                            if (calendar.get(calendar.MONTH) == Calendar.NOVEMBER)
                                mes = "NOVIEMBRE";
                            if (calendar.get(calendar.MONTH) == Calendar.DECEMBER)
                                mes = "DICIEMBRE";
                            // Appends to the day text set above, which is why the day must be
                            // written first.
                            EventosDetalleActivity.fecha.setText(EventosDetalleActivity.fecha.getText()+" "+mes);

                            EventosDetalleActivity.infoExtra.setText(jsonArray.getJSONObject(i).getString("info_extra"));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                EventosDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                EventosDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion")));
                            }
                            EventosDetalleActivity.lugar.setText(jsonArray.getJSONObject(i).getString("espacio"));
                            EventosDetalleActivity.tipo.setText(jsonArray.getJSONObject(i).getString("categoria"));
                            Log.e("Info extra",jsonArray.getJSONObject(i).getString("info_extra"));
                            // An empty img_destacada skips Picasso and keeps whatever image the
                            // view already shows.
                            if (!jsonArray.getJSONObject(i).getString("img_destacada").isEmpty()) {
                                Picasso.get().load(jsonArray.getJSONObject(i).getString("img_destacada")).into(EventosDetalleActivity.imagenEventos);
                            }
                            // This local url hides the static base address and holds the entry's
                            // link. The click listener captures it, so each match replaces the
                            // button's listener with one for its own link.
                            String url = jsonArray.getJSONObject(i).getString("enlace");
                            EventosDetalleActivity.masinfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    activity.startActivity(browserIntent);
                                }
                            });
                        }
                    }
                    // The dialog is dismissed after the loop, whether or not an entry matches.
                    EventosDetalleActivity.progressDialog.dismiss();
                } catch (JSONException | ParseException e) {
                    // A JSON or date error stops processing at that entry. Views already set keep
                    // their values, and the loading error replaces the dialog.
                    e.printStackTrace();
                    EventosDetalleActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only an absent or disconnected network brings up the internet alert. Any other
                // Volley error brings up the loading error.
                EventosDetalleActivity.progressDialog.dismiss();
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
