/*
 * Icon name constants, plus a loader that reads data/iconos/<name>.png relative to the working
 * directory and scales it to a square of the given side.
 */
package com.alsano.iconos;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Iconos del editor, leídos de data/iconos
 */
public class Iconos {
    public static final String OPCIONES = "opciones";
    public static final String NUEVO = "nuevo";
    public static final String ABRIR = "abrir";
    public static final String GUARDAR = "guardar";
    public static final String BUSCAR = "buscar";
    public static final String BORRAR = "borrar";

    public static ImageIcon getIcono(String icono, int tamaño) {
        Image imagen = new ImageIcon("data/iconos/" + icono + ".png").getImage();
        // Both sides use tamaño, so a non-square image is stretched into a square.
        return new ImageIcon(imagen.getScaledInstance(tamaño, tamaño, Image.SCALE_SMOOTH));
    }
}
