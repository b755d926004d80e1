/*
 * Checks that Dibujo turns left clicks into the polygon it prints when painted. The test captures
 * System.out, feeds three left clicks and one right click to Dibujo's first mouse listener on the
 * event thread, paints onto a 100×100 image, and inspects the printed text.
 */
package com.alsano;

import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DibujoTest {

    @Test
    public void losClicsFormanElPoligonoQueSeEscribe() throws Exception {
        PrintStream salida = System.out;
        ByteArrayOutputStream escrito = new ByteArrayOutputStream();
        System.setOut(new PrintStream(escrito, true));
        // Los eventos se crean antes de que haya ventanas: si MouseEvent se inicia en otro hilo mientras
        // AWT-XAWT atiende un evento del ratón, los dos hilos se bloquean
        List<MouseEvent> clics = new ArrayList<>();
        for (int[] clic : new int[][] {{10, 20, MouseEvent.BUTTON1}, {50, 20, MouseEvent.BUTTON1}, {30, 60, MouseEvent.BUTTON1}, {0, 0, MouseEvent.BUTTON3}})
            clics.add(new MouseEvent(new JPanel(), MouseEvent.MOUSE_CLICKED, 0, 0, clic[0], clic[1], 1, false, clic[2]));
        try {
            SwingUtilities.invokeAndWait(() -> {
                Dibujo dibujo = new Dibujo();
                MouseListener raton = dibujo.getMouseListeners()[0];
                clics.forEach(raton::mouseClicked);
                dibujo.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
                dibujo.dispose();
            });
        } finally {
            // Restored in finally so a failure on the event thread still gives later tests their
            // normal output.
            System.setOut(salida);
        }
        String linea = escrito.toString();
        // The x values 10, 50, 30 and y values 20, 20, 60 are the three left clicks in order, and
        // the count of 3 shows the right click at (0, 0) added no vertex.
        assertTrue(linea, linea.startsWith("g.drawPolygon(new int[]{10, 50, 30") && linea.contains("new int[]{20, 20, 60") && linea.contains(", 3);"));
    }
}
