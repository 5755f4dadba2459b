/*
 * Lists places to eat or to sleep from parallel arrays titulo, direccion, distancia and id, where
 * index i is one row. The tipo string, fixed for the adapter's life, chooses which detail screen a
 * tap opens. Distances get a " km" suffix unless they equal the localized not-available text.
 */
package com.lanlalor.turismo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Detalles.ComerDetalleActivity;
import com.lanlalor.turismo.Detalles.DormirDetalleActivity;
import com.lanlalor.turismo.R;

public class adapterComerDormir extends RecyclerView.Adapter<adapterComerDormir.viewHolder> {
    Activity activity;
    /**
     * id is only indexed when tipo is "dormir", so with "comer" it is never read; titulo.length
     * sets the row count, so the other arrays need at least that many entries.
     */
    String[] titulo, distancia, direccion, id;
    String tipo;

    public adapterComerDormir(Activity activity, String[] titulo, String[] direccion, String[] distancia, String tipo, String[] id) {
        this.activity = activity;
        this.titulo = titulo;
        this.distancia = distancia;
        this.direccion = direccion;
        this.tipo = tipo;
        this.id = id;
    }//Cierre

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_comer, parent, false);
        return new viewHolder(view);
    }//Cierre

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, final int position) {
        holder.titulo.setText(titulo[position]);
        // The comparison ignores case and uses the current locale's string; e.g. "2.5" shows as
        // "2.5 km", and the not-available text is shown as is.
        if(distancia[position].equalsIgnoreCase(activity.getResources().getString(R.string.no_disponible))) {
            holder.distancia.setText(distancia[position]);
        } else {
            holder.distancia.setText(distancia[position] + " km");
        }
        holder.direccion.setText(direccion[position]);
        // tipo ignores case ("Comer" also works). Because it never changes, every holder gets the
        // same kind of listener; a tipo matching neither value leaves rows with no listener.
        if (tipo.equalsIgnoreCase("comer")) {
            Log.e("Estamos en ", "comer");
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ComerDetalleActivity.class);
                    // Uses the position captured at this bind; a later rebind sets a new listener
                    // with its own position. The extra is the raw distance, without " km".
                    intent.putExtra("titulo", titulo[position]);
                    intent.putExtra("distancia", distancia[position]);
                    activity.startActivity(intent);
                }
            });
        }
        if (tipo.equalsIgnoreCase("dormir")) {
            Log.e("Estamos en ", "dormir");
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DormirDetalleActivity.class);
                    intent.putExtra("titulo", titulo[position]);
                    intent.putExtra("distancia", distancia[position]);
                    // Only the "dormir" screen is passed the row's id.
                    intent.putExtra("id", id[position]);
                    activity.startActivity(intent);
                }
            });
        }
    }//Cierre

    @Override
    public int getItemCount() {
        return titulo.length;
    }//Cierre

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView titulo, distancia, direccion;
        LinearLayout layout;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            titulo = itemView.findViewById(R.id.tituloComer);
            distancia = itemView.findViewById(R.id.distanciaNComer);
            direccion = itemView.findViewById(R.id.direccionComer);
            layout = itemView.findViewById(R.id.layoutComer);
        }//CIerre inicializar
    }//Cierre viewHolder
}
