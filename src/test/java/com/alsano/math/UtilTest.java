package com.alsano.math;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class UtilTest {

    @Test
    public void repartePuntosEnElArcoEnSuSentido() {
        // La llamada de MiniPuntoVisible: mitad izquierda, de arriba abajo
        List<Point> izquierda = new ArrayList<>(Util.generarPuntosEnArcoCircular(60, 60, 45, 2, Math.PI / 2, Math.PI, true));
        // Centre 60,60, radius 45: the two points sit π/4 in from each end, at 60 ± 45·cos45° ≈ 60
        // ± 31.8, rounded to 28 and 92.
        assertEquals(List.of(new Point(28, 28), new Point(28, 92)), izquierda);
        // En sentido horario desde la derecha, el único punto queda abajo
        assertEquals(List.of(new Point(60, 105)), new ArrayList<>(Util.generarPuntosEnArcoCircular(60, 60, 45, 1, 0, Math.PI, false)));
    }
}
