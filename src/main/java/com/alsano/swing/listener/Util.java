/*
 * Opens a URL in the desktop browser; any failure is printed and otherwise ignored.
 */
package com.alsano.swing.listener;

import java.awt.Desktop;
import java.net.URL;

public class Util {
    public static void openWebpage(URL url) {
        try {
            Desktop.getDesktop().browse(url.toURI());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
