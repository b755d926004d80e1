/*
 * Keeps a static map from name to Presentable, filled once in the static initializer with the two
 * constants under the same strings they were built with; lookups for unknown names return null.
 */
package com.alsano.historia;

import java.util.HashMap;
import java.util.Map;

/**
 * Contiene presentables accesibles por su nombre
 */
public class ColeccionPresentables {
    static Map<String, Presentable<?>> presentables = null;

    public static Presentable<?> RETORNO = new SimplePresentable("retorno");
    public static Presentable<?> PULSACION = new SimplePresentable("teclaAbajo");

    static {
        presentables = new HashMap<>();
        presentables.put("retorno", RETORNO);
        presentables.put("teclaAbajo", PULSACION);
    }


    public static Presentable<?> getPresentable(String nombrePresentable) {
        return presentables.get(nombrePresentable);
    }
}
