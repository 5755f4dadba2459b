/*
 * Robolectric tests of the distance text in the app's list and detail screens. Each test sets the
 * device's location state through Dispositivo, sometimes replaces a served data file, opens a
 * screen and compares the texts of its rows against fixed lists. The helpers read rows by binding
 * every adapter position directly: the filas overloads narrow from a screen and list id down to
 * that binding, and relacionados and assertNoDisponible build on it. Cases cover a known position,
 * no permission, no last location, the providers setting switched off or unset, entries without
 * coordinates and related-lodging sections.
 */
package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.ComerActivity;
import com.lanlalor.turismo.Activities.DormirActivity;
import com.lanlalor.turismo.Activities.OficinasActivity;
import com.lanlalor.turismo.Activities.PatrimonioActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
import com.lanlalor.turismo.Detalles.PlayaDetalleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Distances from the device's last location in the lists, on the served coordinates. The expected
 * km were worked out by hand (haversine, earth radius 6371 km, 3 significant digits) for a user at
 * 28.4850, -16.3150.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class UbicacionTest {

    // The user position shared by every test that places the device, and the point the expected
    // kilometres were computed from.
    private static final double LATITUD = 28.4850;
    private static final double LONGITUD = -16.3150;

    // JUnit runs this before every test method, so each test begins from Dispositivo.arrancar().
    @Before
    public void arrancar() throws Exception {
        Dispositivo.arrancar();
    }

    // Opens each of the five list screens and checks the title and distance of every row through
    // assertListasConKm.
    @Test
    public void conUbicacionLasListasMuestranLosKm() {
        Dispositivo.ubicar(LATITUD, LONGITUD);
        assertListasConKm();
    }

    /** Each list with its distances from (LATITUD, LONGITUD). */
    private static void assertListasConKm() {
        // The expected order is the served order, not nearest first: 0.148, 1.48, then 0.592 km.
        // DormirActivity rows use the same title and distance ids as ComerActivity rows, and
        // PatrimonioActivity rows the same ids as PlayasActivity rows.
        assertEquals(Arrays.asList("Mesón El Patio", "0.148 km", "Guachinche Los Almendros", "1.48 km",
                        "Café Atlántico", "0.592 km"),
                filas(Dispositivo.abrir(ComerActivity.class), R.id.comerLista, R.id.tituloComer, R.id.distanciaNComer));
        assertEquals(Arrays.asList("Hotel Mirador", "0.285 km", "Casa Rural El Drago", "4.55 km",
                        "Apartamentos La Vega", "0.956 km"),
                filas(Dispositivo.abrir(DormirActivity.class), R.id.dormirLista, R.id.tituloComer, R.id.distanciaNComer));
        // Distances of 1 km or more also keep three significant digits, so a trailing zero stays,
        // as in "4.70 km".
        assertEquals(Arrays.asList("Playa del Roque", "4.70 km", "Playa de Arena Negra", "3.34 km",
                        "Charco de la Laja", "2.96 km"),
                filas(Dispositivo.abrir(PlayasActivity.class), R.id.playaLista, R.id.tituloPlaya, R.id.distanciNPlayas));
        assertEquals(Arrays.asList("Iglesia de Santa Catalina", "0.243 km", "Museo de Historia", "0.404 km",
                        "Mirador de la Cumbre", "3.30 km"),
                filas(Dispositivo.abrir(PatrimonioActivity.class), R.id.patrimonioLista, R.id.tituloPlaya, R.id.distanciNPlayas));
        assertEquals(Arrays.asList("Oficina de Turismo Centro", "0.387 km", "Punto de Información de la Playa", "4.25 km",
                        "Oficina de Turismo del Aeropuerto", "2.65 km"),
                filas(Dispositivo.abrir(OficinasActivity.class), R.id.oficinasLista, R.id.tituloOficinas, R.id.distanciaNOficinas));
    }

    // Unlike the other tests, this one places the device with situar rather than ubicar.
    @Test
    public void sinPermisoLasListasNoMuestranDistancia() {
        // The device knows where it is, but the app may not ask.
        Dispositivo.situar(LATITUD, LONGITUD);

        // Every screen is expected to show exactly three rows, each with the no_disponible string.
        assertNoDisponible(Dispositivo.abrir(ComerActivity.class), R.id.comerLista, R.id.distanciaNComer);
        assertNoDisponible(Dispositivo.abrir(DormirActivity.class), R.id.dormirLista, R.id.distanciaNComer);
        assertNoDisponible(Dispositivo.abrir(PlayasActivity.class), R.id.playaLista, R.id.distanciNPlayas);
        assertNoDisponible(Dispositivo.abrir(PatrimonioActivity.class), R.id.patrimonioLista, R.id.distanciNPlayas);
        assertNoDisponible(Dispositivo.abrir(OficinasActivity.class), R.id.oficinasLista, R.id.distanciaNOficinas);
    }

    @Test
    public void sinUltimaPosicionOConLaUbicacionApagadaNoHayDistancia() {
        // Permission granted, providers on, but the device has no last location yet.
        Application app = RuntimeEnvironment.getApplication();
        // Grants the location permissions through the Robolectric shadow but sets no position, so
        // the screen opened next finds no last location.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        assertNoDisponible(Dispositivo.abrir(OficinasActivity.class), R.id.oficinasLista, R.id.distanciaNOficinas);

        // A last location, but the user has turned location off.
        Dispositivo.ubicar(LATITUD, LONGITUD);
        // Written before ComerActivity opens, so the screen sees location switched off even though
        // a last location exists.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
        assertNoDisponible(Dispositivo.abrir(ComerActivity.class), R.id.comerLista, R.id.distanciaNComer);
    }

    // For each detail screen, the related-lodging section is expected to hold exactly one lodging.
    @Test
    public void losAlojamientosRelacionadosMuestranSusKm() throws Exception {
        Dispositivo.ubicar(LATITUD, LONGITUD);

        // Iglesia de Santa Catalina is 0.243 km away: only Hotel Mirador (0.285 km) is within 0.5 km of that.
        Activity patrimonio = Dispositivo.abrir(PatrimonioActivity.class);
        // Taps the clickable layout inside row 0 rather than the row itself, since that inner view
        // is what carries the click.
        tocarFila(patrimonio, R.id.patrimonioLista, 0, R.id.layoutPtos_playa);
        Activity punto = Dispositivo.siguiente(patrimonio);
        assertEquals("Iglesia de Santa Catalina", Dispositivo.texto(punto, R.id.puntosDetalleTitulo));
        // Hotel Mirador is 0.285 - 0.243 = 0.042 km further than the church, while Apartamentos La
        // Vega is 0.956 - 0.243 = 0.713 km further and is left out.
        assertEquals(Arrays.asList("Hotel Mirador", "0.285 km"), relacionados(punto, R.id.relacionadoPunto));

        // Playa del Roque is 4.70 km away: only Casa Rural El Drago (4.55 km).
        Activity playas = Dispositivo.abrir(PlayasActivity.class);
        tocarFila(playas, R.id.playaLista, 0, R.id.layoutPtos_playa);
        Activity playa = Dispositivo.siguiente(playas);
        assertEquals("Playa del Roque", Dispositivo.texto(playa, R.id.tituloDetallePlaya));
        assertEquals(Arrays.asList("Casa Rural El Drago", "4.55 km"), relacionados(playa, R.id.relacionadoPlaya));
    }

    @Test
    public void conUbicacionUnaEntradaSinCoordenadasNoTieneDistancia() throws Exception {
        Dispositivo.ubicar(LATITUD, LONGITUD);

        // The entry has no latitud or longitud keys at all. sinLatitud, by contrast, keeps the key
        // and empties its value.
        Dispositivo.servir("restaurantes.json", "[{\"identificador\": \"399\", \"nombre\": \"Bar Nuevo\", \"direccion\": \"Calle Real 1\"}]");
        Activity comer = Dispositivo.abrir(ComerActivity.class);
        assertEquals(Arrays.asList("Bar Nuevo", comer.getString(R.string.no_disponible)),
                filas(comer, R.id.comerLista, R.id.tituloComer, R.id.distanciaNComer));

        // Lodging entries carry their name under "titulo", whereas restaurant entries carry it
        // under "nombre".
        Dispositivo.servir("alojamientos.json", "[{\"identificador\": \"399\", \"titulo\": \"Hostal Nuevo\", \"direccion\": \"Calle Real 1\"}]");
        Activity dormir = Dispositivo.abrir(DormirActivity.class);
        assertEquals(Arrays.asList("Hostal Nuevo", dormir.getString(R.string.no_disponible)),
                filas(dormir, R.id.dormirLista, R.id.tituloComer, R.id.distanciaNComer));
    }

    @Test
    public void unAlojamientoRelacionadoAbreEseAlojamiento() throws Exception {
        Dispositivo.ubicar(LATITUD, LONGITUD);

        // Only Casa Rural El Drago, the second served accommodation, is related to Playa del Roque.
        Activity playa = Dispositivo.abrir(PlayaDetalleActivity.class, "titulo", "Playa del Roque", "id", "201", "distancia", "4.70");
        ViewGroup relacionados = playa.findViewById(R.id.relacionadoPlaya);
        // The related list is the last child of the section, as in relacionados. Row 0 is clicked,
        // and the intent that click starts must carry the lodging's titulo and id extras.
        filas((RecyclerView) relacionados.getChildAt(relacionados.getChildCount() - 1)).get(0).performClick();
        Intent alojamiento = shadowOf(playa).getNextStartedActivity();
        assertEquals("Casa Rural El Drago", alojamiento.getStringExtra("titulo"));
        assertEquals("302", alojamiento.getStringExtra("id"));
    }

    @Test
    public void sinElAjusteDeProveedoresLasListasMuestranLosKm() {
        // Newer devices leave the deprecated allowed-providers setting unset.
        Dispositivo.ubicar(LATITUD, LONGITUD);
        // A null value leaves the setting unset. The lists must then still show kilometres, unlike
        // the test that writes an empty value and expects no distance.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED, null);
        assertListasConKm();
    }

    @Test
    public void unSitioSinLatitudNoMuestraDistanciaYLosDemasSi() throws Exception {
        Dispositivo.ubicar(LATITUD, LONGITUD);
        String noDisponible = RuntimeEnvironment.getApplication().getString(R.string.no_disponible);

        // Only Charco de la Laja, the third entry, loses its latitude. The rows before it must
        // keep their kilometres, so one bad entry does not blank the whole list.
        sinLatitud("playas.json", "28.5000");
        assertEquals(Arrays.asList("Playa del Roque", "4.70 km", "Playa de Arena Negra", "3.34 km",
                        "Charco de la Laja", noDisponible),
                filas(Dispositivo.abrir(PlayasActivity.class), R.id.playaLista, R.id.tituloPlaya, R.id.distanciNPlayas));
        sinLatitud("puntos.json", "28.5050");
        assertEquals(Arrays.asList("Iglesia de Santa Catalina", "0.243 km", "Museo de Historia", "0.404 km",
                        "Mirador de la Cumbre", noDisponible),
                filas(Dispositivo.abrir(PatrimonioActivity.class), R.id.patrimonioLista, R.id.tituloPlaya, R.id.distanciNPlayas));
        sinLatitud("oficina.json", "28.4830");
        assertEquals(Arrays.asList("Oficina de Turismo Centro", "0.387 km", "Punto de Información de la Playa", "4.25 km",
                        "Oficina de Turismo del Aeropuerto", noDisponible),
                filas(Dispositivo.abrir(OficinasActivity.class), R.id.oficinasLista, R.id.tituloOficinas, R.id.distanciaNOficinas));
    }

    /** Serves this data file with the entry at this latitude left with an empty one. */
    static void sinLatitud(String fichero, String latitud) throws Exception {
        // Reads the file from the same directory property and default that ServidorContenidos
        // uses, so the edited copy starts from the data the server would otherwise send.
        String datos = new String(Files.readAllBytes(Paths.get(System.getProperty("servidor.datos", "stubs/server/datos"),
                fichero)), StandardCharsets.UTF_8);
        // Matches the exact text "latitud": "<value>" with one space after the colon. A file with
        // other spacing would be left unchanged, and every entry sharing that latitude would be
        // emptied.
        Dispositivo.servir(fichero, datos.replace("\"latitud\": \"" + latitud + "\"", "\"latitud\": \"\""));
    }

    private static void tocarFila(Activity activity, int lista, int posicion, int pulsable) {
        RecyclerView recyclerView = activity.findViewById(lista);
        // findViewHolderForAdapterPosition finds only rows that are already laid out and returns
        // null otherwise. Row 0 is the only position these tests use.
        recyclerView.findViewHolderForAdapterPosition(posicion).itemView.findViewById(pulsable).performClick();
    }

    /** Title and distance of each row of the related-lodging list shown in the given section. */
    private static List<String> relacionados(Activity detalle, int seccion) {
        ViewGroup relacionados = detalle.findViewById(seccion);
        // The section's last child must be the RecyclerView; the cast fails if another view comes
        // last.
        RecyclerView lista = (RecyclerView) relacionados.getChildAt(relacionados.getChildCount() - 1);
        List<String> textos = new ArrayList<>();
        for (View fila : filas(lista)) {
            // Related rows use the favoritos ids for title and distance, not the ids of the list
            // screens.
            textos.add(Dispositivo.texto(fila, R.id.favoritosTituloList));
            textos.add(Dispositivo.texto(fila, R.id.favoritosDistanciaList));
        }
        return textos;
    }

    private static void assertNoDisponible(Activity activity, int lista, int distancia) {
        List<String> distancias = new ArrayList<>();
        for (View fila : filas(activity, lista)) {
            distancias.add(Dispositivo.texto(fila, distancia));
        }
        String noDisponible = activity.getString(R.string.no_disponible);
        // The screen's class name becomes the assertion message, so a failure shows which screen
        // went wrong.
        assertEquals(activity.getLocalClassName(), Arrays.asList(noDisponible, noDisponible, noDisponible), distancias);
    }

    /** Title and distance of every row, in order. */
    private static List<String> filas(Activity activity, int lista, int titulo, int distancia) {
        List<String> textos = new ArrayList<>();
        for (View fila : filas(activity, lista)) {
            textos.add(Dispositivo.texto(fila, titulo));
            textos.add(Dispositivo.texto(fila, distancia));
        }
        return textos;
    }

    /** Every row of the list, bound by the screen's own adapter (the default screen lays out only a few). */
    private static List<View> filas(Activity activity, int lista) {
        return filas((RecyclerView) activity.findViewById(lista));
    }

    private static List<View> filas(RecyclerView recyclerView) {
        RecyclerView.Adapter adaptador = recyclerView.getAdapter();
        List<View> filas = new ArrayList<>();
        for (int i = 0; i < adaptador.getItemCount(); i++) {
            // Each position gets a fresh holder of its own view type and is bound by the screen's
            // adapter. Rows beyond the laid-out few are therefore included, in adapter order. The
            // list must already have an adapter, since a null one throws here.
            RecyclerView.ViewHolder holder = adaptador.createViewHolder(recyclerView, adaptador.getItemViewType(i));
            adaptador.bindViewHolder(holder, i);
            filas.add(holder.itemView);
        }
        return filas;
    }
}
