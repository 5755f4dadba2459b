package com.lanlalor.turismo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.TiempoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The weather screen on the served forecast (stubs/server/datos/tiempo.json: seven days from
 * today, each with its own sky code and temperatures).
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class TiempoTest {

    /** The served days, today first: maximum, minimum and the icon of its sky code. */
    private static final String[] MAXIMAS = {"24", "26", "22", "21", "19", "20", "23"};
    private static final String[] MINIMAS = {"18", "19", "17", "16", "14", "15", "13"};
    private static final int[] ICONOS = {
            R.drawable.ic_fragment_weather_clouds,           // 12
            R.drawable.ic_fragment_weather_clear,            // 11
            R.drawable.ic_fragment_weather_sun_clouds,       // 44
            R.drawable.ic_fragment_weather_clouds_rain,      // 23
            R.drawable.ic_fragment_weather_clouds_rain_hard, // 24
            R.drawable.ic_fragment_weather_storm_rain_sun,   // 51
            R.drawable.ic_fragment_weather_storm_rain,       // 52
    };
    /** Monday to Sunday, as java.time numbers them. */
    private static final int[] DIAS = {R.string.lunes, R.string.martes, R.string.miercoles,
            R.string.jueves, R.string.viernes, R.string.sabado, R.string.domingo};

    @Before
    public void arrancar() throws Exception {
        Dispositivo.arrancar();
    }

    @Test
    public void hoyYSeisDiasSiguientesConSuIconoYLaFuente() {
        Activity tiempo = Dispositivo.abrir(TiempoActivity.class);

        assertEquals(MAXIMAS[0] + "º", Dispositivo.texto(tiempo, R.id.temperaturaMaximaHoy));
        assertEquals(MINIMAS[0] + "º", Dispositivo.texto(tiempo, R.id.temperaturaMinimaHoy));
        assertEquals(ICONOS[0], icono(tiempo.findViewById(R.id.tiempoHoy)));

        // All six rows, bound by the screen's own adapter (the default screen lays out only a few).
        RecyclerView lista = tiempo.findViewById(R.id.tiempoLista);
        RecyclerView.Adapter adaptador = lista.getAdapter();
        View[] filas = new View[6];
        for (int fila = 0; fila < 6; fila++) {
            RecyclerView.ViewHolder holder = adaptador.createViewHolder(lista, adaptador.getItemViewType(fila));
            adaptador.bindViewHolder(holder, fila);
            filas[fila] = holder.itemView;
        }
        Dispositivo.esperar(1000);
        for (int fila = 0; fila < 6; fila++) {
            View vista = filas[fila];
            int dia = fila + 1;
            String enFila = "fila " + fila;
            assertEquals(enFila, tiempo.getString(DIAS[LocalDate.now().plusDays(dia).getDayOfWeek().getValue() - 1]),
                    Dispositivo.texto(vista, R.id.diaTiempo));
            assertEquals(enFila, MAXIMAS[dia] + "º", Dispositivo.texto(vista, R.id.maximoTiempo));
            assertEquals(enFila, MINIMAS[dia] + "º", Dispositivo.texto(vista, R.id.minimoTiempo));
            assertEquals(enFila, ICONOS[dia], icono(vista.findViewById(R.id.imagenTiempo)));
        }

        tiempo.findViewById(R.id.fuenteTiempo).performClick();
        Intent enlace = shadowOf(tiempo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals(tiempo.getString(R.string.source), enlace.getDataString());
    }

    @Test
    public void hoySinEstadoDelCieloLosDemasDiasConservanSuIcono() throws Exception {
        // Today's periods 00-24, 00-12 and 12-24 all come empty.
        Activity tiempo = abrirSinEstadoDelCielo("12");
        assertEquals(Arrays.asList(0, ICONOS[1], ICONOS[2], ICONOS[3], ICONOS[4], ICONOS[5], ICONOS[6]), iconos(tiempo));
    }

    @Test
    public void unDiaSinEstadoDelCieloMuestraIgualLaPrevision() throws Exception {
        // The fourth day's single sky code, with no period, comes empty.
        Activity tiempo = abrirSinEstadoDelCielo("23");
        assertEquals(MAXIMAS[0] + "º", Dispositivo.texto(tiempo, R.id.temperaturaMaximaHoy));
        assertEquals(Arrays.asList(ICONOS[0], ICONOS[1], ICONOS[2], 0, ICONOS[4], ICONOS[5], ICONOS[6]), iconos(tiempo));
    }

    /** Opens the weather screen on the served forecast, with the day of this sky code left without one. */
    private static Activity abrirSinEstadoDelCielo(String codigo) throws Exception {
        Path datos = Paths.get(System.getProperty("servidor.datos", "stubs/server/datos"), "tiempo.json");
        String tiempo = new String(Files.readAllBytes(datos), StandardCharsets.UTF_8);
        Dispositivo.servir("tiempo.json", tiempo.replace("\"estado_cielo\": \"" + codigo + "\"", "\"estado_cielo\": \"\""));
        return Dispositivo.abrir(TiempoActivity.class);
    }

    /** Today's icon, then the icon of each next day's row; 0 where there is none. */
    private static List<Integer> iconos(Activity tiempo) {
        List<ImageView> imagenes = new ArrayList<>();
        imagenes.add(tiempo.findViewById(R.id.tiempoHoy));
        RecyclerView lista = tiempo.findViewById(R.id.tiempoLista);
        RecyclerView.Adapter adaptador = lista.getAdapter();
        for (int fila = 0; fila < 6; fila++) {
            RecyclerView.ViewHolder holder = adaptador.createViewHolder(lista, adaptador.getItemViewType(fila));
            adaptador.bindViewHolder(holder, fila);
            imagenes.add(holder.itemView.findViewById(R.id.imagenTiempo));
        }
        Dispositivo.esperar(1000);
        List<Integer> iconos = new ArrayList<>();
        for (ImageView imagen : imagenes) {
            iconos.add(imagen.getDrawable() == null ? 0 : icono(imagen));
        }
        return iconos;
    }

    /** A row that held the hidden seventh day shows its new day when it is reused. */
    @Test
    public void unaFilaReutilizadaTrasElSeptimoDiaSeVe() {
        RecyclerView lista = Dispositivo.abrir(TiempoActivity.class).findViewById(R.id.tiempoLista);
        RecyclerView.Adapter adaptador = lista.getAdapter();
        RecyclerView.ViewHolder holder = adaptador.createViewHolder(lista, adaptador.getItemViewType(6));
        adaptador.bindViewHolder(holder, 6);
        adaptador.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.getVisibility());
    }

    /** The drawable resource whose bitmap Picasso put into the view. */
    private static int icono(ImageView imagen) {
        return shadowOf(((BitmapDrawable) imagen.getDrawable()).getBitmap()).getCreatedFromResId();
    }
}
