/*
 * Fills the navigation drawer, where row i shows icon imagen[i] and title lista[i]. Tapping the
 * title opens the screen tied to index i in the click switch, for indexes 0 through 13.
 * Destinations are chosen by position, not by text, so the order of the titles array must follow
 * the switch. The highlight for some rows is chosen by comparing the title to localized strings.
 */
package com.lanlalor.turismo.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.Activities.ActividadesActivity;
import com.lanlalor.turismo.Activities.CercademiActivity;
import com.lanlalor.turismo.Activities.ComerActivity;
import com.lanlalor.turismo.Activities.DormirActivity;
import com.lanlalor.turismo.Activities.DosFiestasActivity;
import com.lanlalor.turismo.Activities.EventosActivity;
import com.lanlalor.turismo.Activities.FavoritosActivity;
import com.lanlalor.turismo.Activities.IdiomasActivity;
import com.lanlalor.turismo.Activities.NumerosTelefonoActivity;
import com.lanlalor.turismo.Activities.OficinasActivity;
import com.lanlalor.turismo.Activities.PatrimonioActivity;
import com.lanlalor.turismo.Activities.PlayasActivity;
import com.lanlalor.turismo.Activities.TiempoActivity;
import com.lanlalor.turismo.Activities.TransportesActivity;
import com.lanlalor.turismo.R;

public class adapterDrawer extends RecyclerView.Adapter<adapterDrawer.viewHolder> {

    Activity activity;
    String[] lista;
    /**
     * Parallel to lista; getItemCount uses lista.length, so imagen needs at least as many entries.
     */
    Drawable[] imagen;
    public adapterDrawer(Activity activity, String[] lista, Drawable[] imagen) {
        this.activity = activity;
        this.lista = lista;
        this.imagen = imagen;
    }
    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final viewHolder holder, final int position) {
        holder.imageView.setImageDrawable(imagen[position]);
        holder.textView.setText(lista[position]);

        // Only the text has the listener, so tapping the icon or the rest of the row opens
        // nothing.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reads the position at click time and hides the bind parameter. If the item is no
                // longer laid out it returns RecyclerView.NO_POSITION (-1), which matches no case,
                // and any position above 13 does nothing either.
                int position = holder.getAdapterPosition();
                switch (position) {
                    case 0:
                        // setFlags replaces every flag with FLAG_ACTIVITY_NEW_TASK, which also
                        // makes the start valid when the activity passed in is not the top one.
                        Intent intent = new Intent(activity, PatrimonioActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(activity, ActividadesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(activity, EventosActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(activity, ComerActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(activity, DormirActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(activity, PlayasActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(activity, DosFiestasActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(activity, TransportesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 8:
                        intent = new Intent(activity, OficinasActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 9:
                        intent = new Intent(activity, NumerosTelefonoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 10:
                        intent = new Intent(activity, FavoritosActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 11:
                        intent = new Intent(activity, CercademiActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("tipo","todo");
                        activity.startActivity(intent);
                        break;
                    case 12:
                        intent = new Intent(activity, IdiomasActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                    case 13:
                        intent = new Intent(activity, TiempoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        break;
                }//DEl switch
            }//del OnCLick
        });//Del item
        // esNumeros and the check below compare against strings from the current locale's
        // resources, ignoring case, so the titles in lista must come from the same locale. The
        // non-short-circuit | evaluates both sides and gives the same result as ||. Rows for "near
        // to me" and phone numbers get the white background; other rows get none.
        boolean esNumeros = lista[position].equalsIgnoreCase(activity.getResources().getString(R.string.numeros));
        if (lista[position].equalsIgnoreCase(activity.getResources().getString(R.string.menu_content_near_to_me))
                | esNumeros){
            // Holders are reused, so both branches must set the background; without the null
            // branch a row last bound to a highlighted title would keep the white one.
            holder.drawerLayout.setBackground(activity.getResources().getDrawable(R.drawable.img_menu_nav_background_white));
            Log.e("ESTAMOS EN ERERE","");
        } else {
            holder.drawerLayout.setBackground(null);
        }
    }

    @Override
    public int getItemCount() {
        return lista.length;
    }

    public class viewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView,imageViewLogo;
        LinearLayout drawerLayout;
        /**
         * Looks up the title, icon and row layout once per inflated row so each bind only sets
         * values.
         */
        public viewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            imageView = itemView.findViewById(R.id.image_view);
            drawerLayout = itemView.findViewById(R.id.layout_drawer);

        }
    } //viewHolder

}
