/*
 * Checks that ArrastradorListener drags a component only while its Delimitable check is true,
 * keeping it as the moving component until the mouse is released.
 */
package com.alsano.swing.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.Test;

public class ArrastradorListenerTest {
    /**
     * Lets each test switch the bounds check on and off through dentro.
     */
    private static class Circulo extends JPanel implements Delimitable {
        boolean dentro;

        @Override
        public boolean dentroDeLimites() {
            return dentro;
        }
    }

    /**
     * One left-button click with zero time and modifiers, at component-relative x and y.
     */
    private static MouseEvent evento(Circulo circulo, int tipo, int x, int y) {
        return new MouseEvent(circulo, tipo, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    private static void arrastrar(ArrastradorListener arrastrador, Circulo circulo) {
        arrastrador.mousePressed(evento(circulo, MouseEvent.MOUSE_PRESSED, 5, 5));
        arrastrador.mouseDragged(evento(circulo, MouseEvent.MOUSE_DRAGGED, 15, 25));
    }

    @Test
    public void soloArrastraDentroDeLosLimites() {
        ArrastradorListener arrastrador = new ArrastradorListener();
        Circulo circulo = new Circulo();
        circulo.setLocation(100, 100);

        arrastrar(arrastrador, circulo);
        // Outside the bounds the press and drag leave the location untouched and nothing is
        // tracked.
        assertEquals(new Point(100, 100), circulo.getLocation());
        assertNull(arrastrador.getComponenteMoviendose());

        circulo.dentro = true;
        arrastrar(arrastrador, circulo);
        // The drag moves by (15-5, 25-5), so 100+10 and 100+20.
        assertEquals(new Point(110, 120), circulo.getLocation());
        assertSame(circulo, arrastrador.getComponenteMoviendose());
        arrastrador.mouseReleased(evento(circulo, MouseEvent.MOUSE_RELEASED, 15, 25));
        assertNull(arrastrador.getComponenteMoviendose());
    }
}
