/*
 * Shows office rows with a title, a distance and a phone number taken from three parallel arrays
 * indexed by position. Tapping a row opens the office detail screen with that row's title. How the
 * distance text is shown depends on whether the entry matches the no_disponible string resource.
 */
package com.lanlalor.turismo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Detalles.OficinasDetalleActivity;
import com.lanlalor.turismo.R;

public class adapterOficinas extends RecyclerView.Adapter<adapterOficinas.viewHolder> {

    Activity activity;
    String titulo[], distancia[], telefono[];

    /**
     * The parameter order is titulo, telefono, distancia, which differs from the field order.
     * Swapping the last two arguments would put phone numbers in the distance view.
     */
    public adapterOficinas(Activity activity, String titulo[], String telefono[], String distancia[]){

        this.activity = activity;
        this.titulo = titulo;
        this.distancia = distancia;
        this.telefono = telefono;

    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listview_oficinas,parent,false);



        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        holder.titulo.setText(titulo[position]);
        // The comparison ignores case and uses the current resource string, so the value must
        // match the localized text. A matching value is shown unchanged, and any other value gets
        // " km" appended, so "1.8" becomes "1.8 km".
        if (distancia[position].equalsIgnoreCase(activity.getResources().getString(R.string.no_disponible))){

            holder.distancia.setText(distancia[position]);
        } else {
            holder.distancia.setText(distancia[position]+" km");
        }

        // The phone number is shown only as text; tapping it does nothing of its own.
        holder.telefono.setText(telefono[position]);

        // The listener is set again on every bind, so a recycled row opens its current item, using
        // the position captured here.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, OficinasDetalleActivity.class);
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
     * Caches the row's views once per inflated layout.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        //definir recursos

        TextView titulo, distancia, telefono;
        LinearLayout layout;


        public viewHolder(@NonNull View itemView) {
            super(itemView);

            titulo = itemView.findViewById(R.id.tituloOficinas);
            distancia = itemView.findViewById(R.id.distanciaNOficinas);
            telefono = itemView.findViewById(R.id.telefonoOficinas);

            layout = itemView.findViewById(R.id.layoutOficinas);

        }
    }

}
