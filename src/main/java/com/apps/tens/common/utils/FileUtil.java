/*
 * Two static helpers that make sure a file's folders exist; the second one also creates the file
 * itself.
 */
package com.apps.tens.common.utils;

import java.io.File;
import java.io.IOException;

/**
 * Prepares files before they are written.
 */
public class FileUtil {

    /**
     * Creates the folders above the file, so a download can be written to it.
     */
    public static void prepareDownloadFile(File file) {
        File parent = file.getParentFile();
        // A bare file name has no parent folder and needs nothing; mkdirs also creates any missing
        // folders higher up.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Creates the folders above the file and, when overwrite is set, removes an older file of that
     * name; the file is then created empty.
     */
    public static void prepareOutputFile(File file, boolean overwrite) throws IOException {
        prepareDownloadFile(file);
        if (overwrite && file.exists()) {
            file.delete();
        }
        // With overwrite false and the file already there, createNewFile leaves the existing file
        // and its content untouched.
        file.createNewFile();
    }
}
