/*
 * Drives the near-me map under Robolectric against the content server and checks what ends up on
 * it. Each test opens screens through Dispositivo, which waits for loading. It then reads the
 * newest map's symbols and images through CercademiActivity's static symbolManager and style_, and
 * its camera through the map view. The category lists must match the server's data entry for
 * entry, in the "title lat lng icon" form that simbolos builds.
 */
package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.LongSparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.CercademiActivity;
import com.lanlalor.turismo.Activities.ComerActivity;
import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The map of what is near: its symbols per category and where the camera stands. */
@RunWith(RobolectricTestRunner.class)
public class CercademiTest {

    /** The served places of each category on the map, as "title lat lng icon". */
    private static final List<String> COMER = Arrays.asList(
            "Mesón El Patio 28.486 -16.314 comer",
            "Guachinche Los Almendros 28.495 -16.325 comer",
            "Café Atlántico 28.481 -16.319 comer");
    private static final List<String> DORMIR = Arrays.asList(
            "Hotel Mirador 28.4872 -16.3165 dormir",
            "Casa Rural El Drago 28.517 -16.286 dormir",
            "Apartamentos La Vega 28.479 -16.308 dormir");
    private static final List<String> PLAYAS = Arrays.asList(
            "Playa del Roque 28.518 -16.285 playa",
            "Playa de Arena Negra 28.512 -16.33 playa",
            "Charco de la Laja 28.5 -16.34 playa");
    private static final List<String> OFICINAS = Arrays.asList(
            "Oficina de Turismo Centro 28.488 -16.313 oficina",
            "Punto de Información de la Playa 28.515 -16.288 oficina",
            "Oficina de Turismo del Aeropuerto 28.483 -16.342 oficina");
    private static final List<String> PUNTOS = Arrays.asList(
            "Iglesia de Santa Catalina 28.487 -16.316 punto",
            "Museo de Historia 28.4825 -16.312 punto",
            "Mirador de la Cumbre 28.505 -16.29 punto");
    private static final List<String> APARCAMIENTOS = Arrays.asList(
            "Aparcamiento Centro 28.4845 -16.3105 aparcamiento",
            "Aparcamiento Estación 28.4805 -16.32 aparcamiento",
            "Aparcamiento Playa del Roque 28.5165 -16.287 aparcamiento");

    @Before
    public void arrancar() throws Exception {
        Dispositivo.arrancar();
    }

    @Test
    public void cercaDeMiTodoDesdeElMenuYSoloPlayasDesdeSuMapa() throws Exception {
        // Grants location and puts the device at 28.485, -16.315, which the camera check below
        // expects at zoom 13.
        Dispositivo.ubicar(28.4850, -16.3150);
        Activity menu = Dispositivo.abrir(MenuPrincipalActivity.class);
        menu.findViewById(R.id.button_near_to_my).performClick();
        Activity mapa = Dispositivo.siguiente(menu);

        List<String> todos = new ArrayList<>();
        for (List<String> categoria : Arrays.asList(COMER, DORMIR, PLAYAS, OFICINAS, PUNTOS, APARCAMIENTOS)) {
            todos.addAll(categoria);
        }
        // Both sides are sorted, so the order in which symbols were added does not matter.
        assertEquals(ordenados(todos), simbolos());
        assertEquals(R.mipmap.ic_fragment_map_map_marker_food, icono("comer"));
        assertEquals(R.mipmap.ic_fragment_map_map_marker_accommodation, icono("dormir"));
        assertEquals(R.mipmap.ic_fragment_map_map_marker_beach, icono("playa"));
        assertEquals(R.drawable.oficinas_mapa, icono("oficina"));
        assertEquals(R.mipmap.ic_fragment_map_map_marker_patrimony, icono("punto"));
        assertEquals(R.drawable.parking_mapa, icono("aparcamiento"));
        // Opened from the menu, the map stands on the device.
        assertEquals("28.485 -16.315 13.0", camara(mapa));

        // A new map screen replaces the static symbolManager when its style loads, so simbolos now
        // reads only this screen's symbols.
        Activity playas = Dispositivo.abrir(PlayasActivity.class);
        playas.findViewById(R.id.mapa_layout).performClick();
        Dispositivo.siguiente(playas);
        assertEquals(ordenados(PLAYAS), simbolos());
    }

    @Test
    public void laUbicacionDelRestauranteCentraElMapaEnEl() throws Exception {
        // The device's own location must not win over the restaurant's.
        Dispositivo.ubicar(28.4850, -16.3150);
        Activity comer = Dispositivo.abrir(ComerActivity.class);
        RecyclerView lista = comer.findViewById(R.id.comerLista);
        // abrir's setup and wait have laid the list out, so row 0 has a view holder, and it is the
        // first restaurant.
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutComer).performClick();
        Activity detalle = Dispositivo.siguiente(comer);
        assertEquals("Mesón El Patio", Dispositivo.texto(detalle, R.id.tituloDetalleActividades));

        detalle.findViewById(R.id.comerUbicacion).performClick();
        Activity mapa = Dispositivo.siguiente(detalle);

        // Zoom 16 and the restaurant's own coordinates show that the detail branch was taken
        // despite the granted device location.
        assertEquals("28.486 -16.314 16.0", camara(mapa));
        assertEquals(ordenados(COMER), simbolos());
    }

    @Test
    public void unPuntoSinLatitudNoSeMarcaYLosAnterioresSi() throws Exception {
        UbicacionTest.sinLatitud("puntos.json", "28.5050");
        Dispositivo.abrir(CercademiActivity.class, "tipo", "puntos");

        // Only the first two PUNTOS entries are expected to get a symbol.
        assertEquals(ordenados(PUNTOS.subList(0, 2)), simbolos());
    }

    /** The symbols of the map screen opened last, as "title lat lng icon", sorted. */
    private static List<String> simbolos() {
        // The sparse array's keys are annotation ids, and only its values are read.
        LongSparseArray<Symbol> anotaciones = CercademiActivity.symbolManager.getAnnotations();
        List<String> simbolos = new ArrayList<>();
        for (int i = 0; i < anotaciones.size(); i++) {
            Symbol symbol = anotaciones.valueAt(i);
            simbolos.add(symbol.getTextField() + " " + symbol.getLatLng().getLatitude() + " "
                    + symbol.getLatLng().getLongitude() + " " + symbol.getIconImage());
        }
        return ordenados(simbolos);
    }

    /** The resource the style's image of this id was made from. */
    private static int icono(String id) {
        BitmapDrawable imagen = (BitmapDrawable) CercademiActivity.style_.getImage(id);
        assertNotNull(id, imagen);
        // Robolectric's bitmap shadow records the resource id a bitmap was decoded from.
        return shadowOf(imagen.getBitmap()).getCreatedFromResId();
    }

    /** The camera's target and zoom, read from the map the screen's map view hands over. */
    private static String camara(Activity mapa) {
        // A one-element array lets the lambda hand the position out.
        final CameraPosition[] posicion = new CameraPosition[1];
        ((MapView) mapa.findViewById(R.id.mapView)).getMapAsync(mapboxMap -> posicion[0] = mapboxMap.getCameraPosition());
        // Idling the main looper runs the getMapAsync callback before posicion is read.
        shadowOf(Looper.getMainLooper()).idle();
        return posicion[0].target.getLatitude() + " " + posicion[0].target.getLongitude() + " " + posicion[0].zoom;
    }

    private static List<String> ordenados(List<String> lista) {
        // Sorting a copy keeps the shared constant lists in their declared order.
        List<String> copia = new ArrayList<>(lista);
        Collections.sort(copia);
        return copia;
    }
}
