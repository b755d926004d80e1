package com.alsano.historia;

import java.io.Serializable;

/**
 * Respuesta posible en un punto de la historia, que lleva al punto de su conclusión
 */
public class SalidaPuntoHistoria implements Serializable {
    private final String identificador;
    private String frase;
    private final Presentable<?> presentable;
    private PuntoHistoria conclusion;

    public SalidaPuntoHistoria(String identificador, String frase, Presentable<?> presentable, PuntoHistoria conclusion) {
        this.identificador = identificador;
        this.frase = frase;
        this.presentable = presentable;
        this.conclusion = conclusion;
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

    public PuntoHistoria getConclusion() {
        return conclusion;
    }

    public void setConclusion(PuntoHistoria conclusion) {
        this.conclusion = conclusion;
    }
}
