/*
 * Moves a component by the mouse offset since the press; the component must be registered for both
 * mouse and motion events. The press picks the component, dragging moves it, and release ends the
 * move.
 */
package com.alsano.swing.listener;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Arrastra el componente que escucha; un Delimitable solo empieza a moverse dentro de sus límites
 */
public class ArrastradorListener extends MouseAdapter {
    private Component componenteMoviendose;
    private Point inicio;

    @Override
    public void mousePressed(MouseEvent e) {
        Component componente = e.getComponent();
        // Components that are not Delimitable always start moving; Delimitable ones start only
        // when dentroDeLimites returns true.
        if (!(componente instanceof Delimitable) || ((Delimitable) componente).dentroDeLimites()) {
            componenteMoviendose = componente;
            inicio = e.getPoint();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (e.getComponent() == componenteMoviendose) {
            Point posicion = componenteMoviendose.getLocation();
            // Event points are relative to the component, which moves along with the mouse, so the
            // press point stays valid: pressed at (5,5) and dragged to (8,9), the component moves
            // by (3,4).
            componenteMoviendose.setLocation(posicion.x + e.getX() - inicio.x, posicion.y + e.getY() - inicio.y);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        componenteMoviendose = null;
    }

    public Component getComponenteMoviendose() {
        return componenteMoviendose;
    }
}
