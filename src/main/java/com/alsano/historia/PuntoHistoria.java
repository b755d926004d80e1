/*
 * A story point pairs one entry, whose identifier is also the point's, with its list of exits and
 * the speaking and answering characters. The exit list is kept exactly as passed in and returned
 * as is, so Historia adds and removes exits on it directly.
 */
package com.alsano.historia;

import java.io.Serializable;
import java.util.List;

/**
 * Punto de la historia: lo que dice el receptor (entrada) y lo que puede responder el emisor (salidas)
 */
public class PuntoHistoria implements Serializable {
    private final EntradaPuntoHistoria entrada;
    private final List<SalidaPuntoHistoria> salidas;
    private Personaje emisor;
    private Personaje receptor;

    public PuntoHistoria(EntradaPuntoHistoria entrada, List<SalidaPuntoHistoria> salidas, Personaje emisor, Personaje receptor) {
        this.entrada = entrada;
        this.salidas = salidas;
        this.emisor = emisor;
        this.receptor = receptor;
    }

    public String getIdentificador() {
        return entrada.getIdentificador();
    }

    public EntradaPuntoHistoria getEntrada() {
        return entrada;
    }

    public List<SalidaPuntoHistoria> getSalidas() {
        return salidas;
    }

    public Personaje getEmisor() {
        return emisor;
    }

    public void setEmisor(Personaje emisor) {
        this.emisor = emisor;
    }

    public Personaje getReceptor() {
        return receptor;
    }

    public void setReceptor(Personaje receptor) {
        this.receptor = receptor;
    }

    /**
     * Returns true for an empty exit list, because allMatch succeeds when there are no elements;
     * otherwise it returns false as soon as one exit has no conclusion.
     */
    public boolean todasLasSalidasConConclusion() {
        return salidas.stream().allMatch(salida -> salida.getConclusion() != null);
    }
}
