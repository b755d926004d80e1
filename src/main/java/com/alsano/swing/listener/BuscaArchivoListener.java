/*
 * Opens a file chooser on each action and records whether the user accepted it. Callers read
 * isAceptadaBusqueda and call getRutaElegida only when it is true. The chooser is kept between
 * calls, so a directory, mode or filter set beforehand applies to every dialog.
 */
package com.alsano.swing.listener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Muestra un diálogo para elegir un archivo; el elegido puede no existir todavía
 */
public class BuscaArchivoListener implements ActionListener {
    private final JFileChooser selector = new JFileChooser();
    private boolean aceptadaBusqueda;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Cancelling or closing the dialog sets the flag to false, replacing the previous result.
        aceptadaBusqueda = selector.showOpenDialog(null) == JFileChooser.APPROVE_OPTION;
    }

    public void setDirectorioPorDefecto(String ruta) {
        selector.setCurrentDirectory(new File(ruta));
    }

    public void modoSoloArchivos() {
        selector.setFileSelectionMode(JFileChooser.FILES_ONLY);
    }

    public void setExtensionFiltrada(String extension, String descripcion) {
        selector.setFileFilter(new FileNameExtensionFilter(descripcion, extension));
    }

    public boolean isAceptadaBusqueda() {
        return aceptadaBusqueda;
    }

    public String getRutaElegida() {
        // With no file selected, getSelectedFile returns null and this call throws.
        return selector.getSelectedFile().getAbsolutePath();
    }
}
