package com.alsano.io;

import java.io.File;
import java.net.URISyntaxException;

public class Util {
    /**
     * @return La carpeta del jar que contiene la clase, o su carpeta de clases
     */
    public static File getDirectorioDeClase(Class<?> clase) {
        try {
            File origen = new File(clase.getProtectionDomain().getCodeSource().getLocation().toURI());
            return origen.isFile() ? origen.getParentFile() : origen;
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
