package com.alsano.historia;

import com.alsano.identificable.Identificable;

import java.util.Collection;

/**
 * Personaje que habla o responde en un punto de la historia
 */
public class Personaje extends Identificable {
    public Personaje(String identificador, String nombre) {
        super(identificador, nombre);
    }

    public static Personaje getPersonaje(String identificador) {
        return gestor.getIdentificable(Personaje.class, identificador);
    }

    public static Collection<Personaje> getPersonajes() {
        return gestor.getIdentificables(Personaje.class);
    }
}
