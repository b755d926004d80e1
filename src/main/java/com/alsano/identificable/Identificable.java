package com.alsano.identificable;

import java.io.Serializable;

/**
 * Elemento con identificador y nombre que carga el GestorIdentificables
 */
public abstract class Identificable implements Serializable {
    protected static GestorIdentificables gestor;

    private final String identificador;
    private final String nombre;

    protected Identificable(String identificador, String nombre) {
        this.identificador = identificador;
        this.nombre = nombre;
    }

    public static void setGestor(GestorIdentificables gestorIdentificables) {
        gestor = gestorIdentificables;
    }

    public String getNombre() {
        return nombre;
    }

    @Override
    public String toString() {
        return nombre;
    }

    // Una historia leída de disco apunta a los mismos elementos que las listas del editor
    protected Object readResolve() {
        return gestor.getIdentificable(getClass(), identificador);
    }
}
