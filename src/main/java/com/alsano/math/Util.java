package com.alsano.math;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Util {
    /**
     * Reparte puntos sobre un arco de circunferencia, cada uno en el centro de su parte del arco
     *
     * @param anguloInicial Ángulo donde empieza el arco, en radianes
     * @param amplitud      Ángulo que abarca el arco, en radianes
     * @param antihorario   Si el arco avanza en sentido antihorario, visto en pantalla (y crece hacia abajo)
     */
    public static Collection<Point> generarPuntosEnArcoCircular(int x, int y, double radio, int cantidad,
                                                                double anguloInicial, double amplitud, boolean antihorario) {
        List<Point> puntos = new ArrayList<>();
        double paso = (antihorario ? amplitud : -amplitud) / cantidad;
        for (int i = 0; i < cantidad; i++) {
            double angulo = anguloInicial + paso * (i + 0.5);
            puntos.add(new Point((int) Math.round(x + radio * Math.cos(angulo)), (int) Math.round(y - radio * Math.sin(angulo))));
        }
        return puntos;
    }
}
