package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.IdiomasActivity;
import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
import com.lanlalor.turismo.Utils.dialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import servidor.ServidorContenidos;

/** The language screen, opened from the menu's drawer: the stored language is marked, a row tap switches the app to its language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class IdiomasTest {

    private static final int[] FILAS = {R.id.layoutespañol, R.id.layoutingles, R.id.layoutaleman, R.id.layoutfrances};
    private static final int[] TEXTOS = {R.id.españolTexto, R.id.inglesTexto, R.id.alemanTexto, R.id.francesTexto};
    private static final int[] MARCAS = {R.id.españolImg, R.id.inglesImg, R.id.alemanImg, R.id.francesImg};
    private static final String[] NOMBRES = {"Español", "English", "Deutsch", "Français"};
    private static final String[] CODIGOS = {"ES", "EN", "DE", "FR"};
    /** "(selected)" and the menu's first tile in each language. */
    private static final String[] SELECCIONADO = {"seleccionado", "selected", "ausgewählt", "sélectionné"};
    private static final String[] PATRIMONIO = {"Patrimonio", "Heritage", "Kulturerbe", "Patrimoine"};

    @Before
    public void setUp() throws Exception {
        Dispositivo.arrancar();
    }

    /**
     * Starting from German, the user goes menu -> drawer "Languages" -> a row, four times
     * (ES, EN, FR, DE): each time the row of the language stored before is the marked one, in
     * that language, and the menu comes back in the language tapped. Then the beach list asks
     * for ?lang=de and shows the German titles.
     */
    @Test
    public void laFilaTocadaGuardaSuIdiomaYElMenuVuelveEnEseIdioma() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        dialogs.guardarEstado(app, "DE");
        // The menu and this screen load nothing from the network: 200 ms of looper time, not the 6 s of Dispositivo.abrir.
        Activity menu = Dispositivo.abrir(new Intent(app, MenuPrincipalActivity.class), 200);
        int marcado = 2;

        for (int tocado : new int[] {0, 1, 3, 2}) {
            RecyclerView drawer = menu.findViewById(R.id.left_drawer);
            drawer.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.text_view).performClick();
            Activity idiomas = Dispositivo.abrir(shadowOf(menu).getNextStartedActivity(), 200);
            assertEquals(IdiomasActivity.class, idiomas.getClass());

            for (int i = 0; i < 4; i++) {
                TextView texto = idiomas.findViewById(TEXTOS[i]);
                ImageView marca = idiomas.findViewById(MARCAS[i]);
                boolean esMarcado = i == marcado;
                assertEquals(esMarcado ? NOMBRES[i] + " (" + SELECCIONADO[marcado] + ")" : NOMBRES[i], texto.getText().toString());
                assertEquals(esMarcado ? Color.BLACK : 0xFF757575, texto.getCurrentTextColor());
                assertEquals(esMarcado ? R.mipmap.ic_fragment_patrimony_go_red : R.drawable.ic_idioma,
                        shadowOf(marca.getDrawable()).getCreatedFromResId());
            }

            idiomas.findViewById(FILAS[tocado]).performClick();
            assertEquals(CODIGOS[tocado], dialogs.getPreferenceIdioma(app));
            Intent vuelta = shadowOf(idiomas).getNextStartedActivity();
            assertTrue((vuelta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            menu = Dispositivo.abrir(vuelta, 200);
            assertEquals(MenuPrincipalActivity.class, menu.getClass());
            List<String> textos = Dispositivo.textos(menu);
            assertEquals(textos.toString(), PATRIMONIO[tocado], textos.get(2));
            marcado = tocado;
        }

        menu.findViewById(R.id.button_beach).performClick();
        Activity playas = Dispositivo.siguiente(menu);
        assertEquals(PlayasActivity.class, playas.getClass());
        assertTrue(ServidorContenidos.peticiones().toString(),
                ServidorContenidos.peticiones().contains("turismo-api.example /wp-json/playas/v1/get-all?lang=de"));
        List<String> textos = Dispositivo.textos(playas);
        assertTrue(textos.toString(), textos.containsAll(java.util.Arrays.asList("Strände", "Strand Roque", "Schwarzsandstrand")));
    }
}
