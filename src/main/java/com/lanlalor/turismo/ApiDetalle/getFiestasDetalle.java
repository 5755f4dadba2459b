/*
 * Fetches every event from the full events endpoint, with no language parameter, and fills
 * FiestasDetalleActivity's static views from the entry whose titulo matches the requested one,
 * ignoring case. getFiestasDetalle sends a single GET through a new Volley queue. The success
 * listener renders title and description from HTML, builds a date range from fecha_inicio and
 * fecha_fin with abbreviated Spanish months, loads the featured image and binds the más info
 * button to the entry's link. Every failure path dismisses the activity's progressDialog and then
 * shows an alert from dialogs, so the activity must have set its static views and dialog
 * beforehand.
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
import com.lanlalor.turismo.Detalles.FiestasDetalleActivity;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class getFiestasDetalle {

    /**
     * Requested exactly as written; the constructor adds no query to it.
     */
    private static String url = "https://agenda-turismo.example/wp-json/eventos/v1/get-full-all/";
    private Context mContext;
    private Activity activity;
    private RequestQueue queue;
    private String titulo;

    /**
     * Stores the context, activity and title; no network work happens until getFiestasDetalle
     * runs.
     */
    public getFiestasDetalle(Context context, Activity activity,String titulo) {
        this.mContext = context;
        this.activity = activity;
        this.titulo = titulo;
    }

    public void getFiestasDetalle() {
        // A fresh queue per call means repeated calls send separate requests whose listeners both
        // write to the same static views.
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // All entries are scanned; with duplicate titles each match overwrites the
                        // views and the last one wins. A null titulo matches nothing.
                        if(jsonArray.getJSONObject(i).getString("titulo").equalsIgnoreCase(titulo)) {
                            Log.e("Estamos","dentro :)");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FiestasDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                            }else{
                                FiestasDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion")));
                            }
                            // The title also goes through Html.fromHtml, so entities or tags in it
                            // are rendered rather than shown literally. The two-argument form
                            // exists only from API 24 (N).
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FiestasDetalleActivity.titulo.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                            }else{
                                FiestasDetalleActivity.titulo.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("titulo")));
                            }
                            FiestasDetalleActivity.subtitulo.setText(jsonArray.getJSONObject(i).getString("subtitulo"));

                            //Formateo de fecha
                            String dateString = jsonArray.getJSONObject(i).getString("fecha_inicio");

                            // One dd-MM-yyyy parser, using the default locale and time zone,
                            // serves both dates. A string that cannot be parsed from its start
                            // throws ParseException and sends control to the catch. The default
                            // lenient mode turns overflowing values such as day 32 into the
                            // following month.
                            SimpleDateFormat dateSdf = new SimpleDateFormat("dd-MM-yyyy");

                            Date date = dateSdf.parse(dateString);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            Log.e("Fecha de inicio", ""+calendar.get(calendar.DAY_OF_MONTH) );
                            // Starts fecha with the start day alone, without a leading zero. The
                            // month and the end date are appended in later steps, so this order
                            // must be kept.
                            FiestasDetalleActivity.fecha.setText(""+calendar.get(calendar.DAY_OF_MONTH));

                            // Calendar months run from 0 for JANUARY to 11 for DECEMBER, and each
                            // maps to a three-letter Spanish abbreviation. Month 02 in the string
                            // gives MONTH 1 and mes FEB.
                            String mes = "";
                            if (calendar.get(calendar.MONTH) == Calendar.JANUARY)
                                mes = "ENE";
                            if (calendar.get(calendar.MONTH) == Calendar.FEBRUARY)
                                mes = "FEB";
                            if (calendar.get(calendar.MONTH) == Calendar.MARCH)
                                mes = "MAR";
                            if (calendar.get(calendar.MONTH) == Calendar.APRIL)
                                mes = "ABR";
                            if (calendar.get(calendar.MONTH) == Calendar.MAY)
                                mes = "MAY";
                            if (calendar.get(calendar.MONTH) == Calendar.JUNE)
                                mes = "JUN";
                            if (calendar.get(calendar.MONTH) == Calendar.JULY)
                                mes = "JUL";
                            if (calendar.get(calendar.MONTH) == Calendar.AUGUST)
                                mes = "AGO";
                            if (calendar.get(calendar.MONTH) == Calendar.SEPTEMBER)
                                mes = "SEP";
                            if (calendar.get(calendar.MONTH) == Calendar.OCTOBER)
                                mes = "OCT";
                            if (calendar.get(calendar.MONTH) == Calendar.NOVEMBER)
                                mes = "NOV";
                            if (calendar.get(calendar.MONTH) == Calendar.DECEMBER)
                                mes = "DIC";
                            FiestasDetalleActivity.fecha.setText(FiestasDetalleActivity.fecha.getText()+" "+mes);

                            // The same calendar is reused for the end date; the start values have
                            // already been written into fecha, so overwriting them here loses
                            // nothing.
                            String endDate = jsonArray.getJSONObject(i).getString("fecha_fin");
                            Date end = dateSdf.parse(endDate);
                            calendar.setTime(end);
                            // Builds the range piece by piece: a start of 28 in month 02 and an
                            // end of 3 in month 03 give 28 FEB - 3 MAR.
                            FiestasDetalleActivity.fecha.setText(FiestasDetalleActivity.fecha.getText()+" - "+calendar.get(calendar.DAY_OF_MONTH));
                            Log.e("Fecha de fin", ""+calendar.get(calendar.DAY_OF_MONTH) );
                            // The same twelve-way mapping runs again, now on the end month.
                            mes = "";
                            if (calendar.get(calendar.MONTH) == Calendar.JANUARY)
                                mes = "ENE";
                            if (calendar.get(calendar.MONTH) == Calendar.FEBRUARY)
                                mes = "FEB";
                            if (calendar.get(calendar.MONTH) == Calendar.MARCH)
                                mes = "MAR";
                            if (calendar.get(calendar.MONTH) == Calendar.APRIL)
                                mes = "ABR";
                            if (calendar.get(calendar.MONTH) == Calendar.MAY)
                                mes = "MAY";
                            if (calendar.get(calendar.MONTH) == Calendar.JUNE)
                                mes = "JUN";
                            if (calendar.get(calendar.MONTH) == Calendar.JULY)
                                mes = "JUL";
                            if (calendar.get(calendar.MONTH) == Calendar.AUGUST)
                                mes = "AGO";
                            if (calendar.get(calendar.MONTH) == Calendar.SEPTEMBER)
                                mes = "SEP";
                            if (calendar.get(calendar.MONTH) == Calendar.OCTOBER)
                                mes = "OCT";
                            if (calendar.get(calendar.MONTH) == Calendar.NOVEMBER)
                                mes = "NOV";
                            if (calendar.get(calendar.MONTH) == Calendar.DECEMBER)
                                mes = "DIC";
                            // fecha's final text has the form start day, start month, a dash, end
                            // day, end month. Equal months are still written twice, as in 10 AGO -
                            // 15 AGO.
                            FiestasDetalleActivity.fecha.setText(FiestasDetalleActivity.fecha.getText()+" "+mes);

                            FiestasDetalleActivity.infoExtra.setText(jsonArray.getJSONObject(i).getString("info_extra"));

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                FiestasDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                            } else {
                                FiestasDetalleActivity.descripcion.setText(Html.fromHtml(jsonArray.getJSONObject(i).getString("descripcion")));
                            }
                            FiestasDetalleActivity.lugar.setText(jsonArray.getJSONObject(i).getString("espacio"));
                            FiestasDetalleActivity.categoria.setText(jsonArray.getJSONObject(i).getString("categoria"));
                            Log.e("Info extra",jsonArray.getJSONObject(i).getString("info_extra"));
                            // An empty img_destacada leaves the image view untouched instead of
                            // giving Picasso an empty path.
                            if (!jsonArray.getJSONObject(i).getString("img_destacada").isEmpty()) {
                                Picasso.get().load(jsonArray.getJSONObject(i).getString("img_destacada")).into(FiestasDetalleActivity.imagenFiesta);
                            }
                            // Shadows the static url with the entry's link. The listener below
                            // captures this value, and a later match replaces the listener.
                            String url = jsonArray.getJSONObject(i).getString("enlace");
                            // ACTION_VIEW with the parsed link lets the system choose an app to
                            // open the address.
                            FiestasDetalleActivity.masinfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    activity.startActivity(browserIntent);
                                }
                            });
                        }
                    }
                    // The dialog is dismissed after the loop, whether or not an entry matches. A
                    // JSON or date error dismisses it in the catch, with the loading error.
                    FiestasDetalleActivity.progressDialog.dismiss();
                } catch (JSONException | ParseException e) {
                    // Processing stops at the failing field, so views already filled for that
                    // entry keep their new values while the loading error is shown.
                    e.printStackTrace();
                    FiestasDetalleActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only an absent or disconnected network brings up the internet alert. Any other
                // Volley error brings up the loading error.
                FiestasDetalleActivity.progressDialog.dismiss();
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
