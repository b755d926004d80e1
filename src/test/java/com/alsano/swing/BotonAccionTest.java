/*
 * Checks that a listener added through the static BotonAccion.addListener hears clicks from every
 * button, and that only the activable button turns white, returning to its own colour once a
 * different button is clicked.
 */
package com.alsano.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BotonAccionTest {

    @Test
    public void todosLosListenersOyenYSoloElActivableQuedaActivado() {
        BotonAccionRedondeado salida = new BotonAccionRedondeado("S1", "Salida de prueba", "receptor", 10, Color.LIGHT_GRAY);
        salida.setActivable(true);
        BotonAccion otro = new BotonAccion("Otro", "Otra prueba");
        List<String> oidos = new ArrayList<>();
        // Records the command and the receptor of each click; a plain BotonAccion is expected to
        // report a null receptor.
        BotonAccion.addListener(e -> oidos.add(e.getActionCommand() + ":" + ((BotonAccion) e.getSource()).getObjetoReceptor()));

        salida.doClick();
        assertEquals(Color.WHITE, salida.getBackground());
        otro.doClick();
        assertEquals(Color.LIGHT_GRAY, salida.getBackground());
        assertEquals(List.of("Salida de prueba:receptor", "Otra prueba:null"), oidos);
    }
}
