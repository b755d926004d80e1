/*
 * Keeps a named list of story points and keeps their identifiers and links consistent as points
 * and exits are created or removed. A new point gets the first free "#n" identifier counting from
 * 0, and a new exit gets the first free "Sn" counting from 1, checked across the whole story.
 * Removing a point clears every exit conclusion that led to it, so no exit keeps leading to a
 * point that is no longer in the list.
 */
package com.alsano.historia;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Historia ramificada: sus puntos, enlazados por las conclusiones de sus salidas
 */
public class Historia implements Serializable {
    private static final File RUTA_HISTORIAS = new File("data", "historias");

    private String nombre = "";
    private final List<PuntoHistoria> puntosHistoria = new LinkedList<>();

    public static File getRutaHistorias() {
        // mkdirs creates data/historias on first use so callers can save into it without checking;
        // when the folder already exists it just returns false.
        RUTA_HISTORIAS.mkdirs();
        return RUTA_HISTORIAS;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public List<PuntoHistoria> getPuntosHistoria() {
        return puntosHistoria;
    }

    public void addPuntoHistoria(PuntoHistoria punto) {
        puntosHistoria.add(punto);
    }

    public PuntoHistoria crearNuevoPunto() {
        // Only the entry identifiers of existing points count, so with points "#0" and "#2" the
        // new point gets "#1".
        Set<String> usados = puntosHistoria.stream().map(PuntoHistoria::getIdentificador).collect(Collectors.toSet());
        EntradaPuntoHistoria entrada = new EntradaPuntoHistoria(identificadorLibre("#", 0, usados), "", null);
        PuntoHistoria punto = new PuntoHistoria(entrada, new LinkedList<>(), null, null);
        addPuntoHistoria(punto);
        return punto;
    }

    public void eliminarPunto(PuntoHistoria punto) {
        puntosHistoria.remove(punto);
        for (PuntoHistoria p : puntosHistoria) {
            for (SalidaPuntoHistoria salida : p.getSalidas()) {
                // The comparison is by identity, so only exits linked to this exact object are
                // cleared.
                if (salida.getConclusion() == punto) salida.setConclusion(null);
            }
        }
    }

    public void cambiarIdentificadorEntrada(EntradaPuntoHistoria entrada, String identificador) {
        entrada.identificador = identificador;
    }

    public SalidaPuntoHistoria agregarSalida(PuntoHistoria punto) {
        // Exit identifiers are unique across all points, not per point: if "S1" and "S2" are used
        // anywhere, the next exit is "S3".
        Set<String> usados = puntosHistoria.stream().flatMap(p -> p.getSalidas().stream())
                .map(SalidaPuntoHistoria::getIdentificador).collect(Collectors.toSet());
        SalidaPuntoHistoria salida = new SalidaPuntoHistoria(identificadorLibre("S", 1, usados), "", ColeccionPresentables.PULSACION, null);
        punto.getSalidas().add(salida);
        return salida;
    }

    public void eliminarSalida(SalidaPuntoHistoria salida) {
        for (PuntoHistoria punto : puntosHistoria) {
            punto.getSalidas().remove(salida);
        }
    }

    private static String identificadorLibre(String prefijo, int primero, Set<String> usados) {
        int numero = primero;
        while (usados.contains(prefijo + numero)) numero++;
        return prefijo + numero;
    }
}
