/*
 * Shows a language picker with Spanish, English, German and French rows, marks the row whose code
 * matches the stored language preference, and on a tap applies that locale, saves its code and
 * opens MenuPrincipalActivity. onCreate runs in three stages: it wires the shared navigation
 * drawer and toolbar, then highlights the current choice, then installs the four row listeners.
 * guardarEstado writes the codes in uppercase ("ES", "EN", "DE", "FR"). MenuPrincipalActivity and
 * NumerosTelefonoActivity compare those same uppercase forms against the value from
 * dialogs.getPreferenceIdioma.
 */
package com.lanlalor.turismo.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlalor.turismo.R;
import com.lanlalor.turismo.Utils.adapterDrawer;
import com.lanlalor.turismo.Utils.dialogs;

import java.util.Locale;

public class IdiomasActivity extends AppCompatActivity{
    /**
     * Drawer labels; entry i is shown with icon imagenes[i] by adapterDrawer.
     */
    String [] lista;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    ImageButton drawerButton;
    TypedArray imagenLista;
    Drawable imagen;
    /**
     * One drawable per entry of the icon array, in the same order as that array, so index i lines
     * up with lista[i].
     */
    Drawable[] imagenes;
    LinearLayout toolbar;
    adapterDrawer adapterDrawer;
    LinearLayout español,ingles,aleman,frances;
    TextView españolTexto,inglesTexto,alemanTexto,francesTexto;
    ImageView españolImg,inglesImg,alemanImg,francesImg;
    /**
     * Key under which guardarEstado stores the uppercase language code. STRING_PREFERENCES below
     * names the private preferences file that holds it.
     */
    public static final String PREFERENCE_IDIOMA = "pantalla.idioma";
    public static final String STRING_PREFERENCES = "turismo.idiomas";
    LinearLayout layout_drawer_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the screen to portrait; the request is made before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idiomas);

        drawerLayout = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.left_drawer);
        drawerButton = findViewById(R.id.drawer_button);

        // The four row containers are the click targets. The Texto and Img views are only restyled
        // to mark the language already chosen.
        español = findViewById(R.id.layoutespañol);
        ingles = findViewById(R.id.layoutingles);
        aleman = findViewById(R.id.layoutaleman);
        frances = findViewById(R.id.layoutfrances);

        españolTexto = findViewById(R.id.españolTexto);
        inglesTexto = findViewById(R.id.inglesTexto);
        alemanTexto = findViewById(R.id.alemanTexto);
        francesTexto = findViewById(R.id.francesTexto);

        españolImg = findViewById(R.id.españolImg);
        inglesImg = findViewById(R.id.inglesImg);
        alemanImg = findViewById(R.id.alemanImg);
        francesImg = findViewById(R.id.francesImg);

        lista = getResources().getStringArray(R.array.string_array_menu_navigation_drawer);

        layout_drawer_logo = findViewById(R.id.drawer);

        // The logo in the drawer header returns to MenuPrincipalActivity. If an instance of it is
        // already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities stacked above it,
        // this screen included.
        View drawer_logo = layout_drawer_logo.findViewById(R.id.logo_drawer);
        drawer_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(IdiomasActivity.this,MenuPrincipalActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Resolves the icon array into drawables. Each entry's resource id is read with 0 as the
        // fallback and loaded through AppCompatResources. With an array of 8 icons, imagenes gets
        // 8 slots, filled in index order.
        imagenLista = getResources().obtainTypedArray(R.array.icon_array_menu_navigation_drawer);
        imagenes = new Drawable[imagenLista.length()];
        Log.e("IMAGENES",""+imagenLista);
        for(int i=0; i < imagenLista.length(); i++){
            imagen = AppCompatResources.getDrawable(this, imagenLista.getResourceId(i, 0));
            imagenes[i] = imagen;
            Log.e("IMAGENES",""+imagenes[i]);
        }
        // A TypedArray has to be recycled once its values are read; nothing reads imagenLista
        // after this point.
        imagenLista.recycle();



        drawerLayout = findViewById(R.id.drawer_layout);
        // The toolbar's drawer button slides the drawer in from the start edge.
        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });


        // Labels and icons come from two separate resource arrays, and the adapter pairs them by
        // index.
        adapterDrawer = new adapterDrawer(this,lista, imagenes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterDrawer);

        // The toolbar back arrow behaves exactly like the system back action.
        View backButton = toolbar.findViewById(R.id.top_menu_button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        View logoButton = toolbar.findViewById(R.id.principal_logo);
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(IdiomasActivity.this,MenuPrincipalActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Marks the saved language. The comparison ignores case, so the uppercase "ES" written by
        // guardarEstado matches "es". The preference is read again for each of the four checks,
        // and at most one check can match because the codes differ. The matching row gets the red
        // mipmap icon and black text, and the seleccionado string is appended in parentheses.
        if(dialogs.getPreferenceIdioma(this).equalsIgnoreCase("es")){
            españolImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fragment_patrimony_go_red));
            españolTexto.setTextColor(getResources().getColor(R.color.black));
            // The label X from the layout becomes "X (S)", where S is the seleccionado string.
            // Because the views are inflated fresh in each onCreate, the suffix is added only
            // once.
            españolTexto.setText(españolTexto.getText()+" ("+getResources().getString(R.string.seleccionado)+")");
        }
        if(dialogs.getPreferenceIdioma(this).equalsIgnoreCase("en")){

            inglesImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fragment_patrimony_go_red));
            inglesTexto.setTextColor(getResources().getColor(R.color.black));
            inglesTexto.setText(inglesTexto.getText()+" ("+getResources().getString(R.string.seleccionado)+")");
        }
        if(dialogs.getPreferenceIdioma(this).equalsIgnoreCase("de")){

            alemanImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fragment_patrimony_go_red));
            alemanTexto.setTextColor(getResources().getColor(R.color.black));
            alemanTexto.setText(alemanTexto.getText()+" ("+getResources().getString(R.string.seleccionado)+")");
        }
        if(dialogs.getPreferenceIdioma(this).equalsIgnoreCase("fr")){

            francesImg.setImageDrawable(getResources().getDrawable(R.mipmap.ic_fragment_patrimony_go_red));
            francesTexto.setTextColor(getResources().getColor(R.color.black));
            francesTexto.setText(francesTexto.getText()+" ("+getResources().getString(R.string.seleccionado)+")");
        }




        // Each language row repeats the same steps in this order. It sets the process-wide default
        // Locale, pushes a Configuration carrying that locale into the base context's Resources,
        // persists the uppercase code, and then opens MenuPrincipalActivity. Because the code is
        // saved before startActivity, it is already stored when the menu starts.
        español.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Locale locale = new Locale("es", "ES");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // updateConfiguration replaces the locale of the base context's resources, so
                // later lookups through them resolve for Spanish. Text already shown on this
                // screen is left as it is.
                getBaseContext().getResources().updateConfiguration(
                        config, getBaseContext().getResources().getDisplayMetrics());
                // The saved code is uppercase, unlike the lowercase strings used in the highlight
                // checks; those checks rely on ignoring case.
                guardarEstado(IdiomasActivity.this, "ES");
                Intent intent = new Intent(IdiomasActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        ingles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // English uses the pair "en"/"EN", the same Locale that MenuPrincipalActivity
                // builds when it reads "EN" back.
                Locale locale = new Locale("en", "EN");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(
                        config, getBaseContext().getResources().getDisplayMetrics());
                guardarEstado(IdiomasActivity.this, "EN");
                Intent intent = new Intent(IdiomasActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        aleman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the Spanish row, for German with code "DE".
                Locale locale = new Locale("de", "DE");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(
                        config, getBaseContext().getResources().getDisplayMetrics());
                guardarEstado(IdiomasActivity.this, "DE");
                Intent intent = new Intent(IdiomasActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        frances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the Spanish row, for French with code "FR".
                Locale locale = new Locale("fr", "FR");
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(
                        config, getBaseContext().getResources().getDisplayMetrics());
                guardarEstado(IdiomasActivity.this, "FR");
                Intent intent = new Intent(IdiomasActivity.this, MenuPrincipalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Stores the language code in the private STRING_PREFERENCES file under PREFERENCE_IDIOMA,
     * replacing any earlier value. It is static, so it can be called with any Context. commit
     * writes the change synchronously before the method returns.
     */
    public static void guardarEstado(Context context, String estado) {
        SharedPreferences.Editor editor = context.getSharedPreferences(STRING_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(PREFERENCE_IDIOMA, estado);
        editor.commit();
    }
}
