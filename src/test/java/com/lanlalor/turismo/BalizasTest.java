package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.estimote.proximity_sdk.api.Balizas;
import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.Utils.getBeacon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/** The app's beacons: a point's beacon coming near opens that point. */
@RunWith(RobolectricTestRunner.class)
public class BalizasTest {

    @Before
    public void arrancar() throws Exception {
        Dispositivo.arrancar();
    }

    @Test
    public void alArrancarPideUbicacionYUnaBalizaAbreSuPunto() throws Exception {
        Activity menu = Dispositivo.abrir(MenuPrincipalActivity.class);

        ShadowActivity.PermissionsRequest peticion = shadowOf(menu).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(peticion.requestedPermissions));

        Balizas.acercar(getBeacon.TAG_BALIZAS, Collections.singletonMap("titulo", "Museo de Historia"));
        shadowOf(Looper.getMainLooper()).idle();
        Activity punto = Dispositivo.siguiente(menu);

        assertEquals(PuntosDetalleActivity.class, punto.getClass());
        assertEquals("Museo de Historia", Dispositivo.texto(punto, R.id.puntosDetalleTitulo));
        assertEquals("Colecciones sobre la historia de la comarca, en una casona del siglo XVII.",
                Dispositivo.texto(punto, R.id.puntosDetalleDescripcion).trim());
    }
}
