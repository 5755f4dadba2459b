// Stand-in for the app's content servers (the WordPress JSON API on its several hosts, the
// restaurants file and the images) and for AEMET's municipal forecast feed, for the tests and the
// start command. It is not part of the app.
//
// It listens on -Dservidor.ip (default 127.0.0.1), port 443 (HTTPS) and 80 (HTTP), with the same
// handler. The JVM reaches it through the app's own URLs: -Djdk.net.hosts.file maps the hosts to
// that address and -Djavax.net.ssl.trustStore trusts its self-signed certificate (both made at
// build time).
// The host is ignored; the path picks the data. Data is read on every request from the directory
// in -Dservidor.datos (default stubs/server/datos), the key from -Dservidor.keystore (default
// target/net/server.p12; PKCS12, password "changeit").
//
// Data files: one JSON file per collection. Each entry holds the shared fields once and one
// sub-object per language ("es", "en", "de", "fr") with the translated fields; an answer is the
// shared fields merged with the sub-object of ?lang= (empty, missing or unknown: Spanish).
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ServidorContenidos {

    private static final List<String> IDIOMAS = Arrays.asList("es", "en", "de", "fr");
    private static final String JSON_UTF8 = "application/json; charset=UTF-8";
    private static final char[] CLAVE = "changeit".toCharArray();

    /** Path (without trailing slash) -> data file of a collection served as a JSON array. */
    private static final Map<String, String> COLECCIONES = new HashMap<>();
    static {
        COLECCIONES.put("/wp-json/puntos/v1/get-all", "puntos.json");
        COLECCIONES.put("/wp-json/playas/v1/get-all", "playas.json");
        COLECCIONES.put("/wp-json/alojamientos/v1/get-all", "alojamientos.json");
        COLECCIONES.put("/wp-json/senderos/v1/get-all", "senderos.json");
        COLECCIONES.put("/wp-json/oficina/v1/get-all", "oficina.json");
        COLECCIONES.put("/wp-json/eventos/v1/get-full-all", "eventos.json");
        COLECCIONES.put("/wp-json/fiestas/v1/get-all", "fiestas.json");
        COLECCIONES.put("/wp-json/transporte/v1/get-all", "transporte.json");
        COLECCIONES.put("/wp-json/aparcamientos/v1/get-all", "aparcamientos.json");
    }

    private static final List<String> PETICIONES = Collections.synchronizedList(new ArrayList<>());
    private static ServidorContenidos actual;

    private final Path datos;
    private final ExecutorService hilos;
    private HttpServer http;
    private HttpsServer https;

    /** Starts the stand-in once and returns it; later calls return the running one. */
    public static synchronized ServidorContenidos arrancar() {
        if (actual == null) {
            actual = new ServidorContenidos();
        }
        return actual;
    }

    /** Stops both listeners (the network is "gone" until the next arrancar()). */
    public static synchronized void parar() {
        if (actual != null) {
            actual.cerrar();
            actual = null;
        }
    }

    /** Requests seen so far (since the class was loaded), oldest first, as "host path?query". */
    public static List<String> peticiones() {
        synchronized (PETICIONES) {
            return new ArrayList<>(PETICIONES);
        }
    }

    private ServidorContenidos() {
        datos = Paths.get(System.getProperty("servidor.datos", "stubs/server/datos")).toAbsolutePath();
        String almacen = System.getProperty("servidor.keystore", "target/net/server.p12");
        String ip = System.getProperty("servidor.ip", "127.0.0.1");
        hilos = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "servidor-contenidos");
            t.setDaemon(true);
            return t;
        });
        try {
            // Built after Robolectric installed Conscrypt: "TLS" is then Conscrypt's, and the
            // keystore is read by SUN (android-build.md §7.7).
            KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = Files.newInputStream(Paths.get(almacen))) {
                ks.load(in, CLAVE);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, CLAVE);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::atender);
            https.setExecutor(hilos);
            http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
            http.createContext("/", this::atender);
            http.setExecutor(hilos);
            https.start();
            http.start();
        } catch (Exception e) {
            cerrar();
            throw new IllegalStateException("ServidorContenidos could not start on " + ip + ":443/80: " + e, e);
        }
    }

    private void cerrar() {
        if (https != null) {
            https.stop(0);
        }
        if (http != null) {
            http.stop(0);
        }
        hilos.shutdownNow();
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String ruta = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            PETICIONES.add(host + " " + ruta + (query == null ? "" : "?" + query));
            String idioma = idioma(query);
            if (ruta.length() > 1 && ruta.endsWith("/")) {
                ruta = ruta.substring(0, ruta.length() - 1);
            }

            if (COLECCIONES.containsKey(ruta)) {
                enviar(ex, 200, JSON_UTF8, coleccion(COLECCIONES.get(ruta), idioma).toString());
            } else if (ruta.equals("/wp-json/actividades/v1/get-all")) {
                // The fiestas list: the multi-day (ciclo 1) entries of the events feed, so that
                // FiestasDetalle finds them there.
                JSONArray eventos = coleccion("eventos.json", idioma);
                JSONArray fiestas = new JSONArray();
                for (int i = 0; i < eventos.length(); i++) {
                    if (eventos.getJSONObject(i).getInt("ciclo") == 1) {
                        fiestas.put(eventos.getJSONObject(i));
                    }
                }
                enviar(ex, 200, JSON_UTF8, fiestas.toString());
            } else if (ruta.equals("/wp-json/restaurantes/v1/get-all")) {
                // The map's restaurants: the same entries as solorestll.json, labelled by titulo.
                JSONArray lista = coleccion("restaurantes.json", idioma);
                for (int i = 0; i < lista.length(); i++) {
                    lista.getJSONObject(i).put("titulo", lista.getJSONObject(i).getString("nombre"));
                }
                enviar(ex, 200, JSON_UTF8, lista.toString());
            } else if (ruta.equals("/app/solorestll.json")) {
                // Raw UTF-8 bytes with no charset: the app decodes them as Latin-1 and repairs them.
                // org.json writes non-ASCII characters as they are (no \\u escapes).
                enviar(ex, 200, "application/json", coleccion("restaurantes.json", idioma).toString());
            } else if (ruta.equals("/wp-json/generales/v1/get-patrimonio")) {
                enviar(ex, 200, JSON_UTF8, traducir(new JSONObject(leer("patrimonio.json")), idioma).toString());
            } else if (ruta.equals("/wp-json/generales/v1/get-telefonos")) {
                enviar(ex, 200, JSON_UTF8, traducir(new JSONObject(leer("telefonos.json")), idioma).toString());
            } else if (ruta.equals("/xml/municipios/localidad_38023.xml")) {
                enviar(ex, 200, "text/xml; charset=UTF-8", prediccion());
            } else if (ruta.matches("/imagenes/[A-Za-z0-9_-]+\\.png")
                    && Files.isRegularFile(datos.resolve(ruta.substring(1)))) {
                enviar(ex, 200, "image/png", Files.readAllBytes(datos.resolve(ruta.substring(1))));
            } else {
                enviar(ex, 404, "text/plain; charset=UTF-8", "Not found: " + ruta);
            }
        } catch (Exception e) {
            e.printStackTrace();
            enviar(ex, 500, "text/plain; charset=UTF-8", "ServidorContenidos: " + e);
        } finally {
            ex.close();
        }
    }

    /** The value of lang= if it is one of the four languages, otherwise Spanish. */
    private static String idioma(String query) {
        if (query != null) {
            for (String par : query.split("&")) {
                if (par.startsWith("lang=") && IDIOMAS.contains(par.substring(5).toLowerCase())) {
                    return par.substring(5).toLowerCase();
                }
            }
        }
        return "es";
    }

    private String leer(String fichero) throws IOException {
        return new String(Files.readAllBytes(datos.resolve(fichero)), StandardCharsets.UTF_8);
    }

    private JSONArray coleccion(String fichero, String idioma) throws IOException, JSONException {
        JSONArray datosFichero = new JSONArray(leer(fichero));
        JSONArray lista = new JSONArray();
        for (int i = 0; i < datosFichero.length(); i++) {
            lista.put(traducir(datosFichero.getJSONObject(i), idioma));
        }
        return lista;
    }

    /** Shared fields plus the fields of the language's sub-object (Spanish for fields it lacks). */
    private static JSONObject traducir(JSONObject entrada, String idioma) throws JSONException {
        JSONObject salida = new JSONObject();
        Iterator<String> claves = entrada.keys();
        while (claves.hasNext()) {
            String clave = claves.next();
            if (!IDIOMAS.contains(clave)) {
                salida.put(clave, entrada.get(clave));
            }
        }
        for (String lengua : new String[] {"es", idioma}) {
            JSONObject textos = entrada.optJSONObject(lengua);
            if (textos != null) {
                Iterator<String> it = textos.keys();
                while (it.hasNext()) {
                    String clave = it.next();
                    salida.put(clave, textos.get(clave));
                }
            }
        }
        return salida;
    }

    /** AEMET municipal forecast, seven consecutive days from today (default time zone). */
    private String prediccion() throws IOException, JSONException {
        JSONObject tiempo = new JSONObject(leer("tiempo.json"));
        JSONArray dias = tiempo.getJSONArray("dias");
        LocalDate hoy = LocalDate.now();
        StringBuilder x = new StringBuilder();
        x.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        x.append("<root id=\"").append(tiempo.getString("municipio")).append("\" version=\"1.0\">\n");
        x.append("  <origen><productor>Agencia Estatal de Meteorología - AEMET</productor>")
                .append("<web>http://www.aemet.es</web><language>es</language></origen>\n");
        x.append("  <elaborado>").append(hoy).append("T08:00:00</elaborado>\n");
        x.append("  <nombre>").append(xml(tiempo.getString("nombre"))).append("</nombre>\n");
        x.append("  <provincia>").append(xml(tiempo.getString("provincia"))).append("</provincia>\n");
        x.append("  <prediccion>\n");
        for (int i = 0; i < 7; i++) {
            JSONObject d = dias.getJSONObject(i);
            String cielo = d.getString("estado_cielo");
            String desc = xml(d.getString("descripcion"));
            x.append("    <dia fecha=\"").append(hoy.plusDays(i)).append("\">\n");
            if (i < 3) {
                // Days with periods, as the real feed has for the first days: the app takes the
                // day's sky code from the first of them (periodo="00-24") that has one.
                x.append("      <prob_precipitacion periodo=\"00-24\">").append(i * 10).append("</prob_precipitacion>\n");
                x.append("      <estado_cielo periodo=\"00-24\" descripcion=\"").append(desc).append("\">")
                        .append(cielo).append("</estado_cielo>\n");
                x.append("      <estado_cielo periodo=\"00-12\" descripcion=\"").append(desc).append("\">")
                        .append(cielo).append("</estado_cielo>\n");
                x.append("      <estado_cielo periodo=\"12-24\" descripcion=\"").append(desc).append("\">")
                        .append(cielo).append("</estado_cielo>\n");
            } else {
                x.append("      <prob_precipitacion>").append(i * 10).append("</prob_precipitacion>\n");
                x.append("      <estado_cielo descripcion=\"").append(desc).append("\">")
                        .append(cielo).append("</estado_cielo>\n");
            }
            x.append("      <temperatura>\n");
            x.append("        <maxima>").append(d.getString("maxima")).append("</maxima>\n");
            x.append("        <minima>").append(d.getString("minima")).append("</minima>\n");
            x.append("      </temperatura>\n");
            x.append("      <sens_termica><maxima>").append(d.getString("maxima"))
                    .append("</maxima><minima>").append(d.getString("minima")).append("</minima></sens_termica>\n");
            x.append("    </dia>\n");
        }
        x.append("  </prediccion>\n</root>\n");
        return x.toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, String cuerpo) throws IOException {
        enviar(ex, estado, tipo, cuerpo.getBytes(StandardCharsets.UTF_8));
    }

    private static void enviar(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(estado, head ? -1 : cuerpo.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(cuerpo);
            }
        }
    }
}
