package com.alsano.historia;

/**
 * Presentable identificado solo por su nombre
 */
public class SimplePresentable implements Presentable<String> {
    private final String nombre;

    public SimplePresentable(String nombre) {
        this.nombre = nombre;
    }
}
