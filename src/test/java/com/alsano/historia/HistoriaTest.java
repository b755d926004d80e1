/*
 * Exercises Historia's bookkeeping of points and answers without any window or file: how new
 * identifiers are chosen and how deleting a point or an answer updates the rest.
 */
package com.alsano.historia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class HistoriaTest {

    @Test
    public void losIdentificadoresNuevosNoSeRepiten() {
        Historia historia = new Historia();
        PuntoHistoria primero = historia.crearNuevoPunto();
        assertEquals("#0", primero.getIdentificador());
        assertEquals("", primero.getEntrada().getFrase());
        assertTrue(primero.getSalidas().isEmpty());

        historia.cambiarIdentificadorEntrada(primero.getEntrada(), "#1");
        assertEquals("#1", primero.getIdentificador());
        // After #0 is renamed to #1, the next new point takes the freed #0 and the one after skips
        // the taken #1 to get #2.
        assertEquals("#0", historia.crearNuevoPunto().getIdentificador());
        assertEquals("#2", historia.crearNuevoPunto().getIdentificador());
        assertEquals(3, historia.getPuntosHistoria().size());

        SalidaPuntoHistoria salida1 = historia.agregarSalida(primero);
        SalidaPuntoHistoria salida2 = historia.agregarSalida(historia.getPuntosHistoria().get(1));
        // Answer identifiers count across the whole story, not per point: the first point's answer
        // is S1 and the second point's is S2.
        assertEquals(Arrays.asList("S1", "S2"), Arrays.asList(salida1.getIdentificador(), salida2.getIdentificador()));
        assertEquals(Arrays.asList(salida1), primero.getSalidas());
    }

    @Test
    public void borrarPuntosYSalidas() {
        Historia historia = new Historia();
        PuntoHistoria origen = historia.crearNuevoPunto();
        PuntoHistoria destino = historia.crearNuevoPunto();
        SalidaPuntoHistoria haciaDestino = historia.agregarSalida(origen);
        SalidaPuntoHistoria haciaOrigen = historia.agregarSalida(origen);
        haciaDestino.setConclusion(destino);
        haciaOrigen.setConclusion(origen);
        assertTrue(origen.todasLasSalidasConConclusion());

        // Removing the point clears the conclusion of each answer that led to it, while the answer
        // leading back to origen keeps its target.
        historia.eliminarPunto(destino);
        assertEquals(Arrays.asList(origen), historia.getPuntosHistoria());
        assertNull(haciaDestino.getConclusion());
        assertEquals(origen, haciaOrigen.getConclusion());
        assertFalse(origen.todasLasSalidasConConclusion());

        // Once the answer left without a conclusion is removed, every remaining answer has one
        // again.
        historia.eliminarSalida(haciaDestino);
        assertEquals(Arrays.asList(haciaOrigen), origen.getSalidas());
        assertTrue(origen.todasLasSalidasConConclusion());
    }
}
