/*
 * Fills a RecyclerView with event rows built from six parallel string arrays, where index i of
 * every array describes the same event. onCreateViewHolder inflates one row layout, and the
 * viewHolder looks up its views once per row. onBindViewHolder then copies the entries at the
 * row's position into those views and attaches a click handler that opens the event detail screen.
 * The row count comes from titulo alone, so every other array must be at least as long as titulo.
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

import com.lanlalor.turismo.Detalles.EventosDetalleActivity;
import com.lanlalor.turismo.R;
import com.squareup.picasso.Picasso;

public class adapterEventos extends RecyclerView.Adapter<adapterEventos.viewHolder> {

    Activity activity;
    String titulo[], imagen[], categoria[], dia[], mes[], subtitulo[];

    /**
     * The arrays are kept as the references passed in. The argument order (titulo, categoria,
     * imagen, dia, mes, subtitulo) differs from the field order, so callers must follow the
     * parameter list.
     */
    public adapterEventos(Activity activity, String titulo[], String categoria[], String imagen[], String dia[], String mes[], String subtitulo[]){

        this.activity = activity;
        this.titulo = titulo;
        this.imagen = imagen;
        this.categoria = categoria;
        this.dia = dia;
        this.mes = mes;
        this.subtitulo = subtitulo;


    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listview_eventos,parent,false);



        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        // Picasso loads the image named by the string at this index asynchronously and puts it
        // into the row's ImageView when it is ready.
        Picasso.get().load(imagen[position]).into(holder.imagen);
        holder.titulo.setText(titulo[position]);
        holder.categoria.setText(categoria[position]);
        holder.dia.setText(dia[position]);
        holder.mes.setText(mes[position]);
        holder.subtitulo.setText(subtitulo[position]);

        // The listener is set again on every bind, so a recycled row opens the item it currently
        // shows. It reads titulo at the position captured in this bind.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, EventosDetalleActivity.class);
                // Only the title is sent to the detail screen, under the key "titulo".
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
     * Caches the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        //definir recursos

        TextView titulo, categoria, dia, mes, subtitulo;
        ImageView imagen;
        LinearLayout layout;


        public viewHolder(@NonNull View itemView) {
            super(itemView);

            titulo = itemView.findViewById(R.id.tituloEvento);
            categoria = itemView.findViewById(R.id.categoriaEvento);
            imagen = itemView.findViewById(R.id.imagenEvento);
            dia = itemView.findViewById(R.id.diaInicioEventos);
            mes = itemView.findViewById(R.id.mesInicioEventos);
            subtitulo = itemView.findViewById(R.id.subtituloEvento);

            layout = itemView.findViewById(R.id.layoutEventos);

        }
    }

}
