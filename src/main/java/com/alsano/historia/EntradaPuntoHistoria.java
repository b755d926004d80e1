package com.alsano.historia;

import java.io.Serializable;

/**
 * Frase de un punto de la historia con su identificador; la de entrada da su identificador al punto
 */
public class EntradaPuntoHistoria implements Serializable {
    String identificador;
    private String frase;
    private final Presentable<?> presentable;

    public EntradaPuntoHistoria(String identificador, String frase, Presentable<?> presentable) {
        this.identificador = identificador;
        this.frase = frase;
        this.presentable = presentable;
    }

    public String getIdentificador() {
        return identificador;
    }

    public String getFrase() {
        return frase;
    }

    public void setFrase(String frase) {
        this.frase = frase;
    }
}
