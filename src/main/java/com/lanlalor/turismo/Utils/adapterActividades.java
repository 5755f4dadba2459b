/*
 * Binds activity rows to a RecyclerView from parallel string arrays, where index i of titulo,
 * imagen, distancia and dificultad describes one row. Tapping a row opens
 * ActividadesDetalleActivity with that row's title under "titulo".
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

import com.lanlalor.turismo.Detalles.ActividadesDetalleActivity;
import com.lanlalor.turismo.R;
import com.squareup.picasso.Picasso;

public class adapterActividades extends RecyclerView.Adapter<adapterActividades.viewHolder> {
    Activity activity;
    /**
     * getItemCount uses titulo.length, so imagen, distancia and dificultad each need at least as
     * many entries.
     */
    String[] titulo, imagen, distancia, subtitulo, dificultad;


    public adapterActividades(Activity activity, String[] titulo, String[] subtitulo, String[] dificultad, String[] imagen, String[] distancia) {
        this.activity = activity;
        this.titulo = titulo;
        this.imagen = imagen;
        this.distancia = distancia;
        this.subtitulo = subtitulo;
        this.dificultad = dificultad;

    }


    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_actividades, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // Picasso loads the image asynchronously; calling into on a reused holder replaces any
        // request still pending for that ImageView.
        Picasso.get().load(imagen[position]).into(holder.imagen);
        holder.titulo.setText(titulo[position]);
        holder.distancia.setText(distancia[position]);
        holder.dificultad.setText(dificultad[position]);

        // Each bind sets a new listener, replacing the one left by the row this holder showed
        // before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActividadesDetalleActivity.class);
                // Reads the title from the TextView at click time, as a CharSequence, so the extra
                // matches the row the holder currently shows.
                intent.putExtra("titulo", holder.titulo.getText());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titulo.length;
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only has to set values.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView titulo, distancia, dificultad;
        ImageView imagen;
        LinearLayout layout;

        public viewHolder(@NonNull View itemView) {
            super(itemView);

            titulo = itemView.findViewById(R.id.tituloActividades);
            imagen = itemView.findViewById(R.id.imagenActividades);
            distancia = itemView.findViewById(R.id.distanciNActividades);
            dificultad = itemView.findViewById(R.id.dificultadNActividades);
            layout = itemView.findViewById(R.id.layoutActividades);
        }//Cierre inicializar
    }
}
