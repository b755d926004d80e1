package com.alsano.io;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.zip.ZipFile;

/**
 * Permite a la clase AssetManager localizar
 * y desempaquetar archivos de un zip abierto
 */
public class ArchiveFileHandleResolver implements FileHandleResolver {
    /**
     * Every handle from this resolver reads from this zip, so it must stay open while assets load.
     */
    private final ZipFile archive;

    public ArchiveFileHandleResolver(ZipFile archive) {
        this.archive = archive;
    }

    @Override
    public FileHandle resolve(String fileName) {
        // Each call builds a new handle on the shared zip.
        return new ArchiveFileHandle(archive, fileName);
    }
}
