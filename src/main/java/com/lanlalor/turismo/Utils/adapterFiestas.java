/*
 * Shows festival rows in a RecyclerView, each with an image, a title, a subtitle and a start and
 * end day and month. Seven parallel string arrays hold the data, all indexed by row position.
 * onBindViewHolder copies the entries at a position into the views that the viewHolder looked up
 * once per inflated row. Tapping a row opens the festival detail screen with that row's title, and
 * titulo's length sets the row count.
 */
package com.lanlalor.turismo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Detalles.FiestasDetalleActivity;
import com.lanlalor.turismo.R;
import com.squareup.picasso.Picasso;

public class adapterFiestas extends RecyclerView.Adapter<adapterFiestas.viewHolder> {

    Activity activity;
    String titulo[], imagen[], subtitulo[], diaInicio[], mesInicio[], diaFin[], mesFin[];

    /**
     * The argument order is titulo, subtitulo, imagen, then start day, start month, end day and
     * end month. Passing the day and month arrays in any other order would swap what the row
     * shows.
     */
    public adapterFiestas(Activity activity, String titulo[], String subtitulo[], String imagen[], String diaInicio[], String mesInicio[], String diaFin[], String mesFin[]){

        this.activity = activity;
        this.titulo = titulo;
        this.imagen = imagen;
        this.subtitulo = subtitulo;
        this.diaInicio = diaInicio;
        this.mesInicio = mesInicio;
        this.diaFin = diaFin;
        this.mesFin = mesFin;

    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listview_fiestas,parent,false);



        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        // Picasso loads the image string at this position asynchronously into the row's ImageView.
        Picasso.get().load(imagen[position]).into(holder.imagen);
        holder.titulo.setText(titulo[position]);
        holder.subtitulo.setText(subtitulo[position]);
        // Start and end dates are shown as separate day and month strings, exactly as given, with
        // no formatting.
        holder.diaInicio.setText(diaInicio[position]);
        holder.diaFin.setText(diaFin[position]);
        holder.mesInicio.setText(mesInicio[position]);
        holder.mesFin.setText(mesFin[position]);

        // The listener is set again on every bind, so a recycled row opens the detail for its
        // current item, using the position captured in this bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, FiestasDetalleActivity.class);
                intent.putExtra("titulo",titulo[position]);
                activity.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return titulo.length;
    }



    /**
     * Caches the row's views once per inflated layout, so binding only sets their contents.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        //definir recursos

        TextView titulo, subtitulo, diaInicio, diaFin, mesInicio, mesFin;
        ImageView imagen;
        LinearLayout layout;


        public viewHolder(@NonNull View itemView) {
            super(itemView);

            titulo = itemView.findViewById(R.id.tituloFiesta);
            subtitulo = itemView.findViewById(R.id.subtituloFiesta);
            imagen = itemView.findViewById(R.id.imagenFiesta);
            diaInicio = itemView.findViewById(R.id.diaInicioFiestas);
            diaFin = itemView.findViewById(R.id.diaFinFiestas);
            mesInicio = itemView.findViewById(R.id.mesInicioFiestas);
            mesFin = itemView.findViewById(R.id.mesFinFiestas);
            layout = itemView.findViewById(R.id.layoutFiestas);

        }
    }

}
