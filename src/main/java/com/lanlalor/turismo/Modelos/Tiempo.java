/*
 * An empty model with only a no-argument constructor and no fields.
 */
package com.lanlalor.turismo.Modelos;

public class Tiempo {

    public Tiempo() {
    }
}
