package com.ixsatro.reprodvideo.badabunoficial.helpers;

import java.io.File;

/**
 * La clase FileCleaner borra los ficheros de un directorio
 */
public class FileCleaner {
    private final File directory;

    public FileCleaner(File directory) {
        this.directory = directory;
    }

    /**
     * Recursivamente borra todos los ficheros de las subcarpetas de un directorio
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public void clearDirectory() {

        // A null, missing or non-directory path makes this a no-op.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                // Only top-level entries named exactly "photo.jpg" are kept. The same name in a
                // subfolder is deleted.
                if (!file.getName().equals("photo.jpg"))
                    deleteRecursively(file);
            }
        }

    }

}
