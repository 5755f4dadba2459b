package com.lanlalor.turismo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlalor.turismo.Activities.ActividadesActivity;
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
        Dispositivo.servir("senderos.json", null);
        assertErrorDeCarga(Dispositivo.abrir(ActividadesActivity.class));

        Dispositivo.servir("senderos.json", "[{\"es\": {\"titulo\": \"Ruta\"}}]");
        assertErrorDeCarga(Dispositivo.abrir(ActividadesActivity.class));
    }

    @Test
    public void patrimonioConErrorDelServidorOUnPuntoIncompleto() throws Exception {
        Dispositivo.servir("puntos.json", null);
        assertErrorDeCarga(Dispositivo.abrir(PatrimonioActivity.class));

        Dispositivo.servir("puntos.json", "[{\"es\": {\"titulo\": \"Museo\"}}]");
        assertErrorDeCarga(Dispositivo.abrir(PatrimonioActivity.class));
    }

    @Test
    public void playasConErrorDelServidorOUnaPlayaIncompleta() throws Exception {
        Dispositivo.servir("playas.json", null);
        assertErrorDeCarga(Dispositivo.abrir(PlayasActivity.class));

        Dispositivo.servir("playas.json", "[{\"es\": {\"titulo\": \"Playa\"}}]");
        assertErrorDeCarga(Dispositivo.abrir(PlayasActivity.class));
    }

    @Test
    public void oficinasConErrorDelServidorOUnaOficinaIncompleta() throws Exception {
        Dispositivo.servir("oficina.json", null);
        assertErrorDeCarga(Dispositivo.abrir(OficinasActivity.class));

        Dispositivo.servir("oficina.json", "[{\"es\": {\"titulo\": \"Oficina\"}}]");
        assertErrorDeCarga(Dispositivo.abrir(OficinasActivity.class));
    }

    @Test
    public void transportesConErrorDelServidorOUnTransporteIncompleto() throws Exception {
        Dispositivo.servir("transporte.json", null);
        assertErrorDeCarga(Dispositivo.abrir(TransportesDetalleActivity.class, "nombre", "Bus"));

        Dispositivo.servir("transporte.json", "[{\"es\": {\"descripcion\": \"Guaguas\"}}]");
        assertErrorDeCarga(Dispositivo.abrir(TransportesDetalleActivity.class, "nombre", "Bus"));
    }

    /** The loading error shows, and the loading dialog is gone. */
    static void assertErrorDeCarga(Activity activity) {
        List<String> textos = Dispositivo.textos(activity);
        assertTrue(textos.toString(), textos.contains(activity.getString(R.string.error_carga)));
        assertFalse(textos.toString(), textos.contains(activity.getString(R.string.cargando)));
    }
}
