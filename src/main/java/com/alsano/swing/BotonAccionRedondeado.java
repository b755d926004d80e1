package com.alsano.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Botón con acciones y bordes redondeados
 *
 * @see com.alsano.swing.BotonAccion
 */
public class BotonAccionRedondeado extends BotonAccion {
    int radio;
    Color colorBase;
    Color colorActivado = Color.WHITE;

    /**
     * @param texto          Texto del botón
     * @param comando        Comando
     * @param objetoReceptor Objeto receptor de la acción
     * @param radio          Radio redondeado
     * @param color          Color de fondo
     */
    public BotonAccionRedondeado(String texto, String comando, Object objetoReceptor,
                                 int radio, Color color) {
        super(texto, comando, objetoReceptor);
        this.radio = radio;
        this.colorBase = color;
        this.setBackground(color);
        // Without this, the superclass would paint a square background over the rounded shape.
        this.setContentAreaFilled(false);
        this.setBorderPainted(false);
        this.setMargin(new Insets(0, 0, 0, 0));
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The rounded background goes down first, and the superclass then draws text and icon over
        // it.
        g.setColor(getBackground());
        // radio is both arc width and height; 0 gives square corners.
        g.fillRoundRect(0, 0, getWidth(), getHeight(), radio, radio);
        super.paintComponent(g);
    }

    @Override
    public void setBorder(Border border) {
        // The constructor hides the border, so setting one explicitly shows it again.
        this.setBorderPainted(true);
        super.setBorder(border);
    }

    @Override
    public void activar() {
        this.setBackground(colorActivado);
    }

    @Override
    public void desactivar() {
        // Restores the constructor color, not one set later with setBackground.
        this.setBackground(colorBase);
    }
}
