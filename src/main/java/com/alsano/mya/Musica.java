package com.alsano.mya;

import com.alsano.identificable.Identificable;

import java.util.Collection;

/**
 * Música del juego, para una historia o uno de sus puntos
 */
public class Musica extends Identificable {
    public Musica(String identificador, String nombre) {
        super(identificador, nombre);
    }

    public static Collection<Musica> getMusicas() {
        return gestor.getIdentificables(Musica.class);
    }
}
