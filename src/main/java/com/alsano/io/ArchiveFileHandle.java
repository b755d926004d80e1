/*
 * Exposes one entry of an already open ZipFile as a libGDX FileHandle, so code that reads handles
 * can read from the archive. The entry is looked up once, at construction; if it is missing,
 * exists returns false and read throws.
 */
package com.alsano.io;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * FileHandle de una entrada de un zip abierto
 */
public class ArchiveFileHandle extends FileHandle {
    private final ZipFile archivo;
    private final ZipEntry entrada;

    public ArchiveFileHandle(ZipFile archivo, String nombre) {
        // Backslashes are turned into slashes because zip entry names use '/' as the separator.
        super(nombre.replace('\\', '/'), FileType.Classpath);
        this.archivo = archivo;
        this.entrada = archivo.getEntry(path());
    }

    @Override
    public InputStream read() {
        if (entrada == null) throw new GdxRuntimeException("No está en " + archivo.getName() + ": " + path());
        try {
            return archivo.getInputStream(entrada);
        } catch (IOException e) {
            throw new GdxRuntimeException("No se pudo leer " + path(), e);
        }
    }

    @Override
    public FileHandle sibling(String nombre) {
        // Resolves the sibling against the parent of this path inside the same archive; any
        // backslashes that File.getPath produces are turned back into slashes by the constructor.
        return new ArchiveFileHandle(archivo, new File(file.getParentFile(), nombre).getPath());
    }

    @Override
    public boolean exists() {
        return entrada != null;
    }
}
