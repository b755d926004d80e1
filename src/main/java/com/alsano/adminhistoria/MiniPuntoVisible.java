/*
 * Draws one story point as a draggable node: a filled circle, a rounded center button for the
 * point and one small button per exit. Building goes crearElementosBase, then cargarPunto, then
 * cargarSalidas. revalidate repeats that sequence from the current PuntoHistoria, so the view
 * always reflects the model. A single static listener, shared by every node, links story points in
 * two clicks. A click on an exit button selects that exit. A click on a point button then sets
 * that point as the exit's conclusion, and the exit button is refreshed, which rebuilds its node.
 */
package com.alsano.adminhistoria;

import com.badlogic.gdx.utils.I18NBundle;
import com.alsano.historia.PuntoHistoria;
import com.alsano.historia.SalidaPuntoHistoria;
import com.alsano.math.Util;
import com.alsano.swing.BotonAccion;
import com.alsano.swing.BotonAccionRedondeado;
import com.alsano.swing.listener.ArrastradorListener;
import com.alsano.swing.listener.Delimitable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MiniPuntoVisible extends Container implements Delimitable {
    /**
     * Shared by every instance, so all nodes are dragged through one listener object.
     */
    public static MouseAdapter ma = new ArrastradorListener();
    // Links the last clicked exit button to the point button clicked afterwards
    public static ActionListener al = new ActionListener() {

        // Because the listener is shared, this selection persists across events, so an exit picked
        // in one node can be linked to a point in any other node.
        SalidaPuntoHistoria salidaSeleccionada = null;
        BotonAccion botonSalida = null;

        @Override
        public void actionPerformed(ActionEvent e) {
            BotonAccion ba = (BotonAccion) e.getSource();
            String accion = e.getActionCommand();

            switch (accion) {
                case "Set Salida":
                    botonSalida = ba;
                    salidaSeleccionada = (SalidaPuntoHistoria) botonSalida.getObjetoReceptor();
                    break;
                case "Set Conclusion":
                    // A point click with no exit selected first is ignored.
                    if (salidaSeleccionada == null) {
                        break;
                    }
                    PuntoHistoria ph = (PuntoHistoria) ba.getObjetoReceptor();
                    salidaSeleccionada.setConclusion(ph);
                    // Calls the exit button's overridden revalidate, which recolors it and
                    // rebuilds its node. Clearing both fields means each new link needs a fresh
                    // exit click.
                    botonSalida.revalidate();
                    salidaSeleccionada = null;
                    botonSalida = null;
                    break;
            }
        }
    };
    static AdminHistoriasUI administradorHistorias;

    private static int tamaño = 90;
    private static Color colorForma = Color.GRAY;
    private static Color colorSalidaConConclusion = Color.getHSBColor(0.28333333F, 0.98F, 0.47F);
    /**
     * Hue 0.0 is red; exits without a conclusion use this color, and exits with one use the
     * green-hued color above.
     */
    private static Color colorSalidaSinConclusion = Color.getHSBColor(0.0F, 1.0F, 0.63F);
    private static Color colorPuntoCompleto = Color.GREEN.darker();
    private static Color colorPuntoIncompleto = Color.RED.darker();
    private static Color colorPuntoWarning = Color.YELLOW.darker();

    private static int anchoBotonSalida = tamaño / 3;
    private static int altoBotonSalida = tamaño / 3;
    /**
     * With tamaño 90, exit buttons are 30x30 and both insets are 15, so the circle's center is
     * (60,60).
     */
    private static Insets insets = new Insets(altoBotonSalida / 2, anchoBotonSalida / 2, 0, 0);
    private static Point centroForma = new Point(insets.left + (tamaño / 2), insets.top + (tamaño / 2));
    /**
     * 90 / 2 is computed in integers before widening, giving 45.0.
     */
    private static double radio = tamaño / 2;

    protected static I18NBundle paqueteIdioma;

    protected JButton btnPunto;
    protected List<MiniSalidaVisible> salidas;
    protected PuntoHistoria pHistoria;
    private Map<SalidaPuntoHistoria, Point> centrosPorSalidas = new HashMap<>();
    private Color colorFormaParticular;

    private static void pintarBotonConclusion(BotonAccion boton) {
        formatearBotonConclusion(boton);
        Container c1 = boton.getParent();
        // An exit button's parent is its MiniSalidaVisible, whose parent is the node that gets
        // revalidated.
        if (c1 != null) {
            c1.getParent().revalidate();
        }
    }

    protected static void formatearBotonConclusion(BotonAccion boton) {
        SalidaPuntoHistoria salida = (SalidaPuntoHistoria) boton.getObjetoReceptor();
        if (salida != null) {
            if (salida.getConclusion() == null) {
                boton.setForeground(colorSalidaSinConclusion);
            } else {
                boton.setForeground(colorSalidaConConclusion);
            }
        }
    }

    static {
        // Registers the shared linking listener with BotonAccion once, when the class loads.
        BotonAccion.addListener(al);
    }

    public static void setAdministradorHistorias(AdminHistoriasUI adminHistoriasUI) {
        administradorHistorias = adminHistoriasUI;
    }

    @Override
    public void revalidate() {
        // All children are discarded and rebuilt. salidas must be emptied as well, because
        // cargarSalidas appends to it.
        removeAll();
        salidas.clear();
        crearElementosBase();
        cargarPunto(getPuntoHistoria());
        formatearBtnPunto((BotonAccionRedondeado) btnPunto);
        super.revalidate();
    }

    @Override
    public void paint(Graphics g) {
        // The circle is filled before super.paint, so child buttons draw on top of it.
        g.setColor(colorFormaParticular);
        g.fillOval(insets.left, insets.top, tamaño, tamaño);
        super.paint(g);
    }

    public static int getTamaño() {
        return tamaño;
    }

    public static int getAnchoBotonSalida() {
        return anchoBotonSalida;
    }

    public static int getAltoBotonSalida() {
        return altoBotonSalida;
    }

    public Color getColorFormaParticular() {
        return colorFormaParticular;
    }

    public static void setPaqueteIdioma(I18NBundle paqueteIdioma) {
        MiniPuntoVisible.paqueteIdioma = paqueteIdioma;
    }

    public MiniPuntoVisible(PuntoHistoria punto) {
        salidas = new LinkedList<>();

        addMouseListener(ma);
        addMouseMotionListener(ma);

        // A null point creates a new one in the current history. This requires
        // setAdministradorHistorias to have been called first.
        if (punto == null) punto = administradorHistorias.getHistoria().crearNuevoPunto();
        pHistoria = punto;
        crearElementosBase();
        cargarPunto(getPuntoHistoria());
        colorFormaParticular = colorForma;
    }

    protected void cambiarColor() {
        Random r = new Random();
        // Picks random red, green and blue components, each in [0, 1).
        cambiarColor(new Color(r.nextFloat(), r.nextFloat(), r.nextFloat()));
    }

    protected void cambiarColor(Color color) {
        this.colorFormaParticular = color;
    }

    protected void crearElementosBase() {
        setLayout(null);

        JPanel pnIdentificador = new JPanel();
        pnIdentificador.setBounds(insets.left, insets.top, tamaño, tamaño);
        pnIdentificador.setOpaque(false);
        add(pnIdentificador);

        // The center button sends "Set Conclusion" with this node's point. Clicking it after an
        // exit button makes this point that exit's conclusion.
        btnPunto = new BotonAccionRedondeado("", "Set Conclusion", pHistoria, tamaño, Color.GREEN);
        btnPunto.setPreferredSize(new Dimension(anchoBotonSalida * 2, (int) (altoBotonSalida * 1.5)));
        btnPunto.setForeground(Color.WHITE);
        formatearBtnPunto((BotonAccionRedondeado) btnPunto);

        pnIdentificador.add(btnPunto);
    }

    private static void formatearBtnPunto(BotonAccionRedondeado boton) {
        PuntoHistoria punto = (PuntoHistoria) boton.getObjetoReceptor();
        // Green when every exit has a conclusion and both emisor and receptor are set. Yellow when
        // the exits are complete but either of those is missing. Red otherwise.
        if (punto.todasLasSalidasConConclusion()) {
            if (punto.getEmisor() != null && punto.getReceptor() != null) {
                boton.setBackground(colorPuntoCompleto);
            } else {
                boton.setBackground(colorPuntoWarning);
            }
        } else {
            boton.setBackground(colorPuntoIncompleto);
        }
    }

    public boolean dentroDeForma() {
        boolean estaDentro = false;
        // Null when the pointer is outside this component. Otherwise, for example, (90,60) is 30
        // from the center and counts as inside, while (110,60) is 50 away and counts as outside.
        Point posicion = getMousePosition();
        if (posicion != null) {
            estaDentro = posicion.distance(getPuntoCentroForma()) <= radio;
        }
        return estaDentro;
    }

    public PuntoHistoria getPuntoHistoria() {
        return pHistoria;
    }

    public Point getPuntoCentroForma() {
        return centroForma;
    }

    protected void cargarPunto(PuntoHistoria punto) {
        if (punto != null) {
            btnPunto.setText(punto.getIdentificador());
            try {
                // Any exception while building the tooltip, such as a missing receptor or entrada,
                // leaves it unset without stopping the load.
                btnPunto.setToolTipText(paqueteIdioma.format("tooltipDice", pHistoria.getReceptor().getNombre(), pHistoria.getEntrada().getFrase()));
            } catch (Exception e) {
            }
            cargarSalidas(punto);
        }
    }

    protected void cargarSalidas(PuntoHistoria punto) {
        if (punto.getSalidas() != null) {

            // Asks Util for one point per exit, passing the circle's center, its radius and the
            // two angles.
            Collection<Point> puntos = Util.generarPuntosEnArcoCircular(centroForma.x, centroForma.y, radio, punto.getSalidas().size(), Math.PI / 2, Math.PI, true);

            int i = 0;
            for (Point p : puntos) {
                // Pairs the i-th generated point with the i-th exit, so the collection must have
                // one point per exit, in order.
                SalidaPuntoHistoria salida = punto.getSalidas().get(i);
                MiniSalidaVisible btn = new MiniSalidaVisible(salida);
                // Centers the 30x30 button on the generated point.
                btn.setBounds(p.x - anchoBotonSalida / 2, p.y - altoBotonSalida / 2, anchoBotonSalida, altoBotonSalida);
                add(btn);
                salidas.add(btn);
                // Records each exit's center for getCentroDeSalida, which returns null for an exit
                // not loaded here.
                centrosPorSalidas.put(salida, p);
                ++i;
            }
        }
    }

    public Point getCentroDeSalida(SalidaPuntoHistoria salida) {
        return centrosPorSalidas.get(salida);
    }

    @Override
    public boolean dentroDeLimites() {
        return dentroDeForma();
    }

    /**
     * Inner class, so its tooltip can read the enclosing node's point for the emisor name.
     */
    protected class MiniSalidaVisible extends JPanel {

        protected SalidaPuntoHistoria salida;
        protected JButton btnConclusion;

        protected MiniSalidaVisible(SalidaPuntoHistoria salida) {
            this.salida = salida;

            setLayout(new BorderLayout());
            setOpaque(false);

            btnConclusion = crearBotonConclusion(this.salida);
            formatearBotonConclusion((BotonAccion) btnConclusion);
            add(btnConclusion);
        }

        protected JButton crearBotonConclusion(SalidaPuntoHistoria salida) {
            // Exit buttons send "Set Salida" with their exit. The overridden revalidate recolors
            // the button by its conclusion state and rebuilds the owning node.
            JButton btn = new BotonAccionRedondeado(salida.getIdentificador(), "Set Salida", salida, anchoBotonSalida, Color.LIGHT_GRAY) {
                @Override
                public void revalidate() {
                    super.revalidate();
                    pintarBotonConclusion(this);
                }
            };
            ((BotonAccion) btn).setActivable(true);
            try {
                btn.setToolTipText(paqueteIdioma.format("tooltipResponde", pHistoria.getEmisor().getNombre(), salida.getFrase()));
            } catch (Exception e) {
            }
            return btn;
        }
    }
}
