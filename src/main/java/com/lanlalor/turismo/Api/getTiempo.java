/*
 * Downloads an XML weather forecast from a fixed URL and shows it in TiempoActivity. getTiempo
 * first checks connectivity: with no network it shows a dialog and loads nothing; otherwise a
 * background thread reads the feed with a pull parser. The thread fills parallel seven-slot arrays
 * (date, sky code, maximum and minimum temperature), then posts a Runnable to the main thread.
 * That Runnable gives the arrays to adapterTiempo for the RecyclerView and shows today's
 * temperatures and icon. cargar reads the same URL separately as a DOM.
 */
package com.lanlalor.turismo.Api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.util.Xml;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanlalor.turismo.Activities.TiempoActivity;
import com.lanlalor.turismo.Modelos.Tiempo;
import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterTiempo;
import com.lanlalor.turismo.Utils.dialogs;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class getTiempo {
    /**
     * Feed address read by both getTiempo and cargar.
     */
    String url = "http://www.aemet.es/xml/municipios/localidad_38023.xml";
    /**
     * Element names matched case-insensitively while parsing.
     */
    private static final String ETIQUETA_TEMPERATURA = "temperatura";
    private static final String ETIQUETA_TEMPERATURA_MAXIMA = "maxima";
    private static final String ETIQUETA_TEMPERATURA_MINIMA = "minima";
    private static final String ETIQUETA_DIA = "dia";
    private static final String ETIQUETA_ESTADO = "estado_cielo";
    private static final String ETIQUETA_PREDICCION = "prediccion";
    private Context mContext;
    private Activity activity;

    private Tiempo[] tiempo_;
    /**
     * Each array has seven slots. Dates and sky codes share slot i for the i-th dia element. The
     * temperatures use their own counters, so they line up with the days only by order of
     * appearance.
     */
    private Date[] dia = new Date[7];
    private int[] estado_cielo = new int[7];
    private String[] temperatura_max = new String[7];
    private String[] temperatura_min = new String[7];

    private ArrayList<Tiempo> tiempoLista = new ArrayList<>();
    /**
     * Only becomes true, and nothing in this class resets it.
     */
    private boolean hayinternet = false;


    /**
     * The activity serves for system services, the RecyclerView adapter and dialogs; the context
     * is passed on to dialogs.
     */
    public getTiempo(Activity activity, Context context)
    {
        this.activity = activity;
        this.mContext = context;
    }

    /**
     * A void return makes this an ordinary method with the class's name, not a constructor. The
     * caller must build the object first and then call it.
     */
    public void getTiempo()
    {

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so both the null
        // check and isConnected are needed before the flag is set.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            hayinternet = true;
        }else{
            // Without a connection only this alert appears; the flag stays false, and no thread is
            // started.
            dialogs dialog = new dialogs(mContext, activity);
            dialog.crearAlertInternet();
        }
        if (hayinternet)
        {
            // The download and the parsing run on their own thread; the views are set on the main
            // thread through this handler.
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                public void run() {
                    XmlPullParser parser;
                    try {
                        parser = Xml.newPullParser();
                        // Four independent write positions, one per array, so each kind of element
                        // advances only its own counter.
                        int indiceEstado = 0, indiceDia = 0, indiceMaxima = 0, indiceMinima = 0;
                        // Network access is allowed explicitly on this thread
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);

                        URL url_ = new URL(url);
                        // A null encoding lets the pull parser detect the encoding from the stream
                        // itself.
                        parser.setInput(url_.openStream(), null);
                        // Moves past START_DOCUMENT, so the loop starts on the first real event.
                        Log.e("", "" + parser.next());

                        int eventType = parser.getEventType();
                        // nextText and nextTag inside the loop move the parser ahead on their own.
                        // The next() at the loop's end then continues after whatever element they
                        // consumed.
                        while (eventType != XmlPullParser.END_DOCUMENT) {


                            if (parser.getEventType() == XmlPullParser.START_TAG) {

                                // Each day takes one sky code, from its first period with one:
                                // indiceEstado stays below indiceDia until the current day has its
                                // code.
                                if (ETIQUETA_ESTADO.equalsIgnoreCase(parser.getName()) && indiceEstado < estado_cielo.length && indiceEstado < indiceDia) {
                                    // Only attribute 0 is compared with the period names, so the
                                    // period must come first among the two attributes. A period
                                    // not in this chain is skipped without reading its text, and a
                                    // later sky element can still fill the slot.
                                    if (parser.getAttributeCount() == 2) {
                                        if (parser.getAttributeValue(0).equalsIgnoreCase("00-24")) {
                                            String m = parser.nextText();
                                            // An empty text leaves the slot and counter unchanged,
                                            // so the day waits for a later period that has a code.
                                            if (!m.equalsIgnoreCase("")) {
                                                estado_cielo[indiceEstado] = Integer.parseInt(m);
                                                Log.e("ESTADO", m + ", a: " + indiceEstado);
                                                indiceEstado++;
                                            }
                                        } else if (parser.getAttributeValue(0).equalsIgnoreCase("00-12")) {
                                            String m = parser.nextText();
                                            if (!m.equalsIgnoreCase("")) {
                                                estado_cielo[indiceEstado] = Integer.parseInt(m);
                                                Log.e("ESTADO", m + ", a: " + indiceEstado);
                                                indiceEstado++;
                                            }
                                        } else if (parser.getAttributeValue(0).equalsIgnoreCase("12-24")) {
                                            String m = parser.nextText();
                                            if (!m.equalsIgnoreCase("")) {
                                                estado_cielo[indiceEstado] = Integer.parseInt(m);
                                                Log.e("ESTADO", m + ", a: " + indiceEstado);
                                                indiceEstado++;
                                            }
                                        } else if (parser.getAttributeValue(0).equalsIgnoreCase("00-06")) {
                                            String m = parser.nextText();
                                            if (!m.equalsIgnoreCase("")) {
                                                estado_cielo[indiceEstado] = Integer.parseInt(m);
                                                Log.e("ESTADO", m + ", a: " + indiceEstado);
                                                indiceEstado++;
                                            }
                                        } else if (parser.getAttributeValue(0).equalsIgnoreCase("06-12")) {
                                            String m = parser.nextText();
                                            if (!m.equalsIgnoreCase("")) {
                                                estado_cielo[indiceEstado] = Integer.parseInt(m);
                                                Log.e("ESTADO", m + ", a: " + indiceEstado);
                                                indiceEstado++;
                                            }
                                        } else if (parser.getAttributeValue(0).equalsIgnoreCase("12-18")) {
                                            String m = parser.nextText();
                                            if (!m.equalsIgnoreCase("")) {
                                                estado_cielo[indiceEstado] = Integer.parseInt(m);
                                                Log.e("ESTADO", m + ", a: " + indiceEstado);
                                                indiceEstado++;
                                            }
                                        } else if (parser.getAttributeValue(0).equalsIgnoreCase("18-24")) {
                                            String m = parser.nextText();
                                            // An empty 18-24 element writes 12 but does not
                                            // advance the counter. A later sky element for the
                                            // same day can still overwrite it; if none comes, 12
                                            // stays in the slot.
                                            if (m.equalsIgnoreCase("")) {
                                                estado_cielo[indiceEstado] = 12;
                                            }
                                            else
                                            {
                                                estado_cielo[indiceEstado] = Integer.parseInt(m);
                                                Log.e("ESTADO", m + ", a: " + indiceEstado);
                                                indiceEstado++;
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Elements with any attribute count other than two are
                                        // read directly. parseInt on non-numeric text throws
                                        // NumberFormatException, which ends the whole parse in the
                                        // catch below.
                                        String codEstado = parser.nextText();
                                        if (codEstado != null && !codEstado.equalsIgnoreCase("")) {
                                            estado_cielo[indiceEstado] = Integer.parseInt(codEstado);
                                            Log.e("ESTADO _ 1", codEstado + ", a: " + indiceEstado);
                                            indiceEstado++;
                                        }
                                    }
                                    Log.e("VALOR DE A", "" + indiceEstado);

                                }
                                // Dates beyond the seventh dia are ignored. The date comes from
                                // the element's first attribute.
                                if (ETIQUETA_DIA.equalsIgnoreCase(parser.getName()) && indiceDia < dia.length) {
                                    String fecha = parser.getAttributeValue(0);
                                    if (fecha != null) {
                                        // The pattern gives midnight of that date in the device's
                                        // default time zone.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                        dia[indiceDia] = sdf.parse(fecha);
                                        Log.e("DIA", String.valueOf(dia[indiceDia]));
                                        // The day's sky code goes in its own slot, even if an earlier day had none
                                        indiceEstado = indiceDia;
                                        indiceDia++;
                                    }
                                }

                                if (ETIQUETA_TEMPERATURA.equalsIgnoreCase(parser.getName())) {
                                    // Moves to the first child start tag; a maxima is expected
                                    // first, then a minima.
                                    parser.nextTag();

                                    if (ETIQUETA_TEMPERATURA_MAXIMA.equalsIgnoreCase(parser.getName())) {
                                        String textoMaxima = parser.nextText();
                                        if (textoMaxima != null) {
                                            if (indiceMaxima < temperatura_max.length) {
                                                temperatura_max[indiceMaxima] = textoMaxima;
                                            }
                                            // After nextText the parser sits on the maxima end
                                            // tag. nextTag moves it to the following start tag, so
                                            // the minima check below sees that element.
                                            parser.nextTag();
                                            Log.e("TEMPERATURA MÍNIMA", "" + textoMaxima);
                                            // The counter advances even past seven, so extra
                                            // temperature blocks are read but not stored.
                                            indiceMaxima++;
                                        }
                                    }
                                    // Reached as well when the first child is already minima, so a
                                    // block without maxima shifts only the minima counter.
                                    if (ETIQUETA_TEMPERATURA_MINIMA.equalsIgnoreCase(parser.getName())) {
                                        String textoMinima = parser.nextText();
                                        if (textoMinima != null) {
                                            if (indiceMinima < temperatura_min.length) {
                                                temperatura_min[indiceMinima] = textoMinima;
                                            }
                                            Log.e("TEMPERATURA MÁXIMA", "" + textoMinima);
                                            indiceMinima++;
                                        }
                                    }
                                }
                            }
                            // Advances to the next event; the loop stops at END_DOCUMENT.
                            eventType = parser.next();
                        }
                        Log.e("TIEMPOS", "" + tiempoLista.size());
                        for (int m = 0; m < dia.length; m++) {
                            Log.e("DIA_", "" + estado_cielo[m]);
                        }
                        // Views may be touched only on the main thread, so the filled arrays are
                        // handed over through the main-looper handler. Unfilled slots stay null in
                        // the date and temperature arrays and 0 in the sky-code array.
                        handler.post(new Runnable() {
                            public void run() {
                                // The adapter receives the arrays themselves, as filled by the
                                // parse above.
                                adapterTiempo adapter = new adapterTiempo(activity, dia, estado_cielo, temperatura_max, temperatura_min);
                                TiempoActivity.recyclerViewTiempo.setLayoutManager(new LinearLayoutManager(activity));
                                TiempoActivity.recyclerViewTiempo.setAdapter(adapter);
                                // Finds the day to show as "today" by comparing only the weekday
                                // (0 to 6 from Date.getDay). If more than one date falls on
                                // today's weekday, the last one in the array sets the views.
                                for (int m = 0; m < dia.length; m++)
                                {
                                    // Skips slots left empty when the feed had fewer than seven
                                    // dia elements.
                                    if (dia[m] == null) {
                                        continue;
                                    }
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(dia[m]);
                                    Date ahora = new Date();

                                    Log.e("FECHA ACTUAL", "" + ahora.getDay());
                                    Log.e("FECHA SEMANA", "" + cal.getTime().getDay());

                                    // Example: if today and dia[m] are both weekday 3, slot m's
                                    // temperatures and sky code fill the header views.
                                    if (cal.getTime().getDay() == ahora.getDay())
                                    {
                                        TiempoActivity.tempMinima.setText(temperatura_min[m] + "º");
                                        TiempoActivity.tempMaxima.setText(temperatura_max[m] + "º");
                                        Log.e("ESTADO AHORAAA", "" + estado_cielo[m]);

                                        // Sky state code of today picks the weather icon
                                        switch (estado_cielo[m])
                                        {
                                            case 12:
                                            case 13:
                                            case 14:
                                            case 15:
                                            case 16:
                                            case 17:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_clouds).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 11:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_clear).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 52:
                                            case 53:
                                            case 54:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_storm_rain).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 44:
                                            case 45:
                                            case 46:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_sun_clouds).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 33:
                                            case 34:
                                            case 35:
                                            case 36:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_clouds_rain_hard).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 23:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_clouds_rain).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 24:
                                            case 25:
                                            case 26:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_clouds_rain_hard).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 43:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_clouds_rain).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 51:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_storm_rain_sun).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 61:
                                            case 62:
                                            case 63:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_storm_rain_sun).into(TiempoActivity.imagenTiempo);
                                                break;
                                            case 71:
                                            case 72:
                                            case 73:
                                                Picasso.get().load(R.drawable.ic_fragment_weather_storm_rain_sun).into(TiempoActivity.imagenTiempo);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        });

                    } catch (IOException | XmlPullParserException | ParseException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    }

    /**
     * Parses the whole response into a DOM tree on the calling thread, and visits every prediccion
     * element.
     */
    public void cargar() {
        Element elemento, id, tagname1, tagname2, tagname3, tagname4, tagname5;

        try{
            URL url_ = new URL(url);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            DocumentBuilder builder = factory.newDocumentBuilder();

            Document doc = builder.parse(new InputSource(url_.openStream()));

            NodeList nodes = doc.getElementsByTagName(ETIQUETA_PREDICCION);

            for(int i=0; i<nodes.getLength(); i++) {
                elemento = (Element) nodes.item(i);
                // item(0) returns null when the element has no descendant with that name.
                id = (Element) elemento.getElementsByTagName("Id").item(0);
                tagname1 = (Element) elemento.getElementsByTagName("tagname1").item(0);
                tagname2 = (Element) elemento.getElementsByTagName("tagname2").item(0);
                tagname3 = (Element) elemento.getElementsByTagName("tagname3").item(0);
                tagname4 = (Element) elemento.getElementsByTagName("tagname4").item(0);
                tagname5 = (Element) elemento.getElementsByTagName("tagname5").item(0);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
