/*
 * Fetches a phone-numbers description for one language and shows it, rendered from HTML, in
 * NumerosTelefonoActivity's static descripcion view. The constructor builds the URL and
 * getTelefonosInteres() sends the request. Every outcome dismisses the activity's static progress
 * dialog, so that dialog and the view must already be set when the response arrives. Failures show
 * either the internet alert or the loading error through dialogs.
 */
package com.lanlalor.turismo.Api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.NumerosTelefonoActivity;
import com.lanlalor.turismo.Utils.dialogs;

import org.json.JSONException;
import org.json.JSONObject;

public class getTelefonosInteres {

    private Context mContext;
    private Activity activity;
    /**
     * Base endpoint; the language is appended in the constructor, for example "?lang=en".
     */
    private static String url="https://portal.example/wp-json/generales/v1/get-telefonos";
    private RequestQueue queue;
    String url2;

    public getTelefonosInteres(Context mContext,Activity activity,String idioma){

        this.mContext=mContext;
        this.activity=activity;
        url2=url+"?lang="+idioma;

    }

    public  void getTelefonosInteres() {

        // A new Volley queue is created for each call.
        queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The response is a single JSON object, not an array. A missing descripcion
                    // key throws JSONException, which shows the loading error instead.
                    JSONObject jsonArray=new JSONObject(response);

                    // API 24 and later use the flag overload of fromHtml, older versions use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        NumerosTelefonoActivity.descripcion.setText(Html.fromHtml(jsonArray.getString("descripcion"), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        NumerosTelefonoActivity.descripcion.setText(Html.fromHtml(jsonArray.getString("descripcion")));
                    }

                    // The dialog is dismissed only after the text is set, so it stays visible
                    // while the view updates.
                    NumerosTelefonoActivity.progressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    NumerosTelefonoActivity.progressDialog.dismiss();
                    new dialogs(mContext, activity).crearAlertError();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The dismissal happens before the connectivity check, so the dialog closes
                // whichever alert follows.
                NumerosTelefonoActivity.progressDialog.dismiss();
                ConnectivityManager con = (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
                NetworkInfo info = con.getActiveNetworkInfo();
                // The internet alert appears only when there is no connected network. Other
                // request errors show the loading error.
                if (info == null || !info.isConnected()) {

                    dialogs  dialog = new dialogs(mContext,activity);
                    dialog.crearAlertInternet();
                } else {
                    new dialogs(mContext, activity).crearAlertError();
                }

            }
        });

        queue.add(stringRequest);


    }


}
