/*
 * Checks the zip-based resources: the word PruebaZip prints, and a libGDX message bundle read back
 * from an archive written by ArchivadorZip.
 */
package com.alsano.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PruebaZipTest {
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    @Test
    public void pruebaZipEscribeLaPalabraItaliana() {
        PrintStream salida = System.out;
        ByteArrayOutputStream escrito = new ByteArrayOutputStream();
        System.setOut(new PrintStream(escrito, true));
        try {
            PruebaZip.main(new String[0]);
        } finally {
            System.setOut(salida);
        }
        assertEquals("Apri", escrito.toString().trim());
    }

    @Test(expected = GdxRuntimeException.class)
    public void paqueteLeidoDeUnZipDelArchivadorYEntradaQueFalta() throws Exception {
        File propiedades = carpeta.newFile("Prueba_it.properties");
        // Written in Cp1252, so the accented character comes back intact only if the bundle is
        // read with that same encoding.
        Files.write(propiedades.toPath(), "chiudere=Chiudi perché\n".getBytes(Charset.forName("Cp1252")));
        File zip = new File(carpeta.getRoot(), "prueba.mya");
        new ArchivadorZip().archivarEnZip(zip.getPath(), new String[] {propiedades.getPath()});

        try (ZipFile archivo = new ZipFile(zip)) {
            ArchiveFileHandleResolver resolver = new ArchiveFileHandleResolver(archivo);
            // Only the base name is resolved; I18NBundle builds Prueba_it.properties from it, and
            // the entry is found by file name although archivarEnZip was given the full temporary
            // path.
            I18NBundle paquete = I18NBundle.createBundle(resolver.resolve("Prueba"), new Locale("it"), "Cp1252");
            assertEquals("Chiudi perché", paquete.get("chiudere"));

            FileHandle falta = resolver.resolve("Falta.properties");
            assertFalse(falta.exists());
            // The missing entry reports not existing, and reading it throws the
            // GdxRuntimeException this test expects.
            falta.read();
        }
    }
}
