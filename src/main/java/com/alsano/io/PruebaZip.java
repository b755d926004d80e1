/*
 * Loads the AdminHistorias i18n bundle for the Italian locale from inside a zip archive through
 * libGDX's AssetManager, using one archive resolver for both file lookup and the bundle loader,
 * then prints the message for key abrir.
 */
package com.alsano.io;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.utils.I18NBundle;

import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class PruebaZip {
    static AssetManager assetManager;
    static I18NBundle paqueteIdioma;

    public static void main(String[] args) {
        try {
            ZipFile archive = new ZipFile("data/I18N/pruebaZip.mya");
            ArchiveFileHandleResolver resolver = new ArchiveFileHandleResolver(archive);

            assetManager = new AssetManager(resolver);

            // Paquete idioma
            assetManager.setLoader(I18NBundle.class, new I18NBundleLoader(resolver));
            I18NBundleLoader.I18NBundleParameter parametros
                    = new I18NBundleLoader.I18NBundleParameter(new Locale("it"), "Cp1252");

            assetManager.load("AdminHistorias", I18NBundle.class, parametros);
            // Blocks until the queued load completes, so the get call below finds the bundle
            // already loaded.
            assetManager.finishLoading();
            paqueteIdioma = assetManager.get("AdminHistorias");

            System.out.println(paqueteIdioma.format("abrir"));
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
