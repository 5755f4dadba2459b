/*
 * Shows festivities as rows, each with an image Picasso loads from imagen[i] and the title
 * lista[i]. A tap opens DosFiestasDetalleActivity with that title under "titulo". The row count
 * comes from lista, so imagen needs at least as many entries.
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

import com.lanlalor.turismo.Detalles.DosFiestasDetalleActivity;
import com.lanlalor.turismo.R;
import com.squareup.picasso.Picasso;

public class adapterDosFiestas extends RecyclerView.Adapter<adapterDosFiestas.viewHolder> {
    Activity activity;
    String[] lista, imagen;

    public adapterDosFiestas(Activity activity, String[] lista, String[] imagen) {
        this.activity = activity;
        this.lista = lista;
        this.imagen = imagen;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_dos_fiestas, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, final int position) {

        // Loads asynchronously; into on a reused holder replaces any request still pending for
        // that ImageView.
        Picasso.get().load(imagen[position]).into(holder.imagen);
        holder.titulo.setText(lista[position]);

        // The listener keeps this bind's position; rebinding the holder sets a new listener, so
        // the title sent always matches the row shown.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DosFiestasDetalleActivity.class);
                intent.putExtra("titulo", lista[position]);
                activity.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return lista.length;
    }

    /**
     * Looks up the title, image and clickable row layout once per inflated row.
     */
    public class viewHolder extends RecyclerView.ViewHolder {
        TextView titulo;
        ImageView imagen;
        LinearLayout layout;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            titulo = itemView.findViewById(R.id.tituloDosFiestas);
            imagen = itemView.findViewById(R.id.imagenDosFiestas);
            layout = itemView.findViewById(R.id.layoutDosFiestas);

        }//Cierre inicializar
    }//Cierra ViewHolder
}//Cierra adapter
