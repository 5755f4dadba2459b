/*
 * Collects the screen helpers that the app's activities share: dialogs built from inflated layouts
 * (loading, language choice, warnings, background exit, privacy), the chosen language code kept in
 * shared preferences, runtime permission checks for storage and location, and a great-circle
 * distance between a location and a point. Instance methods use mContext to build dialogs and use
 * activity to finish a screen, go back or launch one, so those methods need the two-argument
 * constructor. The language buttons save their code through guardarEstado and then restart the
 * main menu, where getPreferenceIdioma can read the code back.
 */
package com.lanlalor.turismo.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanlalor.turismo.Activities.MenuPrincipalActivity;
import com.lanlalor.turismo.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

public class dialogs {

    /**
     * Used to build and inflate every dialog here and to load its strings.
     */
    Context mContext;

    //ACTIVITY PARA PODER PEDIR PANTALLA CONCRETA
    Activity activity;

    /**
     * Both the storage request and the location request pass this same code, so a result callback
     * cannot tell them apart by code alone.
     */
    public static int PERMISSION_ALL = 1;

    //CONSTANTES GLOBALES PARA IDIOMA
    public static final String PREFERENCE_IDIOMA = "pantalla.idioma";
    /**
     * Name of the private preferences file that holds the PREFERENCE_IDIOMA key.
     */
    public static final String STRING_PREFERENCES = "turismo.idiomas";


    public dialogs(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The language buttons, the warning OK button, the privacy link and checkUbicacion all call
     * through activity, so they need this constructor.
     */
    public dialogs(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.activity = activity;
    }

    /**
     * The dialog is already showing when it is returned, and the caller must dismiss it.
     */
    public ProgressDialog crearProgressDialog(){
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage(mContext.getResources().getString(R.string.cargando));
        dialog.show();

        return dialog;
    }

    /**Método para crear el dialog de los idiomas***/
    public void crearAlertDialogIdiomas(final Context mContext) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflated with no parent because the builder attaches the view to the dialog.
        View parentView = inflater.inflate(R.layout.dialog_idiomas, null);

        builder.setView(parentView);

        TextView title = parentView.findViewById(R.id.titleTextView);
        title.setText(mContext.getResources().getString(R.string.cambiar));

        final AlertDialog alert = builder.create();

        // Only taps outside the dialog are ignored; the back key can still cancel it.
        alert.setCanceledOnTouchOutside(false);

        TextView esButton = parentView.findViewById(R.id.esButton);
        esButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v)
            {
                //Uso los locale de java.util
                Locale nuevaloc = new Locale("es", "ES");
                // Changes the process default, so number and date formatting also switch to this
                // language, not only resource lookups.
                Locale.setDefault(nuevaloc);
                Configuration config = new Configuration();
                config.locale = nuevaloc;
                //Actualizamos
                activity.getBaseContext().getResources().updateConfiguration(config,
                        activity.getBaseContext().getResources().getDisplayMetrics());

                // commit writes synchronously, so the code is stored before the menu is restarted
                // below.
                guardarEstado(mContext,"ES");
                alert.dismiss();

                //Volvemos al activity anterior
                Intent pantallaAnterior = new Intent(mContext,MenuPrincipalActivity.class);
                // The menu is recreated and loads its strings under the new configuration.
                mContext.startActivity(pantallaAnterior);
                // Finishing the current screen keeps it from staying on the back stack with the
                // old language.
                activity.finish();

            }
        });
        // Follows the same steps as the Spanish button with en/EN and the saved value EN; the
        // German and French buttons below differ only in their codes.
        TextView enButton = parentView.findViewById(R.id.enButton);
        enButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v)
            {
                //Uso los locale de java.util
                Locale nuevaloc = new Locale("en", "EN");
                Locale.setDefault(nuevaloc);
                Configuration config = new Configuration();
                config.locale = nuevaloc;
                //Actualizamos
                activity.getBaseContext().getResources().updateConfiguration(config,
                        activity.getBaseContext().getResources().getDisplayMetrics());

                guardarEstado(mContext,"EN");
                alert.dismiss();

                //Volvemos al activity anterior
                Intent pantallaAnterior = new Intent(mContext,MenuPrincipalActivity.class);
                mContext.startActivity(pantallaAnterior);
                activity.finish();

            }
        });
        TextView deButton = parentView.findViewById(R.id.deButton);
        deButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v)
            {
                //Uso los locale de java.util
                Locale nuevaloc = new Locale("de", "DE");
                Locale.setDefault(nuevaloc);
                Configuration config = new Configuration();
                config.locale = nuevaloc;
                //Actualizamos
                activity.getBaseContext().getResources().updateConfiguration(config,
                        activity.getBaseContext().getResources().getDisplayMetrics());

                guardarEstado(mContext,"DE");
                alert.dismiss();

                //Volvemos al activity anterior
                Intent pantallaAnterior = new Intent(mContext,MenuPrincipalActivity.class);
                mContext.startActivity(pantallaAnterior);
                activity.finish();

            }
        });
        TextView frButton = parentView.findViewById(R.id.frButton);
        frButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v)
            {
                //Uso los locale de java.util
                Locale nuevaloc = new Locale("fr", "FR");
                Locale.setDefault(nuevaloc);
                Configuration config = new Configuration();
                config.locale = nuevaloc;
                //Actualizamos
                activity.getBaseContext().getResources().updateConfiguration(config,
                        activity.getBaseContext().getResources().getDisplayMetrics());

                guardarEstado(mContext,"FR");
                alert.dismiss();

                //Volvemos al activity anterior
                Intent pantallaAnterior = new Intent(mContext,MenuPrincipalActivity.class);
                mContext.startActivity(pantallaAnterior);
                activity.finish();

            }
        });

        // The dialog can only be left through one of the four language buttons or the back key.
        alert.show();
    }

    /**Método para cerrar la aplicación por no decirle al usuario que encienda la ubicación***/
    public void crearAlertUbicacion(){
        // All three warnings share crearAlertAviso and differ only in the message resource they
        // pass.
        crearAlertAviso(R.string.no_ubicacion);
    }

    /**Método para cerrar la aplicación por no validar los internets**/
    public void crearAlertInternet(){
        crearAlertAviso(R.string.no_internet);
    }

    /**Método para avisar de que el contenido no se pudo cargar (error del servidor o respuesta no válida)**/
    public void crearAlertError(){
        crearAlertAviso(R.string.error_carga);
    }

    /**
     * Shows the error dialog with the given message. Its OK button closes it and goes back.
     */
    private void crearAlertAviso(int mensaje){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View parentView = inflater.inflate(R.layout.dialog_error, null);

        builder.setView(parentView);

        // The message goes into titleTextView, and the layout's own heading in tituloError stays
        // as the layout defines it.
        TextView message = parentView.findViewById(R.id.titleTextView);
        message.setText(mContext.getResources().getString(mensaje));

        final AlertDialog alert = builder.create();

        alert.setCanceledOnTouchOutside(false);

        Button okButton = parentView.findViewById(R.id.okButton);
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v)
            {
                alert.dismiss();
                // Runs after dismiss, so the dialog is gone before the activity handles going
                // back.
                activity.onBackPressed();

            }
        });
        alert.show();
    }

    /**Método para crear el AlertDialog para salir de la app**/
    public AlertDialog crearAlertSegundoPlano(View.OnClickListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View parentView = inflater.inflate(R.layout.dialog_error, null);
        builder.setView(parentView);
        // Unlike the error dialogs above, this one also replaces the layout's title text.
        TextView title = parentView.findViewById(R.id.tituloError);
        title.setText(mContext.getResources().getString(R.string.aviso));
        TextView body = parentView.findViewById(R.id.titleTextView);
        body.setText(mContext.getResources().getString(R.string.segundo_plano));

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);


        Button salir = parentView.findViewById(R.id.okButton);
        // The caller's listener is the button's only action, and the dialog does not dismiss
        // itself, so the caller closes it through the returned AlertDialog.
        salir.setOnClickListener(listener);

        alert.show();

        return alert;
    }

    /**
     * Método para el AlerDialog que indica la información de la política de privacidad
     **/
    public void crearAlertPolitica() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View parentView = inflater.inflate(R.layout.dialog_politica, null);

        builder.setView(parentView);

        final AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);

        Button okButton = parentView.findViewById(R.id.okButton);
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v)
            {
                // Closing is the only way out besides the back key, because touches outside are
                // ignored.
                alert.dismiss();
            }
        });
        Button politicaButton = parentView.findViewById(R.id.politicaButton);
        politicaButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v)
            {
                Uri uri = Uri.parse("https://www.turismo-app.example/PoliticaPrivacidadTurismoLL2021.html");
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                // Opens the page in whatever app handles ACTION_VIEW for the link, and the dialog
                // stays open behind it.
                activity.startActivity(intent);
            }
        });

        alert.show();

    }

    public static void guardarEstado(Context context, String idioma){

        SharedPreferences preferencias = context.getSharedPreferences(STRING_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();
        editor.putString(PREFERENCE_IDIOMA, idioma);
        editor.commit();
    }

    public static String getPreferenceIdioma (Context context){
        SharedPreferences preferences = context.getSharedPreferences(STRING_PREFERENCES, Context.MODE_PRIVATE);
        // Returns an empty string when no language has been saved yet.
        return preferences.getString(PREFERENCE_IDIOMA, "");
    }

    /**Comprobación de permisos concedidos previamente**/
    //Permiso de lectura/escritura
    public static boolean validaPermisos(Activity activity) {

        // The branch runs only when both permissions are missing; if either one is granted, the
        // method returns true. getFavoritos calls this before each read and write.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.e("No tenemos permiso","...");
            //Aqui indicamos lo que queremos hacer si no se aceptaron los permisos
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)){
                Log.e("Acéptalo","...");

            } else {

                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_ALL);
                Log.e("Lo pedimos","...");
            }
            // Returns false even after a request is made, because the user's answer arrives later
            // through the activity's permission callback.
            return false;
        } else {
            return true;
        }
    }

    //Permisos de localización
    public boolean validaPermisosLocalizacion(Activity activity) {

        // Follows the same pattern as validaPermisos: true if either location permission is
        // granted, and a request for both unless a rationale is due for both.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e("No tenemos permiso","...");
            //Aqui indicamos lo que queremos hacer si no se aceptaron los permisos
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)){
                Log.e("Acéptalo","...");

            } else {

                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},PERMISSION_ALL);

            }
            return false;
        } else {
            return true;
        }
    }

    /**Función calcular distancia**/
    public static BigDecimal calcularDistancia(Location location, double lat2, double lng2){

        // Because of this radius, the result is in kilometres.
        double radioTierra = 6371; //en kilómetros
        double distanciaLat = Math.toRadians(location.getLatitude() - lat2);
        double distanciaLng = Math.toRadians(location.getLongitude() - lng2);
        double sinloLat=Math.sin(distanciaLat/2);
        double sinloLng=Math.sin(distanciaLng/2);
        // This is the haversine term: the square of the sine of half the latitude difference, plus
        // the same for longitude weighted by the cosines of both latitudes.
        double a = Math.pow(sinloLat,2) + Math.pow(sinloLng,2) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(location.getLatitude()));

        // As an example, two points one degree of latitude apart give a ≈ 7.615e-5 and c ≈
        // 0.017453 rad, so the distance is 6371 × 0.017453 ≈ 111.19 km.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double distancia = radioTierra * c;

        BigDecimal result = new BigDecimal(distancia);
        // Keeps three significant digits, not three decimals: 111.19 becomes 111, 0.04567 becomes
        // 0.0457, and 1234.5 becomes 1.23E+3, which toString prints in that exponent form.
        result = result.round(new MathContext(3));
        Log.e("DISTANCIA",result+"");
        return result;
    }

    public boolean checkUbicacion(){
        boolean enabled = false;

        // Reads the system's comma-separated list of enabled location providers.
        String provider = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        System.out.println("Provider contains=> " + provider);

        // Uses a substring match, so the check is true when either the gps or the network provider
        // appears anywhere in the list.
        if (provider.contains("gps") || provider.contains("network")){
            enabled = true;
        }
        return enabled;
    }

}
