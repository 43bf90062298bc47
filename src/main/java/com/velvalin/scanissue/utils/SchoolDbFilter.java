/*
 * Narrows a directory listing to names that start with "school" and end in ".db", as checkDbUpdate
 * does to find province databases. The directory argument plays no part.
 */
package com.velvalin.scanissue.utils;

import java.io.File;
import java.io.FilenameFilter;

class SchoolDbFilter implements FilenameFilter {
    final SchoolDbUpdater updater;

    SchoolDbFilter(SchoolDbUpdater updater) {
        this.updater = updater;
    }

    @Override
    public boolean accept(File file, String fileName) {
        boolean ret = true;
        ret = ret && fileName.startsWith("school");
        ret = ret && fileName.endsWith(".db");
        return ret;
    }
}
