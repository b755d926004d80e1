/*
 * Callback interface whose implementers receive each AtributoCambiaEvent through eventoGenerado.
 */
package com.alsano.swing.listener;

import java.util.EventListener;

public interface AtributoCambiaListener extends EventListener {

    void eventoGenerado(AtributoCambiaEvent event);

}
