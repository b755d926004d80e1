/*
 * Writes a zip archive whose entries are the given files, each stored under its bare file name
 * without its directory; the String overload turns paths into File objects and delegates to the
 * File overload.
 */
package com.alsano.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ArchivadorZip {
    public void archivarEnZip(String archivoZip, String[] archivosParaAgregar) throws IOException {
        File zip = new File(archivoZip);
        File[] archivos = new File[archivosParaAgregar.length];
        int indice = 0;
        for (String nombre : archivosParaAgregar) {
            archivos[indice] = new File(nombre);
            indice++;
        }
        archivarEnZip(zip, archivos);
    }

    public void archivarEnZip(File archivoZip, File[] archivosParaAgregar) throws IOException {
        // Try-with-resources closes the stream, finishing the archive, even when reading a file
        // throws; an existing file at this path is overwritten.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archivoZip))) {
            for (File archivo : archivosParaAgregar) {
                ZipEntry e = new ZipEntry(archivo.getName());
                out.putNextEntry(e);
                byte[] data = Files.readAllBytes(archivo.toPath());
                out.write(data, 0, data.length);
                out.closeEntry();
            }
        }
    }
}
