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
        Dispositivo.servir("senderos.json", null);
        assertErrorDeCarga(Dispositivo.abrir(ActividadesActivity.class));

        Dispositivo.servir("senderos.json", "[{\"es\": {\"titulo\": \"Ruta\"}}]");
        assertErrorDeCarga(Dispositivo.abrir(ActividadesActivity.class));
    }

    @Test
    public void dosFiestasConErrorDelServidorOUnaFiestaIncompleta() throws Exception {
        Dispositivo.servir("fiestas.json", null);
        assertErrorDeCarga(Dispositivo.abrir(DosFiestasActivity.class));

        Dispositivo.servir("fiestas.json", "[{\"identificador\": \"801\"}]");
        assertErrorDeCarga(Dispositivo.abrir(DosFiestasActivity.class));
    }

    @Test
    public void eventosConErrorDelServidorOUnEventoIncompleto() throws Exception {
        Dispositivo.servir("eventos.json", null);
        assertErrorDeCarga(Dispositivo.abrir(EventosActivity.class));

        Dispositivo.servir("eventos.json", "[{\"titulo\": \"Carnaval\", \"ciclo\": 1}]");
        assertErrorDeCarga(Dispositivo.abrir(EventosActivity.class));
    }

    @Test
    public void fiestasConErrorDelServidorOUnaFiestaIncompleta() throws Exception {
        Dispositivo.servir("eventos.json", null);
        assertErrorDeCarga(Dispositivo.abrir(FiestasActivity.class));

        Dispositivo.servir("eventos.json", "[{\"titulo\": \"Carnaval\", \"ciclo\": 1}]");
        assertErrorDeCarga(Dispositivo.abrir(FiestasActivity.class));
    }

    @Test
    public void comerConErrorDelServidorOUnRestauranteIncompleto() throws Exception {
        Dispositivo.servir("restaurantes.json", null);
        assertErrorDeCarga(Dispositivo.abrir(ComerActivity.class));

        Dispositivo.servir("restaurantes.json", "[{\"direccion\": \"Calle Real 1\"}]");
        assertErrorDeCarga(Dispositivo.abrir(ComerActivity.class));
    }

    @Test
    public void dormirConErrorDelServidorOUnAlojamientoIncompleto() throws Exception {
        Dispositivo.servir("alojamientos.json", null);
        assertErrorDeCarga(Dispositivo.abrir(DormirActivity.class));

        Dispositivo.servir("alojamientos.json", "[{\"direccion\": \"Calle Real 1\"}]");
        assertErrorDeCarga(Dispositivo.abrir(DormirActivity.class));
    }

    @Test
    public void detalleDePlayaConErrorDelServidorOUnaPlayaIncompleta() throws Exception {
        assertErroresDeCarga("playas.json", "titulo", PlayaDetalleActivity.class);
    }

    @Test
    public void detalleDeOficinaConErrorDelServidor() throws Exception {
        Dispositivo.servir("oficina.json", null);
        assertErrorDeCarga(Dispositivo.abrir(OficinasDetalleActivity.class, "titulo", "X"));
    }

    @Test
    public void detalleDePuntoConErrorDelServidorOUnPuntoIncompleto() throws Exception {
        assertErroresDeCarga("puntos.json", "titulo", PuntosDetalleActivity.class);
    }

    @Test
    public void detalleDeRestauranteConErrorDelServidorOUnRestauranteIncompleto() throws Exception {
        assertErroresDeCarga("restaurantes.json", "nombre", ComerDetalleActivity.class);
    }

    @Test
    public void detalleDeAlojamientoConErrorDelServidorOUnAlojamientoIncompleto() throws Exception {
        assertErroresDeCarga("alojamientos.json", "titulo", DormirDetalleActivity.class);
    }

    @Test
    public void detalleDeSenderoConErrorDelServidorOUnSenderoIncompleto() throws Exception {
        assertErroresDeCarga("senderos.json", "titulo", ActividadesDetalleActivity.class);
    }

    @Test
    public void detalleDeFiestaConErrorDelServidorOUnaFiestaIncompleta() throws Exception {
        assertErroresDeCarga("fiestas.json", "titulo", DosFiestasDetalleActivity.class);
    }

    @Test
    public void detalleDeEventoConErrorDelServidorOUnEventoIncompleto() throws Exception {
        assertErroresDeCarga("eventos.json", "titulo", EventosDetalleActivity.class);
    }

    @Test
    public void detalleDeFiestaDeLaAgendaConErrorDelServidorOUnaFiestaIncompleta() throws Exception {
        assertErroresDeCarga("eventos.json", "titulo", FiestasDetalleActivity.class);
    }

    /** A detail screen for "X" with the server's error, then with an entry that has only that name. */
    private static void assertErroresDeCarga(String fichero, String clave, Class<? extends Activity> detalle) throws Exception {
        Dispositivo.servir(fichero, null);
        assertErrorDeCarga(Dispositivo.abrir(detalle, "titulo", "X"));

        Dispositivo.servir(fichero, "[{\"" + clave + "\": \"X\"}]");
        assertErrorDeCarga(Dispositivo.abrir(detalle, "titulo", "X"));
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
