/*
 * Lists either points of interest or beaches, chosen for the whole adapter by tipo, in one shared
 * row layout with an image, a name and a distance. lista, imagen, distancia and id are parallel
 * arrays indexed by position, and lista's length sets the count. A tap checks tipo at that moment
 * and opens the matching detail activity with the row's name, distance and id.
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

import com.lanlalor.turismo.Detalles.PlayaDetalleActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.R;
import com.squareup.picasso.Picasso;

public class adapterPuntos extends RecyclerView.Adapter<adapterPuntos.viewHolder> {

    Activity activity;
    String lista[], imagen[], distancia[], tipo, id[];

    /**
     * tipo is compared, ignoring case, with "puntos" and "playas". With any other value, tapping a
     * row does nothing, and a null tipo throws on the first tap.
     */
    public adapterPuntos(Activity activity, String lista[], String imagen[], String distancia[], String tipo, String id[]){

        this.activity = activity;
        this.lista = lista;
        this.imagen = imagen;
        this.distancia = distancia;
        this.tipo = tipo;
        this.id = id;

    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listview_playas_ptos_interes,parent,false);



        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        // Picasso loads the image string at this position asynchronously into the row's ImageView.
        Picasso.get().load(imagen[position]).into(holder.imagen);
        holder.titulo.setText(lista[position]);

        // A value equal, ignoring case, to the localized no_disponible string is shown unchanged.
        // Any other value gets " km" appended, so "4" shows as "4 km".
        if (distancia[position].equalsIgnoreCase(activity.getResources().getString(R.string.no_disponible))){
            holder.distancia.setText(distancia[position]);
        } else {
            holder.distancia.setText(distancia[position]+" km");
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // tipo is read when the row is tapped, not when it is bound, and the two checks
                // are exclusive.
                if (tipo.equalsIgnoreCase("puntos")){

                    Intent intent = new Intent(activity, PuntosDetalleActivity.class);
                    intent.putExtra("titulo",lista[position]);
                    intent.putExtra("distancia",distancia[position]);
                    intent.putExtra("id",id[position]);
                    // Only the points-of-interest screen also receives the whole distancia array
                    // under "distancias", so it gets every row's distance and not just this one.
                    intent.putExtra("distancias",distancia);
                    activity.startActivity(intent);

                }

                if (tipo.equalsIgnoreCase("playas")){

                    Intent intent = new Intent(activity, PlayaDetalleActivity.class);
                    intent.putExtra("titulo",lista[position]);
                    intent.putExtra("distancia",distancia[position]);
                    intent.putExtra("id",id[position]);
                    activity.startActivity(intent);

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return lista.length;
    }



    /**
     * Caches the row's views once per inflated layout. The same ids serve both kinds of list.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        //definir recursos

        TextView titulo, distancia;
        ImageView imagen;
        LinearLayout layout;


        public viewHolder(@NonNull View itemView) {
            super(itemView);

            titulo = itemView.findViewById(R.id.tituloPlaya);
            imagen = itemView.findViewById(R.id.imagenPlayas);
            distancia = itemView.findViewById(R.id.distanciNPlayas);
            layout = itemView.findViewById(R.id.layoutPtos_playa);

        }
    }

}
