package com.alsano.historia;

/**
 * Respuesta posible en un punto de la historia, que lleva al punto de su conclusión
 */
public class SalidaPuntoHistoria extends EntradaPuntoHistoria {
    private PuntoHistoria conclusion;

    public SalidaPuntoHistoria(String identificador, String frase, Presentable<?> presentable, PuntoHistoria conclusion) {
        super(identificador, frase, presentable);
        this.conclusion = conclusion;
    }

    public PuntoHistoria getConclusion() {
        return conclusion;
    }

    public void setConclusion(PuntoHistoria conclusion) {
        this.conclusion = conclusion;
    }
}
