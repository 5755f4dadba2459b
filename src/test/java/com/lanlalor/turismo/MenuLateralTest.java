/*
 * Checks the side drawer that every screen carries. The first test opens each of 26 screens with
 * the extras its callers pass and waits for the served data. It then checks the 14 drawer rows'
 * titles and icons and, on every screen but the main menu, that both logos restart the menu with
 * CLEAR_TOP and that back finishes the screen. The second test taps each drawer row of the main
 * menu and checks the activity started, its tipo extra and the row's background. The 1000dp-tall
 * qualifier leaves room to lay out all 14 rows, which the lookups by position rely on.
 */
package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.ActividadesActivity;
import com.lanlalor.turismo.Activities.CercademiActivity;
import com.lanlalor.turismo.Activities.ComerActivity;
import com.lanlalor.turismo.Activities.DormirActivity;
import com.lanlalor.turismo.Activities.DosFiestasActivity;
import com.lanlalor.turismo.Activities.EventosActivity;
import com.lanlalor.turismo.Activities.FavoritosActivity;
import com.lanlalor.turismo.Activities.FiestasActivity;
import com.lanlalor.turismo.Activities.IdiomasActivity;
import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.Activities.NumerosTelefonoActivity;
import com.lanlalor.turismo.Activities.OficinasActivity;
import com.lanlalor.turismo.Activities.PatrimonioActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
import com.lanlalor.turismo.Activities.TiempoActivity;
import com.lanlalor.turismo.Activities.TransportesActivity;
import com.lanlalor.turismo.Detalles.ActividadesDetalleActivity;
import com.lanlalor.turismo.Detalles.ComerDetalleActivity;
import com.lanlalor.turismo.Detalles.DormirDetalleActivity;
import com.lanlalor.turismo.Detalles.DosFiestasDetalleActivity;
import com.lanlalor.turismo.Detalles.EventosDetalleActivity;
import com.lanlalor.turismo.Detalles.FiestasDetalleActivity;
import com.lanlalor.turismo.Detalles.OficinasDetalleActivity;
import com.lanlalor.turismo.Detalles.PlayaDetalleActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.Detalles.TransportesDetalleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Every screen opens with its resources, and the drawer that each screen carries: its 14 rows,
 * the screens they open, the highlighted rows, and the logo and back buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MenuLateralTest {

    /** The drawer's titles in the device's language (English), in the order of adapterDrawer's switch. */
    private static final List<String> TITULOS = Arrays.asList("Heritage", "Activities", "Events", "Where to eat",
            "Accommodation", "Beaches", "Festivities", "Transport", "Tourist offices", "Useful phone numbers",
            "Favourites", "Near me", "Languages", "Weather");

    @Before
    public void setUp() throws Exception {
        Dispositivo.arrancar();
    }

    /** The 26 screens with the extras their callers hand them. */
    private static final Object[][] PANTALLAS = {
            {MenuPrincipalActivity.class}, {IdiomasActivity.class}, {PatrimonioActivity.class},
            {ActividadesActivity.class}, {ComerActivity.class}, {DormirActivity.class}, {PlayasActivity.class},
            {EventosActivity.class}, {FiestasActivity.class}, {DosFiestasActivity.class}, {OficinasActivity.class},
            {NumerosTelefonoActivity.class}, {FavoritosActivity.class}, {TransportesActivity.class},
            {TiempoActivity.class}, {CercademiActivity.class, "tipo", "todo"},
            {ActividadesDetalleActivity.class, "titulo", "Sendero del Bosque de Laurisilva"},
            {ComerDetalleActivity.class, "titulo", "Mesón El Patio"},
            {DormirDetalleActivity.class, "titulo", "Hotel Mirador", "id", "301"},
            {PlayaDetalleActivity.class, "titulo", "Playa del Roque", "id", "201"},
            {PuntosDetalleActivity.class, "titulo", "Iglesia de Santa Catalina", "id", "101"},
            {EventosDetalleActivity.class, "titulo", "Concierto de Jazz en la Plaza"},
            {FiestasDetalleActivity.class, "titulo", "Fiestas de Mayo"},
            {DosFiestasDetalleActivity.class, "titulo", "Romería del Campo"},
            {OficinasDetalleActivity.class, "titulo", "Oficina de Turismo Centro"},
            {TransportesDetalleActivity.class, "nombre", "Bus"}};

    /** Each screen opens with its drawer's 14 titles and icons; its logos return to the menu, its back button goes back. */
    @Test
    @SuppressWarnings("unchecked")
    public void cadaPantallaAbreConSuDrawerYSusBotonesDeVuelta() {
        // Each entry is the activity class followed by key, value pairs for its intent; for
        // example, the beach detail gets titulo and id 201.
        for (Object[] pantalla : PANTALLAS) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<? extends Activity>) pantalla[0]);
            // Steps by two from index 1, so pantalla[i] is a key and pantalla[i + 1] its value; a
            // one-element entry adds no extras.
            for (int i = 1; i < pantalla.length; i += 2) {
                intent.putExtra((String) pantalla[i], (String) pantalla[i + 1]);
            }
            // Half of Dispositivo.abrir's wait: enough for the served data to arrive and fill the screen.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) pantalla[0], intent).setup().get();
            Dispositivo.esperar(3000);
            // The simple class name labels every failure message, so a failing assertion names its
            // screen.
            String nombre = activity.getClass().getSimpleName();

            RecyclerView drawer = activity.findViewById(R.id.left_drawer);
            // Every screen must carry all 14 rows, not only the main menu.
            assertEquals(nombre, 14, drawer.getAdapter().getItemCount());
            for (int i = 0; i < 14; i++) {
                // This lookup returns null for a row that isn't laid out; the tall screen
                // qualifier keeps all 14 bound.
                RecyclerView.ViewHolder fila = drawer.findViewHolderForAdapterPosition(i);
                // Titles are compared in order against TITULOS, so reordering the drawer's adapter
                // breaks this check.
                assertEquals(nombre, TITULOS.get(i), ((TextView) fila.itemView.findViewById(R.id.text_view)).getText().toString());
                // Only the presence of an icon is checked, not which drawable it is.
                assertNotNull(nombre + " " + i, ((ImageView) fila.itemView.findViewById(R.id.image_view)).getDrawable());
            }
            // The main menu is where both logo buttons lead, so it leaves the loop after the
            // drawer checks.
            if (activity instanceof MenuPrincipalActivity) {
                continue;
            }
            for (int boton : new int[] {R.id.principal_logo, R.id.logo_drawer}) {
                activity.findViewById(boton).performClick();
                // getNextStartedActivity removes the intent it returns, so the second logo's check
                // reads only the intent that logo started.
                Intent menu = shadowOf(activity).getNextStartedActivity();
                assertEquals(nombre, MenuPrincipalActivity.class.getName(), menu.getComponent().getClassName());
                // CLEAR_TOP brings back the menu already in the task and closes the screens above
                // it, instead of stacking a new menu.
                assertTrue(nombre, (menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            }
            activity.findViewById(R.id.top_menu_button_back).performClick();
            // Back only has to finish the screen; no intent is checked for it.
            assertTrue(nombre, activity.isFinishing());
        }
    }

    /** Each drawer row opens its screen (row 11 the map of everything); the phone and near-me rows are white. */
    @Test
    public void lasFilasDelDrawerAbrenSusPantallas() {
        // Indexed like TITULOS: row 6, Festivities, opens DosFiestasActivity rather than
        // FiestasActivity, and row 11, Near me, opens CercademiActivity.
        List<Class<?>> destinos = Arrays.asList(PatrimonioActivity.class, ActividadesActivity.class,
                EventosActivity.class, ComerActivity.class, DormirActivity.class, PlayasActivity.class,
                DosFiestasActivity.class, TransportesActivity.class, OficinasActivity.class,
                NumerosTelefonoActivity.class, FavoritosActivity.class, CercademiActivity.class,
                IdiomasActivity.class, TiempoActivity.class);
        Activity menu = Dispositivo.abrir(MenuPrincipalActivity.class);
        // The drawer is opened first, as a user would, and gets 500 ms of looper time before its
        // rows are tapped.
        menu.findViewById(R.id.drawer_button).performClick();
        Dispositivo.esperar(500);
        RecyclerView drawer = menu.findViewById(R.id.left_drawer);

        for (int i = 0; i < 14; i++) {
            RecyclerView.ViewHolder fila = drawer.findViewHolderForAdapterPosition(i);
            fila.itemView.findViewById(R.id.text_view).performClick();
            // Each tap's intent is consumed here, so the next row's check reads only its own
            // intent.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals("row " + i, destinos.get(i).getName(), intent.getComponent().getClassName());
            assertEquals("row " + i, i == 11 ? "todo" : null, intent.getStringExtra("tipo"));

            Drawable fondo = fila.itemView.findViewById(R.id.layout_drawer).getBackground();
            // Rows 9 and 11, phone numbers and near me, must have a white GradientDrawable
            // background; the rest must have no background at all.
            if (i == 9 || i == 11) {
                assertEquals("row " + i, Color.WHITE, ((GradientDrawable) fondo).getColor().getDefaultColor());
            } else {
                assertNull("row " + i, fondo);
            }
        }
    }
}
