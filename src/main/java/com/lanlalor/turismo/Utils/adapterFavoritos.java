/*
 * Lists favourite places as rows showing a title and a distance, and every row in one list leads
 * to the same kind of detail screen. titulo, distancia and id are parallel arrays indexed by row
 * position. The single tipo string applies to the whole list and decides, at bind time, which
 * detail activity a tap opens. Rows are inflated in onCreateViewHolder, filled in onBindViewHolder
 * and counted by titulo's length.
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

import com.lanlalor.turismo.Detalles.DormirDetalleActivity;
import com.lanlalor.turismo.Detalles.PlayaDetalleActivity;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.R;

public class adapterFavoritos extends RecyclerView.Adapter<adapterFavoritos.viewHolder> {

    Activity activity;
    String titulo[], distancia[], tipo, id[];

    /**
     * tipo must be non-null, because onBindViewHolder calls equalsIgnoreCase on it for every row.
     */
    public adapterFavoritos(Activity activity, String titulo[], String distancia[], String tipo, String id[]){

        this.activity = activity;
        this.titulo = titulo;
        this.distancia = distancia;
        this.tipo = tipo;
        this.id = id;

    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listview_favoritos,parent,false);



        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        holder.titulo.setText(titulo[position]);
        // The distance always gets " km" appended, so "2.5" shows as "2.5 km".
        holder.distancia.setText(distancia[position]+" km");

        // The three checks compare tipo, ignoring case, with "playa", "dormir" and "punto". At
        // most one of them matches, and if none does the row gets no click listener. Because tipo
        // is the same for every row, all rows of one adapter behave alike.
        if (tipo.equalsIgnoreCase("playa")){

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, PlayaDetalleActivity.class);
                    // Both the title and the id at the captured position are passed, so the detail
                    // screen gets the identifier along with the name.
                    intent.putExtra("titulo",titulo[position]);
                    intent.putExtra("id",id[position]);
                    activity.startActivity(intent);

                }
            });
        }
        if (tipo.equalsIgnoreCase("dormir")){

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, DormirDetalleActivity.class);
                    intent.putExtra("titulo",titulo[position]);
                    intent.putExtra("id",id[position]);
                    activity.startActivity(intent);

                }
            });
        }
        if (tipo.equalsIgnoreCase("punto")){

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, PuntosDetalleActivity.class);
                    intent.putExtra("titulo",titulo[position]);
                    intent.putExtra("id",id[position]);
                    activity.startActivity(intent);

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return titulo.length;
    }



    /**
     * Caches the title, distance and clickable layout views found once per inflated row.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        //definir recursos

        TextView titulo, distancia;
        LinearLayout layout;


        public viewHolder(@NonNull View itemView) {
            super(itemView);

            titulo = itemView.findViewById(R.id.favoritosTituloList);
            distancia = itemView.findViewById(R.id.favoritosDistanciaList);
            layout = itemView.findViewById(R.id.layoutFavoritosList);

        }
    }

}
