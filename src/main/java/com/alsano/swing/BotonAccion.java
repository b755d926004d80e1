package com.alsano.swing;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Botón con un comando y un objeto receptor. Los listeners añadidos con addListener
 * oyen la acción de todos los BotonAccion; uno activable queda activado hasta que
 * se pulsa otro BotonAccion.
 */
public class BotonAccion extends JButton {
    private static final List<ActionListener> listeners = new ArrayList<>();
    private static BotonAccion botonActivado;

    private final Object objetoReceptor;
    private boolean activable;

    public BotonAccion(String texto, String comando) {
        this(texto, comando, null);
    }

    public BotonAccion(String texto, String comando, Object objetoReceptor) {
        super(texto);
        this.objetoReceptor = objetoReceptor;
        setActionCommand(comando);
        addActionListener(e -> {
            if (botonActivado != null) botonActivado.desactivar();
            botonActivado = activable ? this : null;
            if (activable) activar();
            for (ActionListener listener : listeners) listener.actionPerformed(e);
        });
    }

    public static void addListener(ActionListener listener) {
        listeners.add(listener);
    }

    public Object getObjetoReceptor() {
        return objetoReceptor;
    }

    public void setActivable(boolean activable) {
        this.activable = activable;
    }

    public void activar() {
        setSelected(true);
    }

    public void desactivar() {
        setSelected(false);
    }
}
