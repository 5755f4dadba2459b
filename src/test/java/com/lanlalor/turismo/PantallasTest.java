/*
 * Drives each list screen against the content server. A test opens the screen, checks the rows
 * built from the served data, taps one row and checks the detail screen that opens, including its
 * image, bus line and contact buttons. Shared helpers read trimmed texts by view id, test for a
 * loaded image, scroll a row into view and check the intent a contact or link button starts. Other
 * tests cover the no-network dialog, details whose data has no entries, and screens destroyed
 * before their data arrives. One test stops the content server, so tearDown starts it again after
 * every test.
 */
package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.ActividadesActivity;
import com.lanlalor.turismo.Activities.ComerActivity;
import com.lanlalor.turismo.Activities.DormirActivity;
import com.lanlalor.turismo.Activities.DosFiestasActivity;
import com.lanlalor.turismo.Activities.EventosActivity;
import com.lanlalor.turismo.Activities.FiestasActivity;
import com.lanlalor.turismo.Activities.NumerosTelefonoActivity;
import com.lanlalor.turismo.Activities.OficinasActivity;
import com.lanlalor.turismo.Activities.PatrimonioActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import servidor.ServidorContenidos;

/**
 * Each list screen as the user opens it, with the served data (stubs/server/datos), and a tap on
 * one of its rows into the detail screen. No language is stored, so the data comes in Spanish.
 */
@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    @Before
    public void setUp() throws Exception {
        Dispositivo.arrancar();
    }

    /** The no-network test stops the content server; the next tests need it up. */
    @After
    public void tearDown() {
        // Runs after every test, not only the one that calls ServidorContenidos.parar, so each
        // later test finds the server answering again.
        ServidorContenidos.arrancar();
    }

    @Test
    public void patrimonioMuestraTextoImagenYPuntosYAbreElPunto() throws Exception {
        // This is the only test in the class that places the device, and it is the only list
        // checked with real distances; the other lists are expected to show the no_disponible
        // text.
        Dispositivo.ubicar(28.4800, -16.3200);
        Activity patrimonio = Dispositivo.abrir(PatrimonioActivity.class);

        assertEquals("El casco histórico conserva calles trazadas en el siglo XVI, casas con balcones de madera"
                + " e iglesias de varias épocas.", texto(patrimonio, R.id.patrimonioDescripcion));
        assertTrue(conImagen(patrimonio, R.id.patrimonioImagen));
        RecyclerView lista = patrimonio.findViewById(R.id.patrimonioLista);
        // All three served points must be listed; changing the served points changes this count.
        assertEquals(3, lista.getAdapter().getItemCount());
        // The expected distances keep three significant figures: 0.830 keeps its trailing zero,
        // while 4.04 has two decimals.
        String[][] puntos = {
                {"Iglesia de Santa Catalina", "0.871 km"},
                {"Museo de Historia", "0.830 km"},
                {"Mirador de la Cumbre", "4.04 km"}};
        for (int i = 0; i < puntos.length; i++) {
            // fila scrolls the row into view and waits first if its holder isn't bound yet.
            View fila = fila(lista, i);
            assertEquals(puntos[i][0], texto(fila, R.id.tituloPlaya));
            assertEquals(puntos[i][1], texto(fila, R.id.distanciNPlayas));
            assertTrue(conImagen(fila, R.id.imagenPlayas));
        }

        // Row 1 is tapped, not row 0, so the detail must follow the tapped position rather than
        // the first entry.
        fila(lista, 1).performClick();
        Activity punto = Dispositivo.siguiente(patrimonio);

        assertTrue(punto instanceof PuntosDetalleActivity);
        // The detail's title and description come from the same served point as the tapped row.
        assertEquals("Museo de Historia", texto(punto, R.id.puntosDetalleTitulo));
        assertEquals("Colecciones sobre la historia de la comarca, en una casona del siglo XVII.",
                texto(punto, R.id.puntosDetalleDescripcion));
        assertTrue(conImagen(punto, R.id.puntoImagen));
        assertGuagua(punto, R.id.busPuntosDetalle, "015", "Plaza del Mercado");
    }

    @Test
    public void actividadesMuestraLosSenderosYAbreElSendero() throws Exception {
        Activity actividades = Dispositivo.abrir(ActividadesActivity.class);

        RecyclerView lista = actividades.findViewById(R.id.actividadesLista);
        assertEquals(3, lista.getAdapter().getItemCount());
        // Length and difficulty are expected exactly as served, with a decimal comma, so the
        // screen must not reformat them as numbers.
        String[][] senderos = {
                {"Sendero del Bosque de Laurisilva", "6,5 km", "Media"},
                {"Camino Real de la Costa", "11 km", "Alta"},
                {"Ruta de los Molinos", "3,2 km", "Baja"}};
        for (int i = 0; i < senderos.length; i++) {
            View fila = fila(lista, i);
            assertEquals(senderos[i][0], texto(fila, R.id.tituloActividades));
            assertEquals(senderos[i][1], texto(fila, R.id.distanciNActividades));
            assertEquals(senderos[i][2], texto(fila, R.id.dificultadNActividades));
            assertTrue(conImagen(fila, R.id.imagenActividades));
        }

        // The last row is tapped; its detail fills start, end, type, duration, length, difficulty,
        // drop and info fields.
        fila(lista, 2).performClick();
        Activity sendero = Dispositivo.siguiente(actividades);

        assertTrue(sendero instanceof ActividadesDetalleActivity);
        assertEquals("Ruta de los Molinos", texto(sendero, R.id.tituloDetalleActividades));
        assertEquals("Iglesia de Santa Catalina", texto(sendero, R.id.inicioDetalleActividades));
        assertEquals("Molino de la Vega", texto(sendero, R.id.finalDetalleActividades));
        assertEquals("Lineal", texto(sendero, R.id.tipoDetalleActividades));
        assertEquals("1 h", texto(sendero, R.id.duracionDetalleActividades));
        assertEquals("3,2 km", texto(sendero, R.id.longitudDetalleActividades));
        assertEquals("Baja", texto(sendero, R.id.dificultadDetalleActividades));
        assertEquals("80 m", texto(sendero, R.id.desnivelDetalleActividades));
        assertEquals("Paseo llano entre antiguos molinos de gofio.", texto(sendero, R.id.infoDetalleActividades));
        assertTrue(conImagen(sendero, R.id.imagenDetalleActividades));
        assertGuagua(sendero, R.id.busActividadesDetalle, "014", "Intercambiador Centro");
    }

    @Test
    public void eventosMuestraEventosYFiestasYAbreCadaDetalle() throws Exception {
        Activity eventos = Dispositivo.abrir(EventosActivity.class);

        // The events screen adds its rows as direct children of a ViewGroup rather than a
        // RecyclerView, so rows are read with getChildAt.
        ViewGroup lista = eventos.findViewById(R.id.listaEventos);
        // Events and fiestas together give five children; rows 2 and 4 are not inspected.
        assertEquals(5, lista.getChildCount());
        // ciclo 0: day and full month name
        View jazz = lista.getChildAt(0);
        assertEquals(Arrays.asList("14", "MAYO", "Música", "Concierto de Jazz en la Plaza", "Cuarteto de jazz local"),
                textos(jazz, R.id.diaInicioEventos, R.id.mesInicioEventos, R.id.categoriaEvento,
                        R.id.tituloEvento, R.id.subtituloEvento));
        assertTrue(conImagen(jazz, R.id.imagenEvento));
        View libro = lista.getChildAt(1);
        assertEquals(Arrays.asList("21", "NOVIEMBRE", "Feria del Libro"),
                textos(libro, R.id.diaInicioEventos, R.id.mesInicioEventos, R.id.tituloEvento));
        // The book fair is served without an image, so its ImageView must stay empty.
        assertFalse(conImagen(libro, R.id.imagenEvento));
        // ciclo 1: start and end, three-letter months
        View carnaval = lista.getChildAt(3);
        // A fiesta row uses its own ids, with start and end day and month and its category shown
        // last.
        assertEquals(Arrays.asList("5", "FEB", "3", "MAR", "Carnaval de Invierno", "Desfiles y concurso de disfraces", "Fiestas"),
                textos(carnaval, R.id.diaInicioFiestas, R.id.mesInicioFiestas, R.id.diaFinFiestas,
                        R.id.mesFinFiestas, R.id.tituloFiesta, R.id.subtituloFiesta, R.id.categoriaFiesta));
        assertTrue(conImagen(carnaval, R.id.imagenFiesta));

        // Tapping an event row opens the event detail, whose date joins the day and the full month
        // with a space.
        jazz.performClick();
        Activity evento = Dispositivo.siguiente(eventos);

        assertTrue(evento instanceof EventosDetalleActivity);
        assertEquals(Arrays.asList("Concierto de Jazz en la Plaza", "Cuarteto de jazz local", "14 MAYO", "Entrada libre",
                        "Concierto al aire libre a las 21:00.", "Plaza Mayor", "Música"),
                textos(evento, R.id.eventoDetalleTitulo, R.id.eventoDetalleSubtitulo, R.id.eventoDetalleFecha,
                        R.id.eventoDetalleHorario, R.id.eventoDetalleDescripcion, R.id.eventosDetalleLugar,
                        R.id.eventosDetalleTipo));
        assertTrue(conImagen(evento, R.id.eventosDetalleImagen));
        // The buy button must start ACTION_VIEW on the event's link.
        evento.findViewById(R.id.eventosDetalleComprar).performClick();
        assertVista(evento, "https://www.agenda.example/eventos/jazz");

        // The fiesta row of the same list opens the fiesta detail instead, whose date is shown as
        // a start - end range.
        carnaval.performClick();
        Activity fiesta = Dispositivo.siguiente(eventos);

        assertTrue(fiesta instanceof FiestasDetalleActivity);
        assertEquals(Arrays.asList("Carnaval de Invierno", "Desfiles y concurso de disfraces", "5 FEB - 3 MAR",
                        "Gran desfile el sábado", "Murgas, comparsas y coso por las calles del centro.", "Plaza Mayor",
                        "Fiestas"),
                textos(fiesta, R.id.fiestasDetalleTitulo, R.id.fiestasDetalleSubtitulo, R.id.fiestasDetalleFecha,
                        R.id.fiestasDetalleHorario, R.id.fiestasDetalleDescripcion, R.id.fiestasDetalleLugar,
                        R.id.fiestaDetalleTipo));
        assertTrue(conImagen(fiesta, R.id.fiestasDetalleImagen));
        // The fiesta's buy button must likewise start ACTION_VIEW on the fiesta's own link.
        fiesta.findViewById(R.id.fiestasDetalleComprar).performClick();
        assertVista(fiesta, "https://www.agenda.example/fiestas/carnaval");
    }

    @Test
    public void comerMuestraLosRestaurantesYSusContactosDondeLosHay() throws Exception {
        Activity comer = Dispositivo.abrir(ComerActivity.class);

        RecyclerView lista = comer.findViewById(R.id.comerLista);
        assertEquals(3, lista.getAdapter().getItemCount());
        // Read from resources, so the check follows the device language.
        String noDisponible = comer.getString(R.string.no_disponible);
        String[][] restaurantes = {
                {"Mesón El Patio", "Camino de la Montaña 14"},
                {"Guachinche Los Almendros", "Camino Las Peñas 22"},
                {"Café Atlántico", "Plaza de la Estación 1"}};
        for (int i = 0; i < restaurantes.length; i++) {
            // This test sets no device location, and every row is expected to show the
            // no_disponible text in its distance field.
            assertEquals(Arrays.asList(restaurantes[i][0], restaurantes[i][1], noDisponible),
                    textos(fila(lista, i), R.id.tituloComer, R.id.direccionComer, R.id.distanciaNComer));
        }

        // All contacts, specialities and image.
        fila(lista, 0).performClick();
        Activity meson = Dispositivo.siguiente(comer);

        assertTrue(meson instanceof ComerDetalleActivity);
        // The opening hours keep their line break, so the detail must not flatten the served text.
        assertEquals(Arrays.asList("Mesón El Patio", "Camino de la Montaña 14",
                        "Lunes a viernes: 12:00-16:00\nFines de semana: 12:00-23:00", "Cocina canaria"),
                textos(meson, R.id.tituloDetalleActividades, R.id.direccionDetalleComer, R.id.horarioDetalleComer,
                        R.id.infoDetalleComer));
        // The specialities block is visible only when the restaurant has specialities; for the
        // café below it is GONE.
        assertEquals(View.VISIBLE, meson.findViewById(R.id.layouttipocomida).getVisibility());
        assertTrue(conImagen(meson, R.id.comerImagen));
        // Phone, mail and web each start their own intent: ACTION_DIAL on a tel URI, ACTION_SENDTO
        // on mailto, ACTION_VIEW on the web address.
        assertBoton(meson, R.id.comerTelefono, Intent.ACTION_DIAL, "tel:922000351");
        assertBoton(meson, R.id.comerCorreo, Intent.ACTION_SENDTO, "mailto:reservas@meson-patio.example");
        assertBoton(meson, R.id.comerWeb, Intent.ACTION_VIEW, "https://www.meson-patio.example");

        // Only a mail address; no specialities, no image.
        fila(lista, 2).performClick();
        Activity cafe = Dispositivo.siguiente(comer);

        assertEquals(Arrays.asList("Café Atlántico", "Plaza de la Estación 1", "Abierto a diario: 8:00-20:00"),
                textos(cafe, R.id.tituloDetalleActividades, R.id.direccionDetalleComer, R.id.horarioDetalleComer));
        assertEquals(View.GONE, cafe.findViewById(R.id.layouttipocomida).getVisibility());
        // The café is served without an image, so its detail's ImageView must stay empty.
        assertFalse(conImagen(cafe, R.id.comerImagen));
        // With no phone and no web, those buttons stay untinted and start nothing; only the mail
        // button works.
        assertBoton(cafe, R.id.comerTelefono, null, null);
        assertBoton(cafe, R.id.comerCorreo, Intent.ACTION_SENDTO, "mailto:hola@cafe-atlantico.example");
        assertBoton(cafe, R.id.comerWeb, null, null);
    }

    @Test
    public void dormirMuestraLosAlojamientosYAbreElAlojamiento() throws Exception {
        Activity dormir = Dispositivo.abrir(DormirActivity.class);

        RecyclerView lista = dormir.findViewById(R.id.dormirLista);
        assertEquals(3, lista.getAdapter().getItemCount());
        String noDisponible = dormir.getString(R.string.no_disponible);
        String[][] alojamientos = {
                {"Hotel Mirador", "Calle Real 12"},
                {"Casa Rural El Drago", "Camino de la Costa 40"},
                {"Apartamentos La Vega", "Avenida de la Vega 7"}};
        for (int i = 0; i < alojamientos.length; i++) {
            // Lodging rows are read with the same view ids as the restaurant rows, and their
            // distance shows no_disponible too.
            assertEquals(Arrays.asList(alojamientos[i][0], alojamientos[i][1], noDisponible),
                    textos(fila(lista, i), R.id.tituloComer, R.id.direccionComer, R.id.distanciaNComer));
        }

        // The second lodging is tapped, so the detail must follow the position tapped.
        fila(lista, 1).performClick();
        Activity casa = Dispositivo.siguiente(dormir);

        assertTrue(casa instanceof DormirDetalleActivity);
        assertEquals(Arrays.asList("Casa Rural El Drago", "Camino de la Costa 40",
                        "Casa de campo restaurada a pocos pasos de la Playa del Roque."),
                textos(casa, R.id.tituloDetalleDormir, R.id.direccionDetalleDormir, R.id.dormirDescripcion));
        assertTrue(conImagen(casa, R.id.imagenDormir));
        assertGuagua(casa, R.id.busDormirDetalle, "105", "Punta del Roque");
        // "---" marks the missing mail and web.
        assertBoton(casa, R.id.dormirTelefono, Intent.ACTION_DIAL, "tel:922000302");
        assertBoton(casa, R.id.dormirCorreo, null, null);
        assertBoton(casa, R.id.dormirWeb, null, null);
    }

    @Test
    public void playasMuestraLasPlayasYAbreLaPlaya() throws Exception {
        Activity playas = Dispositivo.abrir(PlayasActivity.class);

        RecyclerView lista = playas.findViewById(R.id.playaLista);
        assertEquals(3, lista.getAdapter().getItemCount());
        String noDisponible = playas.getString(R.string.no_disponible);
        String[] titulos = {"Playa del Roque", "Playa de Arena Negra", "Charco de la Laja"};
        for (int i = 0; i < titulos.length; i++) {
            View fila = fila(lista, i);
            assertEquals(Arrays.asList(titulos[i], noDisponible), textos(fila, R.id.tituloPlaya, R.id.distanciNPlayas));
            assertTrue(conImagen(fila, R.id.imagenPlayas));
        }

        fila(lista, 2).performClick();
        Activity playa = Dispositivo.siguiente(playas);

        assertTrue(playa instanceof PlayaDetalleActivity);
        assertEquals(Arrays.asList("Charco de la Laja", "Piscina natural entre rocas, ideal con marea baja."),
                textos(playa, R.id.tituloDetallePlaya, R.id.descripcionPlaya));
        assertTrue(conImagen(playa, R.id.playaImagen));
        assertGuagua(playa, R.id.busPlayaDetalle, "051", "Charco de la Laja");
    }

    @Test
    public void dosFiestasMuestraLasFiestasYAbreLaFiesta() throws Exception {
        Activity fiestas = Dispositivo.abrir(DosFiestasActivity.class);

        RecyclerView lista = fiestas.findViewById(R.id.fiestasDosLista);
        assertEquals(3, lista.getAdapter().getItemCount());
        String[] titulos = {"Romería del Campo", "Fiesta de la Vendimia", "Noche de San Juan"};
        for (int i = 0; i < titulos.length; i++) {
            assertEquals(titulos[i], texto(fila(lista, i), R.id.tituloDosFiestas));
            // Only the first two fiestas are served with an image; the third row's ImageView must
            // stay empty.
            assertEquals(i < 2, conImagen(fila(lista, i), R.id.imagenDosFiestas));
        }

        fila(lista, 1).performClick();
        Activity fiesta = Dispositivo.siguiente(fiestas);

        assertTrue(fiesta instanceof DosFiestasDetalleActivity);
        assertEquals(Arrays.asList("Fiesta de la Vendimia", "Pisado de uvas y degustación de vinos."),
                textos(fiesta, R.id.dostituloDetalleFiesta, R.id.dosDescripcionFiestas));
        assertTrue(conImagen(fiesta, R.id.dosFiestasImagen));
    }

    @Test
    public void fiestasArrancadaDirectamenteMuestraSuListaYAbreLaFiesta() throws Exception {
        // Opened directly rather than from the events screen, the fiesta list must still load and
        // fill itself.
        Activity fiestas = Dispositivo.abrir(FiestasActivity.class);

        RecyclerView lista = fiestas.findViewById(R.id.fiestaLista);
        assertEquals(3, lista.getAdapter().getItemCount());
        // Fiesta rows show start and end day with three-letter months, such as 1 MAY to 16 MAY.
        String[][] filas = {
                {"1", "MAY", "16", "MAY", "Fiestas de Mayo", "Dos semanas de actos populares"},
                {"5", "FEB", "3", "MAR", "Carnaval de Invierno", "Desfiles y concurso de disfraces"},
                {"6", "SEP", "12", "SEP", "Semana de la Música", "Conciertos cada tarde"}};
        for (int i = 0; i < filas.length; i++) {
            View fila = fila(lista, i);
            assertEquals(Arrays.asList(filas[i]), textos(fila, R.id.diaInicioFiestas, R.id.mesInicioFiestas,
                    R.id.diaFinFiestas, R.id.mesFinFiestas, R.id.tituloFiesta, R.id.subtituloFiesta));
            assertTrue(conImagen(fila, R.id.imagenFiesta));
        }

        fila(lista, 2).performClick();
        Activity fiesta = Dispositivo.siguiente(fiestas);

        assertTrue(fiesta instanceof FiestasDetalleActivity);
        // The detail's date joins both ends with " - ", giving 6 SEP - 12 SEP.
        assertEquals(Arrays.asList("Semana de la Música", "6 SEP - 12 SEP", "Teatro Municipal"),
                textos(fiesta, R.id.fiestasDetalleTitulo, R.id.fiestasDetalleFecha, R.id.fiestasDetalleLugar));
    }

    @Test
    public void transportesAbreCadaUnoConSuCabeceraYSuTexto() throws Exception {
        Activity transportes = Dispositivo.abrir(TransportesActivity.class);

        // The four arrays are parallel: index i pairs a button with the icon, header string and
        // text its detail must show.
        int[] botones = {R.id.guauga, R.id.coche, R.id.tranvia, R.id.aparcamientos, R.id.aeropuertos, R.id.puertos,
                R.id.movilidadSostenible};
        int[] iconos = {R.drawable.guagua2, R.drawable.coche, R.drawable.tranvia, R.drawable.aparcamientos,
                R.drawable.aeropuerto, R.drawable.puerto, R.drawable.bicicleta};
        int[] cabeceras = {R.string.guagua, R.string.coche, R.string.tranvia, R.string.aparcamiento,
                R.string.aeropuertos, R.string.puertos, R.string.movilidad_sos};
        String[] textos = {
                "Las guaguas urbanas salen del Intercambiador Centro cada 15 minutos. Horarios en guaguas.example.",
                "Se llega por la autopista del norte, salida 7.",
                "La línea 1 une el centro con la capital en 35 minutos.",
                "Tres aparcamientos públicos: Centro, Estación y Playa del Roque.",
                "El aeropuerto del norte está a 10 minutos. Información: 922 000 605.",
                "El puerto de la capital tiene ferris diarios a las otras islas.",
                "Bicicletas públicas y carril bici en el casco histórico."};
        for (int i = 0; i < botones.length; i++) {
            transportes.findViewById(botones[i]).performClick();
            // Each button opens a new detail activity, which the checks below read.
            Activity detalle = Dispositivo.siguiente(transportes);

            assertTrue(detalle instanceof TransportesDetalleActivity);
            ViewGroup contenido = detalle.findViewById(R.id.transportes_layout);
            // The header and its text must be the last two children of transportes_layout, so any
            // view added after them breaks these lookups.
            View cabecera = contenido.getChildAt(contenido.getChildCount() - 2);
            // The header reuses the favourites header ids for its title and icon.
            assertEquals(detalle.getString(cabeceras[i]), texto(cabecera, R.id.favoritosTitulo));
            ImageView icono = cabecera.findViewById(R.id.favoritosImagen);
            // Robolectric records which resource a drawable was created from, so the icon is
            // matched by resource id.
            assertEquals(iconos[i], shadowOf(icono.getDrawable()).getCreatedFromResId());
            TextView texto = (TextView) contenido.getChildAt(contenido.getChildCount() - 1);
            // Trimmed like the other texts, so surrounding whitespace doesn't count.
            assertEquals(textos[i], texto.getText().toString().trim());
        }
    }

    @Test
    public void oficinasMuestraLasOficinasYAbreLaOficinaConSusBotones() throws Exception {
        Activity oficinas = Dispositivo.abrir(OficinasActivity.class);

        RecyclerView lista = oficinas.findViewById(R.id.oficinasLista);
        assertEquals(3, lista.getAdapter().getItemCount());
        String noDisponible = oficinas.getString(R.string.no_disponible);
        // The airport office's phone is served as the --- marker, and the list must show it
        // unchanged.
        String[][] filas = {
                {"Oficina de Turismo Centro", "922000451"},
                {"Punto de Información de la Playa", "922000452"},
                {"Oficina de Turismo del Aeropuerto", "---"}};
        for (int i = 0; i < filas.length; i++) {
            assertEquals(Arrays.asList(filas[i][0], filas[i][1], noDisponible),
                    textos(fila(lista, i), R.id.tituloOficinas, R.id.telefonoOficinas, R.id.distanciaNOficinas));
        }

        fila(lista, 2).performClick();
        Activity oficina = Dispositivo.siguiente(oficinas);

        assertTrue(oficina instanceof OficinasDetalleActivity);
        // The guided-visits field must show the office's web address.
        assertEquals(Arrays.asList("Oficina de Turismo del Aeropuerto", "En la sala de llegadas.",
                        "https://www.turismo.example/aeropuerto"),
                textos(oficina, R.id.tituloDetalleOficina, R.id.descripcionOficinas, R.id.visitasGuiadasOficinas));
        assertTrue(conImagen(oficina, R.id.oficinaImagen));
        // "---" marks the missing phone.
        assertBoton(oficina, R.id.telefonoOficinasDetalle, null, null);
        // Even without a phone, mail and web must still start their intents.
        assertBoton(oficina, R.id.oficinasCorreo, Intent.ACTION_SENDTO, "mailto:aeropuerto@turismo.example");
        assertBoton(oficina, R.id.oficinasWeb, Intent.ACTION_VIEW, "https://www.turismo.example/aeropuerto");
    }

    @Test
    public void numerosDeTelefonoMuestraElTextoServido() {
        Activity numeros = Dispositivo.abrir(NumerosTelefonoActivity.class);

        // The blank lines between entries must survive, so the served text must be shown without
        // being reflowed.
        assertEquals("Emergencias: 112\n\nPolicía Local: 922 000 092\n\nTaxis: 922 000 300\n\nOficina de Turismo: 922 000 451",
                texto(numeros, R.id.numerosInteres));
    }

    @Test
    public void unaPeticionFallidaSinRedMuestraElAvisoYSuOkVuelveAtras() {
        // Stops the content server for this test only; tearDown starts it again.
        ServidorContenidos.parar();

        // With a network, a failing request shows the loading error, not the no-network one.
        Activity enLinea = Dispositivo.abrir(NumerosTelefonoActivity.class);
        String aviso = enLinea.getString(R.string.no_internet);
        // A network is still reported at this point, so the no_internet warning must not appear,
        // only the loading error.
        assertFalse(Dispositivo.textos(enLinea).contains(aviso));
        ErroresCargaTest.assertErrorDeCarga(enLinea);

        ConnectivityManager conectividad = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's connectivity shadow now reports no active network, as a device offline
        // would.
        shadowOf(conectividad).setActiveNetworkInfo(null);
        Activity sinRed = Dispositivo.abrir(NumerosTelefonoActivity.class);

        List<String> textos = Dispositivo.textos(sinRed);
        assertTrue(textos.toString(), textos.contains(aviso));
        // The screen stays open while the warning shows; only the dialog's OK button may close it.
        assertFalse(sinRed.isFinishing());

        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.okButton).performClick();
        // 100 ms of looper time lets the dismissal and finish triggered by OK run.
        Dispositivo.esperar(100);

        assertFalse(dialogo.isShowing());
        assertTrue(sinRed.isFinishing());
    }

    @Test
    public void unDetalleSinEntradasCierraElDialogoDeCarga() throws Exception {
        // Parallel with detalles; eventos.json appears twice because the event and fiesta details
        // are both checked against it.
        String[] ficheros = {"puntos.json", "playas.json", "restaurantes.json", "senderos.json", "eventos.json", "eventos.json"};
        List<Class<? extends Activity>> detalles = Arrays.asList(PuntosDetalleActivity.class, PlayaDetalleActivity.class,
                ComerDetalleActivity.class, ActividadesDetalleActivity.class, EventosDetalleActivity.class,
                FiestasDetalleActivity.class);
        for (int i = 0; i < ficheros.length; i++) {
            // The detail's data file is served as an empty JSON array.
            Dispositivo.servir(ficheros[i], "[]");
            // The title X is only a placeholder value; with no entries served, no entry can match
            // it.
            Activity detalle = Dispositivo.abrir(detalles.get(i), "titulo", "X");
            // The cargando text must be gone: even with nothing to show, the loading dialog has to
            // close.
            assertFalse(detalle.toString(), Dispositivo.textos(detalle).contains(detalle.getString(R.string.cargando)));
        }
    }

    @Test
    public void unaPantallaCerradaAntesDeQueLleguenSusDatosNoQuedaRetenida() {
        // Each screen is created and destroyed at once, before its data request can answer.
        for (Class<? extends Activity> pantalla : Arrays.asList(ComerDetalleActivity.class,
                DormirDetalleActivity.class, TransportesDetalleActivity.class, FiestasActivity.class)) {
            // Both titulo and nombre are set, so each screen finds whichever extra it reads.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla)
                    .putExtra("titulo", "Hotel Mirador").putExtra("nombre", "Bus");
            Robolectric.buildActivity(pantalla, intent).create().destroy();
        }
        // The answers come after the screens are gone.
        Dispositivo.esperar(3000);

        // These static fields must be null once the late answers have been handled, so that no
        // static field holds a destroyed screen's views or dialog.
        assertNull(ComerDetalleActivity.titulo);
        assertNull(ComerDetalleActivity.progressDialog);
        assertNull(DormirDetalleActivity.titulo);
        assertNull(DormirDetalleActivity.progressDialog);
        assertNull(TransportesDetalleActivity.favoritosLayout);
        assertNull(TransportesDetalleActivity.progressDialog);
        assertNull(FiestasActivity.listaFiestas);
        assertNull(FiestasActivity.progressDialog);
    }

    /** The list's row at that position, scrolled into view as the user would. */
    private static View fila(RecyclerView lista, int posicion) {
        // A row that isn't bound has no view holder; scrolling to it binds it.
        if (lista.findViewHolderForAdapterPosition(posicion) == null) {
            lista.scrollToPosition(posicion);
            // The row is bound now, and its image starts loading.
            Dispositivo.esperar(2000);
        }
        RecyclerView.ViewHolder fila = lista.findViewHolderForAdapterPosition(posicion);
        // Fails with the row's position if it still isn't bound after the scroll.
        assertNotNull("row " + posicion, fila);
        return fila.itemView;
    }

    private static String texto(Activity activity, int id) {
        return Dispositivo.texto(activity, id).trim();
    }

    /** The view's text, without the trailing line break Html.fromHtml leaves after a paragraph. */
    private static String texto(View raiz, int id) {
        return Dispositivo.texto(raiz, id).trim();
    }

    private static List<String> textos(Activity activity, int... ids) {
        // The decor view is the window's root, so the lookups by id match the ones under a single
        // row.
        return textos(activity.getWindow().getDecorView(), ids);
    }

    private static List<String> textos(View raiz, int... ids) {
        String[] textos = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            textos[i] = texto(raiz, ids[i]);
        }
        return Arrays.asList(textos);
    }

    private static boolean conImagen(Activity activity, int id) {
        return conImagen(activity.getWindow().getDecorView(), id);
    }

    private static boolean conImagen(View raiz, int id) {
        // An image counts as loaded when its ImageView holds any drawable.
        return ((ImageView) raiz.findViewById(id)).getDrawable() != null;
    }

    private static void assertGuagua(Activity activity, int lista, String numero, String destino) {
        RecyclerView guaguas = activity.findViewById(lista);
        // Exactly one bus line is expected for each place checked.
        assertEquals(1, guaguas.getAdapter().getItemCount());
        assertEquals(Arrays.asList(numero, destino), textos(fila(guaguas, 0), R.id.guaguaNumero, R.id.guaguaDestino));
    }

    /**
     * A contact button with data is tinted white and its tap starts accion on uri; without data
     * (accion null) it keeps its colour and a tap starts nothing.
     */
    private static void assertBoton(Activity activity, int id, String accion, String uri) {
        ImageButton boton = activity.findViewById(id);
        // Clears the intents started earlier, so a button that starts nothing reads null rather
        // than an older intent.
        shadowOf(activity).clearNextStartedActivities();
        boton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (accion == null) {
            // Without data the button must have no colour filter, and its tap must start no
            // activity.
            assertNull(boton.getColorFilter());
            assertNull(intent);
        } else {
            // With data it must have a colour filter, the white tint, and its tap must start the
            // given action.
            assertNotNull(boton.getColorFilter());
            assertNotNull(intent);
            assertEquals(accion, intent.getAction());
            // The URI is rebuilt as scheme, colon and scheme-specific part, so a tel URI compares
            // as tel followed by the number.
            assertEquals(uri, intent.getData().getScheme() + ":" + intent.getData().getSchemeSpecificPart());
        }
    }

    private static void assertVista(Activity activity, String url) {
        // Reads the intent the link button just started, so it is called right after the tap.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
