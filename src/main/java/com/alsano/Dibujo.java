/*
 * Lets the user sketch a polygon in a 1600x900 window and print its vertices as Java code. Left
 * clicks add vertices, mouse movement tracks the pointer for a rubber-band segment from the last
 * vertex, and a right click closes the shape; paint reads this shared state to draw either the
 * open polyline or the closed polygon.
 */
package com.alsano;

import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.event.MouseInputAdapter;

public class Dibujo extends JFrame {

    Polygon poligono = new Polygon();

    /**
     * Last vertex added, where the rubber-band segment starts.
     */
    int ultimaX;
    int ultimaY;

    int actualX;
    int actualY;

    /**
     * Set by a right click and never reset in this class, so the shape stays closed and mouse
     * moves stop repainting.
     */
    boolean finForma = false;


    public static void main(String[] args) {
        new Dibujo();
    }

    public Dibujo() {
        setSize(1600, 900);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setVisible(true);

        MouseInputAdapter ma = new MouseInputAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                if(e.getButton() == MouseEvent.BUTTON1) {
                    añadirPuntoPoligono(poligono, e.getX(), e.getY());
                    repaint();
                }
                if(e.getButton() == MouseEvent.BUTTON3) {
                    finForma = true;
                    repaint();
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                super.mouseMoved(e);
                actualX = e.getX();
                actualY = e.getY();
                if(!finForma) repaint();
            }
        };

        addMouseListener(ma);
        addMouseMotionListener(ma);
    }

    private void añadirPuntoPoligono(Polygon p, int x, int y) {
        p.addPoint(x, y);
        ultimaX = x;
        ultimaY = y;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if(finForma) {
            g.drawPolygon(poligono);
            // Prints a drawPolygon call built from the vertex arrays with brackets stripped, once
            // on every repaint while the shape is closed.
            System.out.println(String.format("g.drawPolygon(new int[]{%s}, new int[]{%s}, %d);", Arrays.toString(poligono.xpoints).replace("[", "").replace("]", ""),
                                                                                          Arrays.toString(poligono.ypoints).replace("[", "").replace("]", ""),
                                                                                          poligono.npoints));
        } else {
            g.drawPolyline(poligono.xpoints, poligono.ypoints, poligono.npoints);
            // Coordinates start at 0, so no segment is drawn before the first click and first
            // mouse move.
            if(actualX != 0 && actualY != 0 && ultimaX != 0 && ultimaY != 0)
                g.drawLine(ultimaX, ultimaY, actualX, actualY);
        }
    }
}
