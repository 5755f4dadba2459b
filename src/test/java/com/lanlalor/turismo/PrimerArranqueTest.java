/*
 * Robolectric tests of the main menu on a first run. Before each test, Dispositivo.arrancar is
 * called. Each test then opens MenuPrincipalActivity and compares the ordered on-screen texts from
 * Dispositivo.textos with the per-language tile lists. The first test walks through the privacy
 * dialog shown over the language dialog. The second tries each language button in turn. dialogoCon
 * lets both tests click buttons inside whichever dialog is showing.
 */
package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.Utils.dialogs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The first run of the app (no language stored): the main menu under the language and privacy dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PrimerArranqueTest {

    /** The eight tiles of the main menu, in screen order, per language button. */
    private static final List<String> ES = Arrays.asList("Patrimonio", "Actividades", "Dónde comer",
            "Alojamiento", "Playas", "Cerca de mí", "Fiestas", "Eventos");
    private static final List<String> EN = Arrays.asList("Heritage", "Activities", "Where to eat",
            "Accommodation", "Beaches", "Near me", "Festivities", "Events");
    private static final List<String> DE = Arrays.asList("Kulturerbe", "Aktivitäten", "Essen und Trinken",
            "Unterkünfte", "Strände", "In meiner Nähe", "Feste", "Veranstaltungen");
    private static final List<String> FR = Arrays.asList("Patrimoine", "Activités", "Où manger",
            "Hébergement", "Plages", "Près de moi", "Fêtes", "Événements");

    @Before
    public void setUp() throws Exception {
        Dispositivo.arrancar();
    }

    /** What the start command prints on a first run, and the privacy dialog's two buttons. */
    @Test
    public void primerArranqueMuestraElMenuBajoLosDialogosDeIdiomaYPrivacidad() {
        Activity menu = Dispositivo.abrir(MenuPrincipalActivity.class);

        List<String> textos = Dispositivo.textos(menu);
        // With no language stored, the tiles read in English, and the language dialog's texts must
        // follow the eighth tile with nothing in between, since indexOfSubList matches only a
        // contiguous run.
        List<String> menuBajoIdiomas = new java.util.ArrayList<>(EN);
        menuBajoIdiomas.addAll(Arrays.asList("Choose your language", "Español", "English", "Deutsch", "Français"));
        assertTrue(textos.toString(), Collections.indexOfSubList(textos, menuBajoIdiomas) >= 0);

        // The language dialog is fetched now, while it is identifiable by its Spanish button, so
        // its state can be checked after the privacy dialog closes.
        Dialog idiomas = dialogoCon(R.id.esButton);
        Dialog politica = dialogoCon(R.id.politicaButton);
        politica.findViewById(R.id.politicaButton).performClick();
        // Takes the intent recorded by the click, so a later call in the same test will not see it
        // again.
        Intent pagina = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pagina.getAction());
        assertEquals("https://www.turismo-app.example/PoliticaPrivacidadTurismoLL2021.html", pagina.getDataString());
        // Following the policy link leaves the dialog up; only the OK button dismisses it.
        assertTrue(politica.isShowing());

        politica.findViewById(R.id.okButton).performClick();
        assertFalse(politica.isShowing());
        assertTrue(idiomas.isShowing());
    }

    /** Each language button stores its code and reopens the menu, now in that language and without dialogs. */
    @Test
    public void cadaBotonDeIdiomaGuardaSuCodigoYReabreElMenuEnEseIdioma() throws Exception {
        Object[][] casos = {
                {R.id.esButton, "ES", ES}, {R.id.enButton, "EN", EN}, {R.id.deButton, "DE", DE}, {R.id.frButton, "FR", FR}};
        Context app = RuntimeEnvironment.getApplication();
        for (Object[] caso : casos) {
            // Clearing and committing synchronously makes every case a first run again, so the
            // language dialog reappears for each button.
            app.getSharedPreferences(dialogs.STRING_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
            // The menu loads nothing from the network: 200 ms of looper time, not the 6 s of Dispositivo.abrir.
            Activity menu = Dispositivo.abrir(new Intent(app, MenuPrincipalActivity.class), 200);

            // The same id both locates the showing dialog and is the button clicked inside it.
            dialogoCon((Integer) caso[0]).findViewById((Integer) caso[0]).performClick();

            assertEquals(caso[1], dialogs.getPreferenceIdioma(app));
            // The activity finishes itself and starts a fresh copy instead of redrawing in place.
            assertTrue(menu.isFinishing());
            Intent reabrir = shadowOf(menu).getNextStartedActivity();
            assertEquals(MenuPrincipalActivity.class.getName(), reabrir.getComponent().getClassName());
            Activity nuevo = Dispositivo.abrir(reabrir, 200);
            // Two texts precede the tiles, so indices 2 to 9 are the eight tiles; the size check
            // of 10 then proves no dialog text remains.
            assertEquals(caso[2], Dispositivo.textos(nuevo).subList(2, 10));
            assertEquals(10, Dispositivo.textos(nuevo).size());
        }
    }

    private static Dialog dialogoCon(int id) {
        // Robolectric keeps every dialog shown in the test, including dismissed ones, so only
        // those still showing are considered, and the first match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog showing view " + id);
    }
}
