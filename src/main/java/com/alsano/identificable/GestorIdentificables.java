/*
 * Loads characters, locations and music once, at construction, into one map per class, each keyed
 * by identifier and kept in file order. Lookups then go by class and identifier. A missing or
 * unreadable file stops construction with an UncheckedIOException.
 */
package com.alsano.identificable;

import com.alsano.historia.Personaje;
import com.alsano.mya.Musica;
import com.alsano.mya.Ubicacion;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Personajes, ubicaciones y músicas por su identificador, leídos de sus archivos
 * (una línea id=nombre cada uno, en ISO-8859-1)
 */
public class GestorIdentificables {
    private final Map<Class<?>, Map<String, Identificable>> identificables = new HashMap<>();

    public GestorIdentificables() {
        cargar(Personaje.class, "data/personajes.txt", Personaje::new);
        cargar(Ubicacion.class, "data/ubicaciones.txt", Ubicacion::new);
        cargar(Musica.class, "data/musicas.txt", Musica::new);
    }

    private void cargar(Class<?> clase, String archivo, BiFunction<String, String, Identificable> crear) {
        Map<String, Identificable> porIdentificador = new LinkedHashMap<>();
        try {
            for (String linea : Files.readAllLines(Paths.get(archivo), StandardCharsets.ISO_8859_1)) {
                int igual = linea.indexOf('=');
                // Lines with no '=' or starting with one are skipped; "p1 = Ana" gives identifier
                // "p1" and name "Ana". A repeated identifier keeps its first position but takes
                // the later name.
                if (igual > 0) {
                    String identificador = linea.substring(0, igual).trim();
                    porIdentificador.put(identificador, crear.apply(identificador, linea.substring(igual + 1).trim()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        identificables.put(clase, porIdentificador);
    }

    public <T extends Identificable> T getIdentificable(Class<T> clase, String identificador) {
        // Returns null for an unknown identifier; for a class never loaded here,
        // identificables.get returns null and the call throws NullPointerException.
        return clase.cast(identificables.get(clase).get(identificador));
    }

    @SuppressWarnings("unchecked")
    public <T extends Identificable> Collection<T> getIdentificables(Class<T> clase) {
        // The cast is unchecked but holds, because cargar fills each class's map only with objects
        // built by that class's constructor.
        return (Collection<T>) identificables.get(clase).values();
    }
}
