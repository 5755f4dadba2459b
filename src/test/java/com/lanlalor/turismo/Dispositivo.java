package com.lanlalor.turismo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import servidor.ServidorContenidos;

/** What the device does for the app under Robolectric: app start, settings, waiting, the screen's texts. */
public final class Dispositivo {

    private Dispositivo() {
    }

    /** Set while the content server serves a changed copy of its data (servir). */
    private static boolean datosCambiados;

    /** App start: the content server is up on its own data, the manifest's providers exist, location providers are on. */
    public static void arrancar() throws Exception {
        if (datosCambiados) {
            ServidorContenidos.parar();
            datosCambiados = false;
        }
        ServidorContenidos.arrancar();
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps,network");
    }

    /**
     * Restarts the content server on a copy of its data in which this file holds this text, or is
     * missing (null), so that its path answers 500. The next arrancar() serves the real data again.
     */
    public static void servir(String fichero, String contenido) throws IOException {
        Path original = Paths.get(System.getProperty("servidor.datos", "stubs/server/datos"));
        Path copia = Files.createTempDirectory("datos");
        try (Stream<Path> rutas = Files.walk(original)) {
            for (Path ruta : (Iterable<Path>) rutas::iterator) {
                if (!ruta.equals(original)) {
                    Files.copy(ruta, copia.resolve(original.relativize(ruta).toString()));
                }
            }
        }
        if (contenido == null) {
            Files.delete(copia.resolve(fichero));
        } else {
            Files.write(copia.resolve(fichero), contenido.getBytes(StandardCharsets.UTF_8));
        }
        ServidorContenidos.parar();
        System.setProperty("servidor.datos", copia.toString());
        try {
            ServidorContenidos.arrancar();
        } finally {
            System.setProperty("servidor.datos", original.toString());
        }
        datosCambiados = true;
    }

    /** Grants the location permissions and sets the device's last GPS location. */
    public static void ubicar(double latitud, double longitud) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        situar(latitud, longitud);
    }

    /** Sets the device's last GPS location, without granting the app any permission. */
    public static void situar(double latitud, double longitud) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitud);
        location.setLongitude(longitud);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Application.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    public static <T extends Activity> T abrir(Class<T> clase, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(clase, intent).setup().get();
        esperar(6000);
        return activity;
    }

    /** Opens the activity that the given one started last, as the host would. */
    public static Activity siguiente(Activity desde) throws Exception {
        return abrir(shadowOf(desde).getNextStartedActivity(), 6000);
    }

    /** Launches the intent's activity, then lets this much looper time pass. */
    @SuppressWarnings("unchecked")
    public static Activity abrir(Intent intent, long espera) throws ClassNotFoundException {
        Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(clase, intent).setup().get();
        esperar(espera);
        return activity;
    }

    /** Lets the main looper run for this long of its own time, giving network threads real time too. */
    public static void esperar(long milisegundos) {
        for (long t = 0; t < milisegundos; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with this id in the activity. */
    public static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id under the view. */
    public static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    /** The visible texts of the activity, then of each dialog still showing, in order. */
    public static List<String> textos(Activity activity) {
        List<String> textos = new ArrayList<>();
        recoger(activity.getWindow().getDecorView(), textos);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context contexto = dialog.getContext();
            while (contexto instanceof ContextWrapper && !(contexto instanceof Activity)) {
                contexto = ((ContextWrapper) contexto).getBaseContext();
            }
            if (dialog.isShowing() && contexto == activity) {
                recoger(dialog.getWindow().getDecorView(), textos);
            }
        }
        return textos;
    }

    private static void recoger(View view, List<String> textos) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            textos.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                recoger(grupo.getChildAt(i), textos);
            }
        }
    }
}
