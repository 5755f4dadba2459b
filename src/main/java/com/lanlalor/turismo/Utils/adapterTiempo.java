/*
 * Turns parallel daily forecast arrays into rows, one per day, each showing a weekday name, a sky
 * icon and the maximum and minimum temperatures. The row count is dia's length, but the row at
 * position p reads index p+1, so entry 0 is never shown. Only positions 0 to 5 are filled, and
 * position 6 is hidden. With seven entries, the list therefore shows the six days after the first
 * one.
 */
package com.lanlalor.turismo.Utils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.R;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

public class adapterTiempo extends RecyclerView.Adapter<adapterTiempo.viewHolder> {

    Activity activity;
    /**
     * dia, estado_cielo and the two temperature arrays are parallel: index i of each describes the
     * same day.
     */
    private Date dia[];
    private int estado_cielo[];
    private String temperatura_max[], temperatura_min[];

    public adapterTiempo(Activity activity, Date dia[], int estado_cielo[], String temperatura_max[], String temperatura_min[]){

        this.activity = activity;
        this.dia = dia;
        this.estado_cielo = estado_cielo;
        this.temperatura_max = temperatura_max;
        this.temperatura_min = temperatura_min;



    }


    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listview_tiempo,parent,false);

        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        String dia_semana = "";

        // Positions 0 to 5 map to entries 1 to 6. For example, position 0 shows dia[1],
        // temperatura_max[1] and temperatura_min[1]. Positions past 6 are left as they were bound
        // before.
        if (position < 6) {

            Log.e("VALOR DE POSITION", position+"");
            // Visibility is restored on every shown row, because a recycled holder may come from
            // position 6, where it was set to GONE.
            holder.layout.setVisibility(View.VISIBLE);

            Calendar c = Calendar.getInstance();
            // Calendar uses the device's default time zone and locale to work out which weekday
            // this date falls on.
            c.setTime(dia[position+1]);

            // The temperatures are shown as given with "º" appended, so "24" becomes "24º".
            holder.temp_maxima.setText(temperatura_max[position+1]+"º");
            holder.temp_minima.setText(temperatura_min[position+1]+"º");

            // Each day of the week picks the matching localized day name, and exactly one
            // branch matches.
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
                dia_semana = activity.getResources().getString(R.string.domingo);
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
                dia_semana = activity.getResources().getString(R.string.lunes);
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY){
                dia_semana = activity.getResources().getString(R.string.martes);
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY){
                dia_semana = activity.getResources().getString(R.string.miercoles);
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY){
                dia_semana = activity.getResources().getString(R.string.jueves);
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY){
                dia_semana = activity.getResources().getString(R.string.viernes);
            }
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
                dia_semana = activity.getResources().getString(R.string.sabado);
            }

            holder.dia.setText(dia_semana);

            // The sky-state code at the same shifted index picks a drawable, and several codes
            // share one icon. A code that is not listed falls to default and loads nothing, so the
            // view keeps whatever image it already held.
            switch (estado_cielo[position+1]){
                case 11:
                    // Here Picasso loads a bundled drawable resource rather than a URL.
                    Picasso.get().load(R.drawable.ic_fragment_weather_clear).into(holder.estado_tiempo);
                    break;
                case 17:
                case 16:
                case 15:
                case 14:
                case 13:
                case 12:
                    Picasso.get().load(R.drawable.ic_fragment_weather_clouds).into(holder.estado_tiempo);
                    break;
                case 23:
                    Picasso.get().load(R.drawable.ic_fragment_weather_clouds_rain).into(holder.estado_tiempo);
                    break;
                case 24:
                case 25:
                case 26:
                    Picasso.get().load(R.drawable.ic_fragment_weather_clouds_rain_hard).into(holder.estado_tiempo);
                    break;
                case 34:
                case 33:
                case 36:
                case 35:
                    Picasso.get().load(R.drawable.ic_fragment_weather_clouds_rain_hard).into(holder.estado_tiempo);
                    break;
                case 46:
                case 45:
                case 44:
                    Picasso.get().load(R.drawable.ic_fragment_weather_sun_clouds).into(holder.estado_tiempo);
                    break;
                case 43:
                    Picasso.get().load(R.drawable.ic_fragment_weather_clouds_rain).into(holder.estado_tiempo);
                    break;
                case 51:
                    Picasso.get().load(R.drawable.ic_fragment_weather_storm_rain_sun).into(holder.estado_tiempo);
                    break;
                case 52:
                case 53:
                case 54:
                    Picasso.get().load(R.drawable.ic_fragment_weather_storm_rain).into(holder.estado_tiempo);
                    break;
                case 63:
                case 62:
                case 61:
                    Picasso.get().load(R.drawable.ic_fragment_weather_storm_rain_sun).into(holder.estado_tiempo);
                    break;
                case 73:
                case 72:
                case 71:
                    Picasso.get().load(R.drawable.ic_fragment_weather_storm_rain_sun).into(holder.estado_tiempo);
                    break;

                default:
                    break;
            }
        } else if (position == 6){
            // Hiding the layout collapses this row, so the list shows only six days.
            holder.layout.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return dia.length;
    }



    /**
     * Caches the day text, icon, temperature texts and the layout whose visibility
     * onBindViewHolder toggles.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        //definir recursos

        TextView dia, temp_maxima, temp_minima;
        ImageView estado_tiempo;
        LinearLayout layout;


        public viewHolder(@NonNull View itemView) {
            super(itemView);

            dia = itemView.findViewById(R.id.diaTiempo);
            estado_tiempo = itemView.findViewById(R.id.imagenTiempo);
            temp_maxima = itemView.findViewById(R.id.maximoTiempo);
            temp_minima = itemView.findViewById(R.id.minimoTiempo);
            layout = itemView.findViewById(R.id.layoutTiempo);

        }
    }

}
