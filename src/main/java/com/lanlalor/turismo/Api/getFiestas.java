/*
 * Fetches the activities list as JSON and shows it on the fiestas screen through a list adapter. A
 * caller builds it with a context and the activity, then calls the method of the same name, which
 * makes a new Volley queue, queues one GET and returns. The handler fills seven parallel arrays,
 * one slot per entry, turning each start and end date into a day number and a three-letter Spanish
 * month. It then hands all of them to the adapter at once. Failures close the shared progress
 * dialog and show an alert, and answers arriving after the activity is destroyed are dropped.
 */
package com.lanlalor.turismo.Api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.FiestasActivity;
import com.lanlalor.turismo.Utils.adapterFiestas;
import com.lanlalor.turismo.Utils.dialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class getFiestas {

    private static String url = "https://turismo-api.example/wp-json/actividades/v1/get-all";

    private String[] titulo;
    private String[] subtitulo;
    private String[] imgMiniatura;

    /**
     * Start and end dates as display text: a day number without a leading zero and a short Spanish
     * month such as AGO.
     */
    private String[] diaInicio;
    private String[] mesInicio;
    private String[] diaFin;
    private String[] mesFin;

    private Context mContext;

    private Activity activity;

    private RequestQueue queue;

    /**
     * Keeps the context for the queue and layout manager, and the activity for the adapter,
     * dialogs and the connectivity check. Nothing runs until getFiestas is called.
     */
    public getFiestas(Context context, Activity act) {
        mContext = context;
        activity = act;
    }


    /**
     * Each call builds its own queue. The adapter is replaced, not appended to, so a second call
     * shows only the newest list.
     */
    public void getFiestas() {
        queue = Volley.newRequestQueue(mContext);
        // The queue serves this one request, so its threads stop once the request has finished.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                queue.stop();
            }
        });

        // Volley delivers both callbacks on the main thread, so the adapter and dialogs can be
        // touched there.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                // A screen closed before the answer came has let go of its views.
                if (activity.isDestroyed()) {
                    return;
                }
                JSONArray jsonArray = null;

                try {
                    // A body that is not a JSON array throws JSONException here, and the catch
                    // shows the loading error.
                    jsonArray = new JSONArray(s);


                    // All arrays share the entry count, so index n in each refers to the same
                    // entry when the adapter reads them.
                    titulo = new String[jsonArray.length()];
                    subtitulo = new String[jsonArray.length()];
                    imgMiniatura = new String[jsonArray.length()];

                    diaInicio = new String[jsonArray.length()];
                    mesInicio = new String[jsonArray.length()];
                    diaFin = new String[jsonArray.length()];
                    mesFin = new String[jsonArray.length()];

                    for (int n = 0; n < jsonArray.length(); n++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From API level 24 the flag form of fromHtml is used, since older
                            // systems only have the one-argument form. Either way entities are
                            // decoded.
                            titulo[n] = String.valueOf(Html.fromHtml(jsonArray.getJSONObject(n).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            titulo[n] = String.valueOf(Html.fromHtml(jsonArray.getJSONObject(n).getString("titulo")));
                        }

                        // A missing subtitulo throws and leads to the catch.
                        subtitulo[n] = jsonArray.getJSONObject(n).getString("subtitulo");

                        // getString throws if fecha_inicio or fecha_fin is missing, and a
                        // malformed date throws ParseException. Either one stops the loop, so
                        // nothing is bound and the loading error shows.
                        String dia_inicio = jsonArray.getJSONObject(n).getString("fecha_inicio");

                        // The parser is lenient by default, so a day part of 31 in month 02 rolls
                        // into March rather than failing. Only text not shaped like dd-MM-yyyy
                        // throws.
                        Date date = new SimpleDateFormat("dd-MM-yyyy").parse(dia_inicio);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        // The day comes from an int, so a day part of 05 becomes 5.
                        diaInicio[n] = cal.get(Calendar.DAY_OF_MONTH) + "";

                        String mes_n = "";

                        // Calendar months count from zero and the constants match, so a month part
                        // of 08 maps to AUGUST and gives AGO. The checks exclude one another, so
                        // one assignment runs.
                        if (cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                            mes_n = "ENE";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                            mes_n = "FEB";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.MARCH) {
                            mes_n = "MAR";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.APRIL) {
                            mes_n = "ABR";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.MAY) {
                            mes_n = "MAY";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.JUNE) {
                            mes_n = "JUN";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.JULY) {
                            mes_n = "JUL";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.AUGUST) {
                            mes_n = "AGO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.SEPTEMBER) {
                            mes_n = "SEP";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.OCTOBER) {
                            mes_n = "OCT";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.NOVEMBER) {
                            mes_n = "NOV";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
                            mes_n = "DIC";
                        }

                        mesInicio[n] = mes_n;


                        String dia_fin = jsonArray.getJSONObject(n).getString("fecha_fin");

                        Date dateF = new SimpleDateFormat("dd-MM-yyyy").parse(dia_fin);
                        // The Calendar is reused for the end date only after the start values are
                        // stored.
                        cal = Calendar.getInstance();
                        cal.setTime(dateF);

                        diaFin[n] = cal.get(Calendar.DAY_OF_MONTH) + "";

                        String mesF = "";

                        if (cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                            mesF = "ENE";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                            mesF = "FEB";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.MARCH) {
                            mesF = "MAR";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.APRIL) {
                            mesF = "ABR";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.MAY) {
                            mesF = "MAY";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.JUNE) {
                            mesF = "JUN";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.JULY) {
                            mesF = "JUL";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.AUGUST) {
                            mesF = "AGO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.SEPTEMBER) {
                            mesF = "SEP";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.OCTOBER) {
                            mesF = "OCT";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.NOVEMBER) {
                            mesF = "NOV";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
                            mesF = "DIC";
                        }

                        mesFin[n] = mesF;


                        // getString throws if img_destacada is missing, while an empty value
                        // leaves the slot null. When it is present, the address stored comes from
                        // img_miniatura.
                        String imagenOk = jsonArray.getJSONObject(n).getString("img_destacada");
                        if (!imagenOk.isEmpty()) {
                            imgMiniatura[n] = jsonArray.getJSONObject(n).getString("img_miniatura");
                        }
                    }

                    // Writes each stored image address to the error log under the tag IMAGEN, or
                    // the text null for an empty slot.
                    for (int i = 0; i < imgMiniatura.length; i++) {
                        Log.e("IMAGEN", "" + imgMiniatura[i]);
                    }

                    // The adapter receives all seven arrays in this order. It is built only after
                    // every entry parsed, so a failure leaves the list as it was.
                    adapterFiestas listAdapter = new adapterFiestas(activity, titulo, subtitulo, imgMiniatura, diaInicio, mesInicio, diaFin, mesFin);

                    FiestasActivity.listaFiestas.setLayoutManager(new LinearLayoutManager(mContext));
                    FiestasActivity.listaFiestas.setAdapter(listAdapter);

                    // Dismissed only after the adapter is set.
                    FiestasActivity.progressDialog.dismiss();


                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    FiestasActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Same guard as the success path: a destroyed activity gets neither a dialog
                // change nor a new alert.
                if (activity.isDestroyed()) {
                    return;
                }
                FiestasActivity.progressDialog.dismiss();

                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                // getActiveNetworkInfo returns null when nothing is active, which counts as
                // disconnected.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                // A missing connection shows the no-internet dialog. Server errors on a live
                // network show the loading error.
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
