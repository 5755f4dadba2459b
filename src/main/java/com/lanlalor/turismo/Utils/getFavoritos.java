package com.lanlalor.turismo.Utils;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Favourites are kept in favoritos.txt under the app's external files directory, one
 * "id;tipo" line per entry.
 */
public class getFavoritos {

    private Activity mActivity;
    String direccion;
    File fich;

    private boolean repetido = false;

    public getFavoritos(Activity activity) {
        this.mActivity = activity;
        direccion = mActivity.getExternalFilesDir(null) + "";
        // File joins the child onto direccion, so the leading slash still places the file inside
        // that directory.
        fich = new File(direccion,"/favoritos.txt");

        //Si el fichero no existe
        if (fich.exists() == false) {
            //Intento crearlo
            try {
                fich.createNewFile();
                Log.e("Fichero","Se ha creado con éxito");
            } catch (IOException e) {
                Log.e("ContentValues", "Error statusFile" + e.getMessage());
            }
        }
    }

    /**
     * Rewrites the whole file: the existing lines are copied back and the new entry is appended
     * unless a line equal to it already exists. Nothing is written without storage permission. It
     * always returns "".
     */
    public String writeFile(String id, String tipo){
        String datos = id + ";" + tipo;

        // Read before the FileWriter is opened, because that writer truncates the file.
        ArrayList<String> array = readFile();

        String nombreFichero = "/favoritos.txt";

        if (dialogs.validaPermisos(mActivity)) {

            BufferedWriter outFile = null;
            try {
                //Abro el fichero con los datos iniciales
                outFile = new BufferedWriter(new FileWriter(this.direccion + nombreFichero));

                // On an empty file the entry is written without a trailing newline; reading it
                // back still yields one line.
                if (array.size() == 0){
                    outFile.write(datos);

                    Log.e("Lugar a introducir: ", id+"");

                }else {
                    repetido = false;
                    //Escribo la idea si ésta no lo está ya
                    for(int i = 0; i < array.size(); i++){
                            Log.e("Lugar lista",array.get(i)+","+"Lugar a introducir: " + datos);
                        //Añado todo el contenido del array al fichero...
                        outFile.append(array.get(i).toString());
                        outFile.newLine();

                        //Si ya existe, no quiero que lo vuelva a escribir
                        if (array.get(i).equals(datos)) {
                            repetido = true;
                        }
                    }
                    //Si no es repetido
                    if (!repetido) {
                        //Si no es repetido lo meto yo
                        outFile.append(datos);
                        outFile.newLine();
                    }
                }
                outFile.flush();
                outFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return "";
    }


    public ArrayList readFile() {

        BufferedReader lector = null;
        FileReader fr = null;

        ArrayList lista = new ArrayList();

        // Without permission an empty list is returned, which looks the same as a file with no
        // favourites.
        if (dialogs.validaPermisos(mActivity)){
            try {
                fr = new FileReader(fich);
                lector = new BufferedReader(fr);

                String linea;
                while ((linea = lector.readLine()) != null) {
                    lista.add("" + linea);

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (lector != null) {
                    try {
                        lector.close();
                        fr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return lista;
    }

    /**
     * Removes every line whose first field, the id before the ';', equals key, ignoring case, as
     * the detail screens compare it.
     */
    public void deleteFile(String key){

        // Lines are read first because opening the writer empties the file.
        ArrayList<String> lista = readFile();
        String nombreFichero = "/favoritos.txt";
        if (dialogs.validaPermisos(mActivity)){
            try {

                //Abro el fichero con los datos iniciales
                BufferedWriter outFile = new BufferedWriter(new FileWriter(direccion + nombreFichero));


                for(int i = 0; i < lista.size(); i++){
                    String line = lista.get(i);
                    if (!line.split(";")[0].equalsIgnoreCase(key)){
                        Log.e("Lugar lista",lista.get(i)+","+"Lugar a borrar: " + key);
                        //Añado todo el contenido del array al fichero (menos lo que se haya borrado)...
                        outFile.append(lista.get(i).toString());
                        outFile.newLine();
                    }
                }
                outFile.flush();
                outFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
