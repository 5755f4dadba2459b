/*
 * Loads the heritage page for one language. A GET returns a single JSON object: its imagen URL is
 * loaded into PatrimonioActivity's image with Picasso, its descripcion HTML becomes the
 * description text, and then the activity's progress dialog is dismissed. A failed request raises
 * the internet alert only when no network is connected.
 */
package com.lanlalor.turismo.Api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.PatrimonioActivity;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class getPatrimonio {
    private RequestQueue queue;
    String url2;
    private static String url = "https://turismo-api.example/wp-json/generales/v1/get-patrimonio";
    private Context mContext;
    private Activity activity;

    public getPatrimonio(Context context, Activity activity, String idioma){
        this.mContext = context;
        this.activity = activity;
        // The language is appended without encoding, so idioma "en" gives the base URL plus
        // "?lang=en".
        url2 = url + "?lang=" + idioma;
    }

    public void getPatrimonio(){

        // Each call creates a new request queue and sends a new request.
        queue = Volley.newRequestQueue(mContext);
        Log.e("URL", "" + url2);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // An empty imagen leaves the image view unchanged. A missing imagen or
                    // descripcion key throws JSONException, which is only printed, so the progress
                    // dialog stays open.
                    if(!jsonObject.getString("imagen").isEmpty())
                        Picasso.get().load(jsonObject.getString("imagen")).into(PatrimonioActivity.imagen);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        PatrimonioActivity.descripcion.setText(Html.fromHtml(jsonObject.getString("descripcion"), Html.FROM_HTML_MODE_COMPACT));
                    }else
                        PatrimonioActivity.descripcion.setText(Html.fromHtml(jsonObject.getString("descripcion")));
                    // The dialog is dismissed only after both fields have been applied.
                    PatrimonioActivity.progressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                // With a connected network the error ends here: no alert is shown and the progress
                // dialog is not dismissed.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    dialogs d = new dialogs(mContext, activity);
                    d.crearAlertInternet();
                }
            }
        });
        queue.add(stringRequest);
    }

    }
