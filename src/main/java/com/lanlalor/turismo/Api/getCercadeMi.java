/*
 * Fetches six categories of places as JSON arrays and draws each element as a labelled icon on
 * CercademiActivity's map. Each public method sends one GET to its category's endpoint and returns
 * at once. When the response arrives, the method parses latitud and longitud, registers the
 * category icon on CercademiActivity.style_, creates a symbol through
 * CercademiActivity.symbolManager and appends it to that category's static list. The six methods
 * share one Volley queue and may be called in any order, but both map objects must exist before
 * any response is handled. Errors show the no-internet dialog only when no connection is active.
 */
package com.lanlalor.turismo.Api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanlalor.turismo.Activities.CercademiActivity;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.dialogs;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An instance holds only the context, the activity and the queue; the symbol lists are static, so
 * they outlive it.
 */
public class getCercadeMi {
    private Context mContext;
    private Activity activity;
    /** Created by the first category request; the others share it. */
    private RequestQueue queue;


    /**
     * The endpoints are requested without any language or position parameter, so each response
     * holds every place of its category, not only nearby ones.
     */
    private static String urlComer = "https://content.example/wp-json/restaurantes/v1/get-all";
    private static String urlDormir = "https://content.example/wp-json/alojamientos/v1/get-all";
    private static String urlPlayas = "https://content.example/wp-json/playas/v1/get-all";
    private static String urlOficinas = "https://content.example/wp-json/oficina/v1/get-all";
    private static String urlPuntos = "https://content.example/wp-json/puntos/v1/get-all";
    private static String urlAparcamientos = "https://content.example/wp-json/aparcamientos/v1/get-all";
    /**
     * Holds the most recently created symbol of any category; each create call in any method
     * overwrites it.
     */
    public static Symbol symbol;
    /**
     * These lists are static and only appended to here, so they grow across calls and across
     * instances. A second call of the same method adds another full set of symbols next to the
     * first.
     */
    public static ArrayList<Symbol> simbolosComer = new ArrayList<>();
    public static ArrayList<Symbol> simbolosDormir = new ArrayList<>();
    public static ArrayList<Symbol> simbolosPlaya = new ArrayList<>();
    public static ArrayList<Symbol> simbolosOficina = new ArrayList<>();
    public static ArrayList<Symbol> simbolosPunto = new ArrayList<>();
    public static ArrayList<Symbol> simbolosAparcamiento = new ArrayList<>();

    /**
     * Image ids in the map style. Each method registers its drawable under its id, and its symbols
     * refer to the image by the same string, so the two must match exactly.
     */
    String ID_ICON_COMER = "comer";
    String ID_ICON_DORMIR = "dormir";
    String ID_ICON_PLAYA = "playa";
    String ID_ICON_OFICINA = "oficina";
    String ID_ICON_PUNTO = "punto";
    String ID_ICON_APARCAMIENTO = "aparcamiento";


    public getCercadeMi(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.activity = activity;
    }

    public void getCercadeMiComer() {
        // The null check appears in every method because callers may start with any category;
        // whichever runs first creates the queue. It is never stopped here, so it keeps its
        // threads for later requests.
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlComer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);


                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Coordinates arrive as strings. For example, "28.1" parses to 28.1, while
                        // a non-numeric value makes Double.parseDouble throw
                        // NumberFormatException, which the catch below treats like malformed JSON.
                        String longitud = jsonArray.getJSONObject(i).getString("longitud");
                        String latitud = jsonArray.getJSONObject(i).getString("latitud");

                        // Runs once per element with the same id, so the image under ID_ICON_COMER
                        // is set again each time. It must be in the style before a symbol that
                        // names it is created.
                        CercademiActivity.style_.addImage(ID_ICON_COMER, activity.getResources().getDrawable(R.mipmap.ic_fragment_map_map_marker_food));
                        // LatLng takes latitude first, the reverse of the order in which the
                        // fields were read above. The label is anchored at its top edge and offset
                        // 2.5 ems downward, which places it below the icon.
                        SymbolOptions symbolOptions = new SymbolOptions()
                                .withLatLng(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)))
                                .withTextField(jsonArray.getJSONObject(i).getString("titulo"))
                                .withTextSize(10.0f)
                                .withTextColor("#000000")
                                .withIconSize(1f)
                                .withTextAnchor("top")
                                .withTextOffset(new Float[]{0.0f, 2.5f})
                                .withIconImage(ID_ICON_COMER);
                        // create draws the symbol on the map at once. Symbols created before a
                        // JSONException or a coordinate that is not a number stay on the map and
                        // in the list, and the rest of the array is skipped.
                        symbol = CercademiActivity.symbolManager.create(symbolOptions);
                        simbolosComer.add(symbol);


                    }

                } catch (JSONException | NumberFormatException e) {
                    // Parse failures are only logged. No dialog is shown, and the category is left
                    // partly or wholly unplotted.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error while a network is active, such as a server error or a timeout, ends
                // without a message to the user.
                ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {

                    new dialogs(mContext, activity).crearAlertInternet();

                }

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Same flow as getCercadeMiComer, using the dormir endpoint, the accommodation marker and
     * simbolosDormir.
     */
    public void getCercadeMiDormir() {
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlDormir, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String longitud = jsonArray.getJSONObject(i).getString("longitud");
                        String latitud = jsonArray.getJSONObject(i).getString("latitud");
                        // The icon is registered before the first symbol that names ID_ICON_DORMIR
                        // is created.
                        CercademiActivity.style_.addImage(ID_ICON_DORMIR, activity.getResources().getDrawable(R.mipmap.ic_fragment_map_map_marker_accommodation));
                        SymbolOptions symbolOptions = new SymbolOptions()
                                .withLatLng(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)))
                                .withTextField(jsonArray.getJSONObject(i).getString("titulo"))
                                .withTextSize(10.0f)
                                .withTextColor("#000000")
                                .withIconSize(1f)
                                .withTextAnchor("top")
                                .withTextOffset(new Float[]{0.0f, 2.5f})
                                .withIconImage(ID_ICON_DORMIR);
                        symbol = CercademiActivity.symbolManager.create(symbolOptions);
                        simbolosDormir.add(symbol);
                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {

                    new dialogs(mContext, activity).crearAlertInternet();

                }

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Same flow as getCercadeMiComer, using the playas endpoint, the beach marker and
     * simbolosPlaya.
     */
    public void getCercadeMiPlayas() {
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlPlayas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String longitud = jsonArray.getJSONObject(i).getString("longitud");
                        String latitud = jsonArray.getJSONObject(i).getString("latitud");
                        CercademiActivity.style_.addImage(ID_ICON_PLAYA, activity.getResources().getDrawable(R.mipmap.ic_fragment_map_map_marker_beach));

                        SymbolOptions symbolOptions = new SymbolOptions()
                                .withLatLng(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)))
                                .withTextField(jsonArray.getJSONObject(i).getString("titulo"))
                                .withTextSize(10.0f)
                                .withTextColor("#000000")
                                .withIconSize(1f)
                                .withTextAnchor("top")
                                .withTextOffset(new Float[]{0.0f, 2.5f})
                                .withIconImage(ID_ICON_PLAYA);
                        symbol = CercademiActivity.symbolManager.create(symbolOptions);
                        simbolosPlaya.add(symbol);


                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {

                    new dialogs(mContext, activity).crearAlertInternet();

                }

            }
        });
        queue.add(stringRequest);
    }


    /**
     * Same flow as the other categories, except that the office icon comes from a drawable rather
     * than a mipmap and is drawn larger.
     */
    public void getCercadeMiOficinas() {
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlOficinas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String longitud = jsonArray.getJSONObject(i).getString("longitud");
                        String latitud = jsonArray.getJSONObject(i).getString("latitud");
                        // The image registered here is looked up by ID_ICON_OFICINA when each
                        // office symbol below is created.
                        CercademiActivity.style_.addImage(ID_ICON_OFICINA, activity.getResources().getDrawable(R.drawable.oficinas_mapa));

                        // withIconSize is set twice; the later call wins, so office icons are
                        // drawn at 1.7 times their image size instead of 1.
                        SymbolOptions symbolOptions = new SymbolOptions()
                                .withLatLng(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)))
                                .withTextField(jsonArray.getJSONObject(i).getString("titulo"))
                                .withTextSize(10.0f)
                                .withTextColor("#000000")
                                .withIconSize(1f)
                                .withTextAnchor("top")
                                .withTextOffset(new Float[]{0.0f, 2.5f})
                                .withIconImage(ID_ICON_OFICINA)
                                .withIconSize(1.7f);
                        symbol = CercademiActivity.symbolManager.create(symbolOptions);
                        simbolosOficina.add(symbol);

                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {

                    new dialogs(mContext, activity).crearAlertInternet();

                }

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Same flow as getCercadeMiComer, using the puntos endpoint, the patrimony marker and
     * simbolosPunto.
     */
    public void getCercadeMiPuntos() {
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlPuntos, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String longitud = jsonArray.getJSONObject(i).getString("longitud");
                        String latitud = jsonArray.getJSONObject(i).getString("latitud");
                        CercademiActivity.style_.addImage(ID_ICON_PUNTO, activity.getResources().getDrawable(R.mipmap.ic_fragment_map_map_marker_patrimony));
                        SymbolOptions symbolOptions = new SymbolOptions()
                                .withLatLng(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)))
                                .withTextField(jsonArray.getJSONObject(i).getString("titulo"))
                                .withTextSize(10.0f)
                                .withTextColor("#000000")
                                .withIconSize(1f)
                                .withTextAnchor("top")
                                .withTextOffset(new Float[]{0.0f, 2.5f})
                                .withIconImage(ID_ICON_PUNTO);
                        // Each created symbol is kept in simbolosPunto so the activity can reach
                        // this category's symbols later.
                        symbol = CercademiActivity.symbolManager.create(symbolOptions);
                        simbolosPunto.add(symbol);


                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {

                    new dialogs(mContext, activity).crearAlertInternet();

                }

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Unlike the other five methods, labels come from the nombre field rather than titulo; an
     * element without nombre throws JSONException and stops the loop.
     */
    public void getCercademiAparcamientos() {
        if (queue == null) queue = Volley.newRequestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlAparcamientos, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String longitud = jsonArray.getJSONObject(i).getString("longitud");
                        String latitud = jsonArray.getJSONObject(i).getString("latitud");
                        CercademiActivity.style_.addImage(ID_ICON_APARCAMIENTO, activity.getResources().getDrawable(R.drawable.parking_mapa));
                        // As with offices, the later withIconSize call wins, so parking icons are
                        // drawn at 1.7 times their image size.
                        SymbolOptions symbolOptions = new SymbolOptions()
                                .withLatLng(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)))
                                .withTextField(jsonArray.getJSONObject(i).getString("nombre"))
                                .withTextSize(10.0f)
                                .withTextColor("#000000")
                                .withIconSize(1f)
                                .withTextAnchor("top")
                                .withTextOffset(new Float[]{0.0f, 2.5f})
                                .withIconImage(ID_ICON_APARCAMIENTO)
                                .withIconSize(1.7f);

                        symbol = CercademiActivity.symbolManager.create(symbolOptions);
                        simbolosAparcamiento.add(symbol);


                    }

                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
                // The no-internet dialog appears only when no network is connected; other errors
                // for this category are dropped silently.
                if (networkInfo == null || !networkInfo.isConnected()) {

                    new dialogs(mContext, activity).crearAlertInternet();

                }

            }
        });
        queue.add(stringRequest);
    }
}
