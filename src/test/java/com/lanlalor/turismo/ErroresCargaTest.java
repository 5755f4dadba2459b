/*
 * Checks, for each list and detail screen, that a failed load replaces the loading dialog with the
 * loading error. Nearly every test goes through assertErroresDeCarga. First, Dispositivo.servir
 * restarts the content server with one data file removed, so its path answers 500, and the screen
 * is opened. Then servir restarts the server with that file holding a single incomplete entry, and
 * the screen is opened again. The @Before start puts the server back on its real data when a
 * previous test changed it.
 */
package com.lanlalor.turismo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlalor.turismo.Activities.ActividadesActivity;
import com.lanlalor.turismo.Activities.DosFiestasActivity;
import com.lanlalor.turismo.Activities.EventosActivity;
import com.lanlalor.turismo.Activities.FiestasActivity;
import com.lanlalor.turismo.Activities.ComerActivity;
import com.lanlalor.turismo.Activities.DormirActivity;
import com.lanlalor.turismo.Detalles.ActividadesDetalleActivity;
import com.lanlalor.turismo.Detalles.ComerDetalleActivity;
import com.lanlalor.turismo.Detalles.DormirDetalleActivity;
import com.lanlalor.turismo.Detalles.DosFiestasDetalleActivity;
import com.lanlalor.turismo.Detalles.EventosDetalleActivity;
import com.lanlalor.turismo.Detalles.FiestasDetalleActivity;
import com.lanlalor.turismo.Detalles.OficinasDetalleActivity;
import com.lanlalor.turismo.Detalles.PlayaDetalleActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.Activities.OficinasActivity;
import com.lanlalor.turismo.Activities.PatrimonioActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
import com.lanlalor.turismo.Detalles.TransportesDetalleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A screen whose content can't be loaded, while the device is online: the server answers an
 * error, or an entry lacks a field. The loading dialog goes and the loading error shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ErroresCargaTest {

    @Before
    public void setUp() throws Exception {
        Dispositivo.arrancar();
    }

    @Test
    public void actividadesConErrorDelServidorOUnSenderoIncompleto() throws Exception {
        // Each incomplete entry in these list tests carries only one or two fields, so the screen
        // lacks others it needs.
        assertErroresDeCarga("senderos.json", "{\"es\": {\"titulo\": \"Ruta\"}}", ActividadesActivity.class);
    }

    @Test
    public void dosFiestasConErrorDelServidorOUnaFiestaIncompleta() throws Exception {
        assertErroresDeCarga("fiestas.json", "{\"identificador\": \"801\"}", DosFiestasActivity.class);
    }

    @Test
    public void eventosConErrorDelServidorOUnEventoIncompleto() throws Exception {
        // The event entry has a title and a numeric ciclo but nothing else.
        assertErroresDeCarga("eventos.json", "{\"titulo\": \"Carnaval\", \"ciclo\": 1}", EventosActivity.class);
    }

    @Test
    public void fiestasConErrorDelServidorOUnaFiestaIncompleta() throws Exception {
        // Uses the same eventos.json file and the same entry as the events test.
        assertErroresDeCarga("eventos.json", "{\"titulo\": \"Carnaval\", \"ciclo\": 1}", FiestasActivity.class);
    }

    @Test
    public void comerConErrorDelServidorOUnRestauranteIncompleto() throws Exception {
        assertErroresDeCarga("restaurantes.json", "{\"direccion\": \"Calle Real 1\"}", ComerActivity.class);
    }

    @Test
    public void dormirConErrorDelServidorOUnAlojamientoIncompleto() throws Exception {
        assertErroresDeCarga("alojamientos.json", "{\"direccion\": \"Calle Real 1\"}", DormirActivity.class);
    }

    @Test
    public void detalleDePlayaConErrorDelServidorOUnaPlayaIncompleta() throws Exception {
        assertErroresDeCargaDelDetalle("playas.json", "titulo", PlayaDetalleActivity.class);
    }

    @Test
    public void detalleDeOficinaConErrorDelServidor() throws Exception {
        // Only the server-error half is checked here: the screen is opened for title X on a server
        // without oficina.json.
        Dispositivo.servir("oficina.json", null);
        assertErrorDeCarga(Dispositivo.abrir(OficinasDetalleActivity.class, "titulo", "X"));
    }

    @Test
    public void detalleDePuntoConErrorDelServidorOUnPuntoIncompleto() throws Exception {
        assertErroresDeCargaDelDetalle("puntos.json", "titulo", PuntosDetalleActivity.class);
    }

    @Test
    public void detalleDeRestauranteConErrorDelServidorOUnRestauranteIncompleto() throws Exception {
        // The entry's key here is "nombre" rather than "titulo", while the screen still gets the
        // "titulo" extra X.
        assertErroresDeCargaDelDetalle("restaurantes.json", "nombre", ComerDetalleActivity.class);
    }

    @Test
    public void detalleDeAlojamientoConErrorDelServidorOUnAlojamientoIncompleto() throws Exception {
        assertErroresDeCargaDelDetalle("alojamientos.json", "titulo", DormirDetalleActivity.class);
    }

    @Test
    public void detalleDeSenderoConErrorDelServidorOUnSenderoIncompleto() throws Exception {
        assertErroresDeCargaDelDetalle("senderos.json", "titulo", ActividadesDetalleActivity.class);
    }

    @Test
    public void detalleDeFiestaConErrorDelServidorOUnaFiestaIncompleta() throws Exception {
        assertErroresDeCargaDelDetalle("fiestas.json", "titulo", DosFiestasDetalleActivity.class);
    }

    @Test
    public void detalleDeEventoConErrorDelServidorOUnEventoIncompleto() throws Exception {
        assertErroresDeCargaDelDetalle("eventos.json", "titulo", EventosDetalleActivity.class);
    }

    @Test
    public void detalleDeFiestaDeLaAgendaConErrorDelServidorOUnaFiestaIncompleta() throws Exception {
        assertErroresDeCargaDelDetalle("eventos.json", "titulo", FiestasDetalleActivity.class);
    }

    @Test
    public void patrimonioConErrorDelServidorOUnPuntoIncompleto() throws Exception {
        assertErroresDeCarga("puntos.json", "{\"es\": {\"titulo\": \"Museo\"}}", PatrimonioActivity.class);
    }

    @Test
    public void playasConErrorDelServidorOUnaPlayaIncompleta() throws Exception {
        assertErroresDeCarga("playas.json", "{\"es\": {\"titulo\": \"Playa\"}}", PlayasActivity.class);
    }

    @Test
    public void oficinasConErrorDelServidorOUnaOficinaIncompleta() throws Exception {
        assertErroresDeCarga("oficina.json", "{\"es\": {\"titulo\": \"Oficina\"}}", OficinasActivity.class);
    }

    @Test
    public void transportesConErrorDelServidorOUnTransporteIncompleto() throws Exception {
        // Transportes is a detail screen opened with the "nombre" extra "Bus", and its entry holds
        // only a description.
        assertErroresDeCarga("transporte.json", "{\"es\": {\"descripcion\": \"Guaguas\"}}", TransportesDetalleActivity.class, "nombre", "Bus");
    }

    /** A detail screen for "X" with the server's error, then with an entry that has only that name. */
    private static void assertErroresDeCargaDelDetalle(String fichero, String clave, Class<? extends Activity> detalle) throws Exception {
        // Example: for playas.json and "titulo", the entry is {"titulo": "X"} and the screen is
        // opened with titulo X, so the name it is opened with matches the entry's only field.
        assertErroresDeCarga(fichero, "{\"" + clave + "\": \"X\"}", detalle, "titulo", "X");
    }

    /** The screen, opened with these extras, with the server's error, then with this one incomplete entry. */
    private static void assertErroresDeCarga(String fichero, String incompleta, Class<? extends Activity> pantalla,
            String... extras) throws Exception {
        // servir resets the data path after starting, so it always copies from the real data and
        // the second call below does not inherit this deletion.
        Dispositivo.servir(fichero, null);
        // abrir lets 6 s of looper time pass, so the load has ended before the texts are read.
        assertErrorDeCarga(Dispositivo.abrir(pantalla, extras));

        // The incomplete entry becomes a one-element JSON array, for example [{"identificador":
        // "801"}].
        Dispositivo.servir(fichero, "[" + incompleta + "]");
        assertErrorDeCarga(Dispositivo.abrir(pantalla, extras));
    }

    /** The loading error shows, and the loading dialog is gone. */
    static void assertErrorDeCarga(Activity activity) {
        List<String> textos = Dispositivo.textos(activity);
        // Texts of dialogs still showing over this activity are included, so an error shown in a
        // dialog counts and a lingering loading dialog fails the second check.
        assertTrue(textos.toString(), textos.contains(activity.getString(R.string.error_carga)));
        assertFalse(textos.toString(), textos.contains(activity.getString(R.string.cargando)));
    }
}
