/*
 * Downloads a JSON file of eating places for one language with Volley. It finds the entry whose
 * decoded "nombre" matches the requested title, ignoring case, and fills ComerDetalleActivity's
 * static views with name, address, hours, specialities and image. It also wires the phone, mail,
 * web and location icons to start the dialer, a mail app, a browser or CercademiActivity for that
 * entry. The constructor only stores inputs and the language URL, and getComerDetalle() sends one
 * GET on a new queue. Both listeners return at once if the activity is destroyed; otherwise they
 * dismiss the screen's progress dialog and may show an alert from dialogs.
 */
package com.lanlalor.turismo.ApiDetalle;

import static android.os.Build.VERSION_CODES.N;
import static android.text.Html.FROM_HTML_MODE_COMPACT;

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
import com.lanlalor.turismo.Detalles.ComerDetalleActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class getComerDetalle {

    private RequestQueue queue;
    private Context mContext;
    /**
     * Static base address of the JSON file; each constructor appends its own language query.
     */
    private static String url = "https://files.example/app/solorestll.json";
    private String titulo;
    private Activity activity;
    /**
     * Scratch field for the decoded name of the entry being examined; after the loop it holds the
     * last entry's name.
     */
    private String tit;
    String urlLang;

    public getComerDetalle(Context context, Activity act, String title, String lang) {
        mContext = context;
        activity = act;
        titulo = title;
        // Example: lang "en" gives url + "?lang=en", appended without encoding.
        urlLang = url + "?lang=" + lang;
    }

    /**
     * A fresh RequestQueue is made on every call. Volley runs both listeners on the main thread,
     * where the static views are changed.
     */
    public void getComerDetalle() {
        queue = Volley.newRequestQueue(mContext);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlLang,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A screen closed before the answer came has let go of its views.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        try {
                            // A body that is not a JSON array throws JSONException, which
                            // dismisses the dialog and shows the loading alert before any view is
                            // touched.
                            JSONArray json = new JSONArray(response);
                            for (int i = 0; i < json.length(); i++){
                                // Names go through Html.fromHtml so tags and entities are resolved
                                // before comparing; API 24 (N) and later use the overload with
                                // compact mode.
                                if (Build.VERSION.SDK_INT >= N) {
                                    tit = String.valueOf(Html.fromHtml(json.getJSONObject(i).getString("nombre"), FROM_HTML_MODE_COMPACT));
                                } else {
                                    tit = String.valueOf(Html.fromHtml(json.getJSONObject(i).getString("nombre")));
                                }

                                // vuelve a decodificar como UTF-8 el texto leído como ISO-8859-1
                                tit = new String(tit.getBytes("ISO-8859-1"), "UTF-8");
                                // The comparison uses the name after HTML decoding and byte
                                // re-decoding, so the requested title must equal that form,
                                // ignoring case. Each match overwrites views and listeners, so
                                // with several matches the last one wins.
                                if (tit.equalsIgnoreCase(titulo)) {
                                    String title;
                                    if (Build.VERSION.SDK_INT >= N) {
                                        title = String.valueOf(Html.fromHtml(json.getJSONObject(i).getString("nombre"), FROM_HTML_MODE_COMPACT));
                                    } else {
                                        title = String.valueOf(Html.fromHtml(json.getJSONObject(i).getString("nombre")));
                                    }

                                    // getBytes and the String constructor with a charset name can
                                    // throw the checked UnsupportedEncodingException, handled by
                                    // the second catch.
                                    String titl = new String(title.getBytes("ISO-8859-1"), "UTF-8");
                                    ComerDetalleActivity.titulo.setText(titl);

                                    String dir =json.getJSONObject(i).getString("direccion");
                                    // The address gets the same ISO-8859-1 to UTF-8 re-decoding as
                                    // the name; hours, contacts and specialities are used as read.
                                    String direcc = new String(dir.getBytes("ISO-8859-1"), "UTF-8");
                                    ComerDetalleActivity.direccion.setText(direcc);
                                    // Hours carry literal two-character sequences: each \n becomes
                                    // a real line break and each \r is removed. Example:
                                    // "9:00\r\n14:00" shows as "9:00" and "14:00" on two lines.
                                    ComerDetalleActivity.horario.setText(json.getJSONObject(i).getString("horarios").replace("\\n", "\n").replace("\\r", ""));
                                    // optString gives an empty string for an absent key, so a
                                    // missing phone, mail or web field leaves its icon without a
                                    // listener instead of ending the parse.
                                    String telefono = json.getJSONObject(i).optString("telefono");
                                    String correo =  json.getJSONObject(i).optString("email");
                                    String web =  json.getJSONObject(i).optString("urlweb");

                                    // Both coordinates use getString, so an entry without either
                                    // key throws JSONException and ends the whole parse.
                                    String latitud = json.getJSONObject(i).getString("latitud");
                                    String longitud = json.getJSONObject(i).getString("longitud");

                                    ComerDetalleActivity.tipoComida.setText(json.getJSONObject(i).optString("especialidades"));
                                    // An empty speciality hides its whole row with GONE; a
                                    // non-empty one leaves the row's visibility as the layout set
                                    // it.
                                    if (json.getJSONObject(i).optString("especialidades").isEmpty()){
                                        ComerDetalleActivity.tipocomidaLayout.setVisibility(View.GONE);
                                    }

                                    // The check reads with optString and the load with getString;
                                    // for a non-empty value both return the same text.
                                    if (!json.getJSONObject(i).optString("img_destacada").isEmpty()){
                                        Picasso.get().load(json.getJSONObject(i).getString("img_destacada"))
                                                .into(ComerDetalleActivity.imagenComer);
                                    }

                                    // Only a non-empty phone tints the icon white and gets a click
                                    // listener here; otherwise the icon keeps its layout look.
                                    if (!telefono.isEmpty()){
                                        ComerDetalleActivity.telefono.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                        ComerDetalleActivity.telefono.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // ACTION_DIAL only opens the dialer with the number
                                                // filled in, so no call permission is needed.
                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                intent.setData(Uri.parse("tel:"+telefono));
                                                activity.startActivity(intent);
                                            }
                                        });
                                    }

                                    if (!correo.isEmpty()){
                                        ComerDetalleActivity.correo.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                        ComerDetalleActivity.correo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // ACTION_SENDTO with a mailto URI is answered by
                                                // mail apps only.
                                                Intent intent = new Intent(Intent.ACTION_SENDTO,
                                                        Uri.fromParts("mailto",correo, null));
                                                activity.startActivity(intent);
                                            }

                                        });
                                    }

                                    if (!web.isEmpty()){
                                        ComerDetalleActivity.web.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                        ComerDetalleActivity.web.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The stored address is parsed unchanged, so it must
                                                // carry its own scheme for a browser to accept the
                                                // VIEW intent.
                                                Uri uri = Uri.parse(web);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                activity.startActivity(intent);
                                            }
                                        });
                                    }


                                    // The location listener is attached for every match, with no
                                    // check on the coordinate values.
                                    ComerDetalleActivity.ubicacion.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // CercademiActivity gets the coordinates as strings
                                            // under the extras "latitud" and "longitud", the type
                                            // "comer" and the requested title, not the decoded
                                            // name.
                                            Intent i = new Intent(activity, CercademiActivity.class);
                                            i.putExtra("latitud", longitud);
                                            i.putExtra("longitud", latitud);
                                            i.putExtra("tipo", "comer");
                                            i.putExtra("titulo", titulo);
                                            activity.startActivity(i);
                                        }
                                    });
                                }
                            }
                            // This runs once, after every entry, matched or not, even for an empty
                            // array.
                            ComerDetalleActivity.progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Views set before the failing key keep their new values; the dialog
                            // closes and the loading alert appears.
                            ComerDetalleActivity.progressDialog.dismiss();
                            new dialogs(mContext, activity).crearAlertError();
                        } catch (UnsupportedEncodingException e) {
                            // Every Java platform must support ISO-8859-1 and UTF-8, so this
                            // handler only satisfies the checked exception.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in the success path, a destroyed activity skips the dialog and alerts, since
                // its window is gone.
                if (activity.isDestroyed()) {
                    return;
                }
                ComerDetalleActivity.progressDialog.dismiss();
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                // A null NetworkInfo means no active network; that case and a network that is not
                // connected show the connectivity alert, while other Volley errors show the
                // loading alert.
                if (networkInfo == null || !networkInfo.isConnected()){
                    dialogs dialogos = new dialogs(mContext, activity);
                    dialogos.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }
            }
        });
        // The request is queued asynchronously; the method returns before either listener runs.
        queue.add(stringRequest);
    }
}
