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

    /** The loading error shows, and the loading dialog is gone. */
    static void assertErrorDeCarga(Activity activity) {
        List<String> textos = Dispositivo.textos(activity);
        assertTrue(textos.toString(), textos.contains(activity.getString(R.string.error_carga)));
        assertFalse(textos.toString(), textos.contains(activity.getString(R.string.cargando)));
    }
}
