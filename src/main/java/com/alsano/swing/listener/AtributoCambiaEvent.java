/*
 * An event whose only content is its source, the object whose attribute changed.
 */
package com.alsano.swing.listener;

import java.util.EventObject;

public class AtributoCambiaEvent extends EventObject {

    public AtributoCambiaEvent(Object source) {
        super(source);
    }

}
