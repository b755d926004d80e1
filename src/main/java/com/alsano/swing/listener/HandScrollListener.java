/*
 * Scrolls a panel within its viewport in the direction opposite to the mouse drag.
 */
package com.alsano.swing.listener;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Desplaza el panel al arrastrar su fondo, como con la mano
 */
public class HandScrollListener extends MouseAdapter {
    private final JPanel panel;
    private Point inicio;

    public HandScrollListener(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        inicio = e.getPoint();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Rectangle visible = panel.getVisibleRect();
        // Dragging 10 pixels right shifts the visible rectangle 10 pixels left; inicio is then
        // reset, so each step uses only the movement since the last event.
        visible.translate(inicio.x - e.getX(), inicio.y - e.getY());
        panel.scrollRectToVisible(visible);
        inicio = e.getPoint();
    }
}
