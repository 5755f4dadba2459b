package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.FavoritosActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
import com.lanlalor.turismo.Detalles.DormirDetalleActivity;
import com.lanlalor.turismo.Detalles.PlayaDetalleActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.Utils.getFavoritos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Favourites: the checkbox of the beach, point and lodging details writes favoritos.txt, and the
 * favourites screen lists what it holds. The device is 150 m from Playa del Roque (201), so
 * Casa Rural El Drago (302) is its one related lodging; the served distances are: beach 201
 * 0.148 km, point 101 4.74 km, lodgings 301 4.75 km, 302 0.296 km, 303 5.03 km.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Dispositivo.arrancar();
        app = RuntimeEnvironment.getApplication();
        // The user grants storage when the detail screen asks for it (dialogs.validaPermisos).
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Dispositivo.ubicar(28.5190, -16.2840);
    }

    /**
     * Each detail's checkbox stores "id;type", clearing it removes the line, and the favourites
     * screen shows one header and list per type (in file order) with title and distance; a tap
     * opens the detail with its box already checked.
     */
    @Test
    public void laCasillaGuardaYQuitaYFavoritosListaCadaTipo() throws Exception {
        Object[][] detalles = {
                {PlayaDetalleActivity.class, R.id.favoritoPlaya, "Playa del Roque", "201", "0.148", "201;playa"},
                {PuntosDetalleActivity.class, R.id.puntoFavorito, "Iglesia de Santa Catalina", "101", "4.74", "101;punto"},
                {DormirDetalleActivity.class, R.id.dormirFavorito, "Apartamentos La Vega", "303", null, "303;dormir"}};
        List<String> guardados = new java.util.ArrayList<>();
        for (Object[] d : detalles) {
            @SuppressWarnings("unchecked")
            Activity detalle = Dispositivo.abrir((Class<? extends Activity>) d[0],
                    "titulo", (String) d[2], "id", (String) d[3], "distancia", (String) d[4]);
            CheckBox casilla = detalle.findViewById((Integer) d[1]);
            assertFalse(casilla.isChecked());
            casilla.performClick();
            assertEquals(listaCon(guardados, (String) d[5]), favoritos());
            casilla.performClick();
            assertEquals(guardados, favoritos());
            casilla.performClick();
            guardados.add((String) d[5]);
            assertEquals(guardados, favoritos());
        }

        Activity favoritos = Dispositivo.abrir(FavoritosActivity.class);
        Dispositivo.esperar(2000);
        List<String> textos = Dispositivo.textos(favoritos);
        assertTrue(textos.toString(), Collections.indexOfSubList(textos, Arrays.asList(
                "Beaches", "Playa del Roque", "0.148 km",
                "Points of interest", "Iglesia de Santa Catalina", "4.74 km",
                "Accommodation", "Apartamentos La Vega", "5.03 km")) >= 0);

        RecyclerView[] listas = {FavoritosActivity.recyclerViewPlaya, FavoritosActivity.recyclerViewPuntos,
                FavoritosActivity.recyclerViewDormir};
        for (int i = 0; i < 3; i++) {
            listas[i].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutFavoritosList).performClick();
            Activity detalle = Dispositivo.siguiente(favoritos);
            assertEquals(detalles[i][0], detalle.getClass());
            assertEquals(detalles[i][3], detalle.getIntent().getStringExtra("id"));
            assertTrue(Dispositivo.textos(detalle).contains((String) detalles[i][2]));
            assertTrue(((CheckBox) detalle.findViewById((Integer) detalles[i][1])).isChecked());
        }
    }

    /** A lodging related to a beach, opened from the beach's detail, is stored under its own id. */
    @Test
    public void elAlojamientoRelacionadoSeGuardaConSuPropioId() throws Exception {
        Activity playas = Dispositivo.abrir(PlayasActivity.class);
        fila(PlayasActivity.listaPlaya, R.id.tituloPlaya, "Playa del Roque").performClick();
        Activity playa = Dispositivo.siguiente(playas);
        assertEquals("0.148", playa.getIntent().getStringExtra("distancia"));

        // Only Casa Rural El Drago lies within 0.5 km of the beach's distance; it is the first
        // related row but the second lodging served, after Hotel Mirador (301).
        List<String> textos = Dispositivo.textos(playa);
        assertTrue(textos.toString(), Collections.indexOfSubList(textos,
                Arrays.asList("Accommodation", "Casa Rural El Drago", "0.296 km")) >= 0);
        assertFalse(textos.contains("Hotel Mirador"));
        fila(PlayaDetalleActivity.recyclerViewRelacionados, R.id.favoritosTituloList, "Casa Rural El Drago")
                .findViewById(R.id.layoutFavoritosList).performClick();

        Activity dormir = Dispositivo.siguiente(playa);
        assertEquals(DormirDetalleActivity.class, dormir.getClass());
        assertTrue(Dispositivo.textos(dormir).contains("Casa Rural El Drago"));
        dormir.findViewById(R.id.dormirFavorito).performClick();
        assertEquals(Collections.singletonList("302;dormir"), favoritos());
    }

    /** Asking to save a favourite already stored doesn't stop the same saver storing a new one. */
    @Test
    public void trasUnFavoritoRepetidoSeGuardaElSiguienteNuevo() throws Exception {
        getFavoritos guardar = new getFavoritos(Robolectric.setupActivity(Activity.class));
        guardar.writeFile("201", "playa");
        guardar.writeFile("301", "dormir");
        guardar.writeFile("201", "playa");
        guardar.writeFile("101", "punto");
        assertEquals(Arrays.asList("201;playa", "301;dormir", "101;punto"), favoritos());
    }

    /** Removing a favourite keeps one whose id merely contains its id. */
    @Test
    public void quitarUnFavoritoDejaElQueContieneSuId() throws Exception {
        getFavoritos guardar = new getFavoritos(Robolectric.setupActivity(Activity.class));
        guardar.writeFile("201", "playa");
        guardar.writeFile("20", "punto");
        guardar.deleteFile("20");
        assertEquals(Collections.singletonList("201;playa"), favoritos());
    }

    private List<String> favoritos() throws Exception {
        return Files.readAllLines(new File(app.getExternalFilesDir(null), "favoritos.txt").toPath());
    }

    private static List<String> listaCon(List<String> lista, String linea) {
        List<String> nueva = new java.util.ArrayList<>(lista);
        nueva.add(linea);
        return nueva;
    }

    /** The row of the list whose text view shows the title. */
    private static android.view.View fila(RecyclerView lista, int texto, String titulo) {
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            android.view.View fila = lista.findViewHolderForAdapterPosition(i).itemView;
            if (titulo.equals(Dispositivo.texto(fila, texto))) {
                return fila;
            }
        }
        throw new AssertionError("no row " + titulo);
    }
}
