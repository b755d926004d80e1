package com.alsano.historia;

import java.io.Serializable;

/**
 * Frase con la que empieza un punto de la historia; su identificador es el del punto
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
