package com.alsano.historia;

import java.io.Serializable;

/**
 * Forma en que el juego presenta una entrada o una salida de un punto de la historia
 */
public interface Presentable<T> extends Serializable {
}
