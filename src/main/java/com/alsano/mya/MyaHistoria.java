/*
 * Adds to a Historia a skin identifier, a story-wide music, and a location and a music for each
 * point, kept in two maps keyed by the PuntoHistoria object. cargarHistoria and guardarHistoria
 * move the whole object graph to and from a file with Java serialization. Loading checks each
 * class in the stream against a fixed allow list. Identificable.readResolve swaps each Musica or
 * other identifiable read from the file for the instance the shared gestor holds, so the gestor
 * must be set before cargarHistoria is called.
 */
package com.alsano.mya;

import com.alsano.historia.Historia;
import com.alsano.historia.PuntoHistoria;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Historia del juego Mya: con skin y música, y la ubicación y la música de cada punto
 */
public class MyaHistoria extends Historia {
    // Una historia solo se lee con las clases que la forman
    private static final ObjectInputFilter CLASES_HISTORIA = ObjectInputFilter.Config.createFilter(
            "com.alsano.mya.*;com.alsano.historia.*;com.alsano.identificable.Identificable;java.util.LinkedList;java.util.HashMap;java.util.Map$Entry;!*");
    private String idSkin;
    private Musica musica;
    /**
     * Both maps are looked up by the very point instances of this story, and a point with no entry
     * gives null.
     */
    private final Map<PuntoHistoria, Ubicacion> ubicaciones = new HashMap<>();
    private final Map<PuntoHistoria, Musica> musicas = new HashMap<>();

    public MyaHistoria() {
    }

    public MyaHistoria(String nombre) {
        setNombre(nombre);
    }

    public String getIdSkin() {
        return idSkin;
    }

    public void setIdSkin(String idSkin) {
        this.idSkin = idSkin;
    }

    public Musica getMusica() {
        return musica;
    }

    public void setMusica(Musica musica) {
        this.musica = musica;
    }

    public Musica getMusica(PuntoHistoria punto) {
        return musicas.get(punto);
    }

    public void setMusica(Musica musica, PuntoHistoria punto) {
        musicas.put(punto, musica);
    }

    public Ubicacion getUbicacion(PuntoHistoria punto) {
        return ubicaciones.get(punto);
    }

    public void setUbicacion(Ubicacion ubicacion, PuntoHistoria punto) {
        ubicaciones.put(punto, ubicacion);
    }

    public static MyaHistoria cargarHistoria(String ruta) {
        try (ObjectInputStream entrada = new ObjectInputStream(new FileInputStream(ruta))) {
            // The filter has to be set before the first readObject. A class outside the list makes
            // readObject throw InvalidClassException, an IOException that reaches the caller as
            // UncheckedIOException.
            entrada.setObjectInputFilter(CLASES_HISTORIA);
            // A file whose root object is another allowed class fails here with
            // ClassCastException.
            return (MyaHistoria) entrada.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void guardarHistoria(String ruta, MyaHistoria historia) {
        try (ObjectOutputStream salida = new ObjectOutputStream(new FileOutputStream(ruta))) {
            salida.writeObject(historia);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
