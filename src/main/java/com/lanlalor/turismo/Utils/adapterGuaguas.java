/*
 * Lists bus lines in a RecyclerView. Each row shows the entries of guauga and destino at the same
 * index, and rows have no click behaviour. The count comes from guauga, so destino must hold at
 * least as many entries.
 */
package com.lanlalor.turismo.Utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.R;

public class adapterGuaguas extends RecyclerView.Adapter<adapterGuaguas.viewHolder> {

    Activity activity;
    String guauga[], destino[];

    public adapterGuaguas(Activity activity, String guauga[], String destino[]){

        this.activity = activity;
        this.guauga = guauga;
        this.destino = destino;

    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.listview_guaguas,parent,false);



        return new viewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        // The adapter's array is named guauga and the holder's view guagua. Both values are shown
        // as plain strings, with no formatting.
        holder.guagua.setText(guauga[position]);
        holder.destino.setText(destino[position]);


    }

    @Override
    public int getItemCount() {
        return guauga.length;
    }



    /**
     * Caches the two text views once per inflated row.
     */
    public class viewHolder extends RecyclerView.ViewHolder{

        //definir recursos

        TextView guagua, destino;


        public viewHolder(@NonNull View itemView) {
            super(itemView);

            guagua = itemView.findViewById(R.id.guaguaNumero);
            destino = itemView.findViewById(R.id.guaguaDestino);


        }
    }

}
