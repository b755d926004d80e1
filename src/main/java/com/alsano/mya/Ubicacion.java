/*
 * A location loaded from data/ubicaciones.txt through the shared GestorIdentificables. The static
 * lookups need Identificable.setGestor to have been called first.
 */
package com.alsano.mya;

import com.alsano.identificable.Identificable;

import java.util.Collection;

/**
 * Lugar del juego donde ocurre un punto de la historia
 */
public class Ubicacion extends Identificable {
    public Ubicacion(String identificador, String nombre) {
        super(identificador, nombre);
    }

    public static Ubicacion getUbicacion(String identificador) {
        return gestor.getIdentificable(Ubicacion.class, identificador);
    }

    public static Collection<Ubicacion> getUbicaciones() {
        return gestor.getIdentificables(Ubicacion.class);
    }
}
