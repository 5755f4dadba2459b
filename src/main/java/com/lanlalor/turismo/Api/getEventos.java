/*
 * Fetches every event as JSON and adds one row per entry straight into the events screen's layout,
 * choosing the row style from the entry's ciclo value. A caller constructs it with a context and
 * the activity, then calls the method of the same name, which creates a fresh Volley queue, queues
 * one GET and returns. The response handler fills parallel arrays indexed by entry position and
 * turns dates into a day number and a Spanish month name. It inflates each row as it goes. Tapping
 * a row opens a detail screen with the entry's title, and errors close the shared progress dialog
 * and show an alert.
 */
package com.lanlalor.turismo.Api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.EventosActivity;
import com.lanlalor.turismo.Detalles.EventosDetalleActivity;
import com.lanlalor.turismo.Detalles.FiestasDetalleActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class getEventos {

    private static String url = "https://turismo-api.example/wp-json/eventos/v1/get-full-all/";

    private String[] titulo;
    private String[] subtitulo;
    private String[] imgMiniatura;
    /**
     * Holds the ciclo of the entry currently being parsed. Each loop pass overwrites it, so it
     * only has meaning inside the loop.
     */
    int ciclo;

    /**
     * Day and month text for the start date. The month is the full name for ordinary events and
     * the short one for cyclic ones.
     */
    private String[] dia;
    private String[] mes;
    /**
     * End date text, filled only for entries whose ciclo is 1. Other slots stay null.
     */
    private String[] diaFin;
    private String[] mesFin;

    private String[] categoria;
    private Context mContext;

    private Activity activity;

    private RequestQueue queue;


    /**
     * Stores the context for the queue and inflater, and the activity for dialogs, intents and the
     * connectivity check. Nothing is fetched until getEventos is called.
     */
    public getEventos(Context context, Activity act) {
        mContext = context;
        activity = act;
    }


    /**
     * Each call builds a new queue and sends one request. Calling it twice adds a second set of
     * rows, because rows are appended and the layout is not cleared here.
     */
    public void getEventos() {
        queue = Volley.newRequestQueue(mContext);
        // The queue serves this one request, so its threads stop once the request has finished.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
            @Override
            public void onRequestFinished(Request<String> request) {
                queue.stop();
            }
        });

        // Volley delivers both callbacks on the main thread, which is why rows can be inflated and
        // added inside them.
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                JSONArray jsonArray = null;

                try {
                    // A body that is not a JSON array throws JSONException here, before any array
                    // or row is created.
                    jsonArray = new JSONArray(s);

                    // All eight arrays share one length, so index n in each refers to the same
                    // entry. A new response replaces them, and the click listeners below read
                    // titulo through the field at tap time.
                    titulo = new String[jsonArray.length()];
                    categoria = new String[jsonArray.length()];
                    imgMiniatura = new String[jsonArray.length()];
                    dia = new String[jsonArray.length()];
                    mes = new String[jsonArray.length()];
                    subtitulo = new String[jsonArray.length()];
                    diaFin = new String[jsonArray.length()];
                    mesFin = new String[jsonArray.length()];

                    for (int n = 0; n < jsonArray.length(); n++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On API level 24 and later the flag form of fromHtml is used, since
                            // older releases only offer the one-argument form. Entities are
                            // decoded either way, so Feria &amp; Toros reads Feria & Toros.
                            titulo[n] = String.valueOf(Html.fromHtml(jsonArray.getJSONObject(n).getString("titulo"), Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            titulo[n] = String.valueOf(Html.fromHtml(jsonArray.getJSONObject(n).getString("titulo")));
                        }

                        // getString throws when categoria or subtitulo is missing, which also ends
                        // the loop and goes to the catch.
                        categoria[n] = jsonArray.getJSONObject(n).getString("categoria");
                        subtitulo[n] = jsonArray.getJSONObject(n).getString("subtitulo");
                        // getInt throws if ciclo is missing or not numeric. That aborts the whole
                        // loop, and the loading error shows over the rows already added.
                        ciclo = jsonArray.getJSONObject(n).getInt("ciclo");

                        String dia_inicio = jsonArray.getJSONObject(n).getString("fecha_inicio");

                        // SimpleDateFormat is lenient by default, so an out-of-range day rolls
                        // forward; day 32 of month 01 parses as the first of February. Text that
                        // does not fit dd-MM-yyyy at all throws ParseException.
                        Date date = new SimpleDateFormat("dd-MM-yyyy").parse(dia_inicio);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);

                        // The day comes from an int, so a day part of 05 is shown as 5, without
                        // the leading zero.
                        dia[n] = cal.get(Calendar.DAY_OF_MONTH) + "";

                        String mes_n = "";

                        // Calendar months count from zero and the constants match those values, so
                        // a month part of 08 in the string gives AUGUST here and mes_n becomes
                        // AGOSTO. The twelve checks exclude one another, so at most one assignment
                        // runs.
                        if (cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                            mes_n = "ENERO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                            mes_n = "FEBRERO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.MARCH) {
                            mes_n = "MARZO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.APRIL) {
                            mes_n = "ABRIL";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.MAY) {
                            mes_n = "MAYO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.JUNE) {
                            mes_n = "JUNIO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.JULY) {
                            mes_n = "JULIO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.AUGUST) {
                            mes_n = "AGOSTO";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.SEPTEMBER) {
                            mes_n = "SEPTIEMBRE";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.OCTOBER) {
                            mes_n = "OCTUBRE";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.NOVEMBER) {
                            mes_n = "NOVIEMBRE";
                        }
                        if (cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
                            mes_n = "DICIEMBRE";
                        }

                        mes[n] = mes_n;

                        // Cyclic entries carry an end date and use abbreviated month names
                        if (ciclo == 1) {
                            // The day is the same value computed above. Only the month text
                            // changes in this branch.
                            dia[n] = cal.get(Calendar.DAY_OF_MONTH) + "";

                            String mes_m = "";

                            if (cal.get(Calendar.MONTH) == Calendar.JANUARY) {
                                mes_m = "ENE";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                                mes_m = "FEB";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.MARCH) {
                                mes_m = "MAR";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.APRIL) {
                                mes_m = "ABR";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.MAY) {
                                mes_m = "MAY";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.JUNE) {
                                mes_m = "JUN";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.JULY) {
                                mes_m = "JUL";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.AUGUST) {
                                mes_m = "AGO";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.SEPTEMBER) {
                                mes_m = "SEP";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.OCTOBER) {
                                mes_m = "OCT";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.NOVEMBER) {
                                mes_m = "NOV";
                            }
                            if (cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
                                mes_m = "DIC";
                            }

                            // This replaces the full month name stored a moment earlier, so a
                            // cyclic entry starting in August shows AGO, not AGOSTO.
                            mes[n] = mes_m;


                            // fecha_fin is read only when ciclo is 1. A missing key here throws
                            // JSONException and ends the loop through the catch.
                            String fechaFin = jsonArray.getJSONObject(n).getString("fecha_fin");

                            Date dateFin = new SimpleDateFormat("dd-MM-yyyy").parse(fechaFin);
                            Calendar calFin = Calendar.getInstance();
                            calFin.setTime(dateFin);

                            // Same day and month conversion as the start date, taken from its own
                            // Calendar so the start values are left intact.
                            diaFin[n] = calFin.get(Calendar.DAY_OF_MONTH) + "";

                            String mes_z = "";
                            if (calFin.get(Calendar.MONTH) == Calendar.JANUARY) {
                                mes_z = "ENE";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.FEBRUARY) {
                                mes_z = "FEB";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.MARCH) {
                                mes_z = "MAR";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.APRIL) {
                                mes_z = "ABR";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.MAY) {
                                mes_z = "MAY";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.JUNE) {
                                mes_z = "JUN";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.JULY) {
                                mes_z = "JUL";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.AUGUST) {
                                mes_z = "AGO";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.SEPTEMBER) {
                                mes_z = "SEP";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.OCTOBER) {
                                mes_z = "OCT";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.NOVEMBER) {
                                mes_z = "NOV";
                            }
                            if (calFin.get(Calendar.MONTH) == Calendar.DECEMBER) {
                                mes_z = "DIC";
                            }

                            mesFin[n] = mes_z;
                        }


                        // optString returns an empty string for a missing key instead of throwing,
                        // so entries without img_destacada keep a null slot in imgMiniatura.
                        String imagenOk = jsonArray.getJSONObject(n).optString("img_destacada");
                        if (!imagenOk.isEmpty()) {
                            imgMiniatura[n] = jsonArray.getJSONObject(n).getString("img_destacada");
                        }

                        // Rows are added to the layout inside the loop, so each finished entry is
                        // visible even if a later one fails. A ciclo other than 0 or 1 is parsed
                        // but gets no row.
                        if (ciclo == 0) {
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            LayoutInflater inflater = LayoutInflater.from(mContext);
                            // Inflating with a null parent means the row takes its size only from
                            // parms when it is added below.
                            View fila = inflater.inflate(R.layout.listview_eventos, null);

                            ImageView img = fila.findViewById(R.id.imagenEvento);
                            TextView cat = fila.findViewById(R.id.categoriaEvento);
                            TextView dia_inicio_eventos = fila.findViewById(R.id.diaInicioEventos);
                            TextView mes_inicio_eventos = fila.findViewById(R.id.mesInicioEventos);
                            TextView titulo_1 = fila.findViewById(R.id.tituloEvento);
                            TextView subtitulo_1 = fila.findViewById(R.id.subtituloEvento);

                            // Picasso loads the image in the background and sets it on the view
                            // once it arrives.
                            Picasso.get().load(imgMiniatura[n]).into(img);
                            cat.setText(categoria[n]);
                            dia_inicio_eventos.setText(dia[n]);
                            mes_inicio_eventos.setText(mes[n]);
                            titulo_1.setText(titulo[n]);
                            subtitulo_1.setText(subtitulo[n]);

                            // The anonymous listener needs an effectively final copy of the loop
                            // index.
                            final int finalN = n;
                            fila.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, EventosDetalleActivity.class);
                                    // Only the decoded title travels in the intent, under the key
                                    // titulo. No other field of the entry is passed.
                                    intent.putExtra("titulo", titulo[finalN]);
                                    activity.startActivity(intent);

                                }
                            });


                            // addView with parms makes the row fill the layout's width and wrap
                            // its content in height.
                            EventosActivity.listaEventos.addView(fila, parms);
                        }

                        if (ciclo == 1) {
                            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                            LayoutInflater inflater = LayoutInflater.from(mContext);
                            // Cyclic entries use the fiesta row layout, which has slots for both
                            // start and end dates. They open the fiesta detail screen instead of
                            // the event one.
                            View fila = inflater.inflate(R.layout.listview_fiestas, null);

                            ImageView img = fila.findViewById(R.id.imagenFiesta);
                            TextView dia_inicio_fiestas = fila.findViewById(R.id.diaInicioFiestas);
                            TextView mes_inicio_fiestas = fila.findViewById(R.id.mesInicioFiestas);
                            TextView dia_fin_fiestas = fila.findViewById(R.id.diaFinFiestas);
                            TextView mes_fin_fiestas = fila.findViewById(R.id.mesFinFiestas);
                            TextView titulo_1 = fila.findViewById(R.id.tituloFiesta);
                            TextView subtitulo_1 = fila.findViewById(R.id.subtituloFiesta);
                            TextView cat_fiesta = fila.findViewById(R.id.categoriaFiesta);

                            Picasso.get().load(imgMiniatura[n]).into(img);
                            dia_inicio_fiestas.setText(dia[n]);
                            mes_inicio_fiestas.setText(mes[n]);
                            dia_fin_fiestas.setText(diaFin[n]);
                            mes_fin_fiestas.setText(mesFin[n]);
                            titulo_1.setText(titulo[n]);
                            subtitulo_1.setText(subtitulo[n]);
                            cat_fiesta.setText(categoria[n]);

                            final int finalN = n;
                            fila.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(activity, FiestasDetalleActivity.class);
                                    intent.putExtra("titulo", titulo[finalN]);

                                    activity.startActivity(intent);

                                }
                            });


                            EventosActivity.listaEventos.addView(fila, parms);
                        }
                    }

                    // Writes each image address to the error log under the tag IMAGEN, or the text
                    // null for an entry without one.
                    for (int i = 0; i < imgMiniatura.length; i++) {
                        Log.e("IMAGEN", "" + imgMiniatura[i]);
                    }


                    // Dismissed here once every entry parsed. A JSON or date error jumps to the
                    // catch, which dismisses it and shows the loading error.
                    EventosActivity.progressDialog.dismiss();

                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    EventosActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                EventosActivity.progressDialog.dismiss();

                // getActiveNetworkInfo returns null when nothing is active, and that case counts
                // as disconnected.
                ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

                // A missing connection shows the no-internet dialog. Errors on a live network
                // show the loading error.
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
