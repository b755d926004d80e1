/*
 * Implementers are within limits by default; dentroDeLimites returns true unless overridden.
 */
package com.alsano.swing.listener;

public interface Delimitable {
    default boolean dentroDeLimites(){
        return true;
    }
}
