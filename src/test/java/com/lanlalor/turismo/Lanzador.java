/*
 * Opens one screen as the app's entry point would and prints what it shows. The pantalla property
 * names the activity class, tried in both activity packages. The extras property gives key=value
 * pairs for its intent, and the output is framed by dashed lines naming the screen.
 */
package com.lanlalor.turismo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the manifest's launcher activity (or -Dpantalla=ClassName with
 * -Dextras=key=value,key=value) as the host does, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Lanzador {

    @Test
    @SuppressWarnings("unchecked")
    public void arrancar() throws Exception {
        Dispositivo.arrancar();
        String pantalla = System.getProperty("pantalla", "MenuPrincipalActivity");
        Class<? extends Activity> clase = null;
        for (String paquete : new String[] {".Activities.", ".Detalles."}) {
            try {
                clase = (Class<? extends Activity>) Class.forName("com.lanlalor.turismo" + paquete + pantalla);
            } catch (ClassNotFoundException e) {
                // the other package
            }
        }
        String extras = System.getProperty("extras", "");
        Activity activity = Dispositivo.abrir(clase, extras.isEmpty() ? new String[0] : extras.split("[,=]"));
        System.out.println("----- " + pantalla + " -----");
        for (String texto : Dispositivo.textos(activity)) {
            System.out.println(texto);
        }
        System.out.println("-----");
    }
}
