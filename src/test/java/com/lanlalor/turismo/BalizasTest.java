package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.estimote.proximity_sdk.api.Balizas;
import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.Utils.getBeacon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    /**
     * Once the menu is destroyed, its beacon zone no longer opens a point. Menus of earlier tests
     * still observe, so the points opened are counted before and after.
     */
    @Test
    public void trasCerrarElMenuUnaBalizaYaNoAbreNada() {
        ActivityController<MenuPrincipalActivity> menu = Robolectric.buildActivity(MenuPrincipalActivity.class).setup();
        int abiertos = puntosAbiertos(menu.get());
        menu.pause().stop().destroy();
        assertEquals(abiertos - 1, puntosAbiertos(menu.get()));
    }

    /** A point's beacon comes near: how many point screens are started. */
    private static int puntosAbiertos(Activity activity) {
        // Earlier starts, such as the permission request, are not counted.
        shadowOf(activity).clearNextStartedActivities();
        Balizas.acercar(getBeacon.TAG_BALIZAS, Collections.singletonMap("titulo", "Museo de Historia"));
        shadowOf(Looper.getMainLooper()).idle();
        int puntos = 0;
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            puntos += PuntosDetalleActivity.class.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        return puntos;
    }
}
