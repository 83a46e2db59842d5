/*
 * Unpacks a zip archive into the directory that holds it, creating folders for directory entries
 * and writing out each file entry's bytes. ensureInside checks every target path before anything
 * is created. Extraction stops with an IOException at the first entry that would land outside that
 * directory.
 */
package com.apps.tens.common.utils.download;

import com.apps.tens.common.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public static void extract(File zipFile) throws Exception
    {
        ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry entry = null;
        while((entry = inputStream.getNextEntry()) != null) {
            String name = entry.getName();
            if(entry.isDirectory())
            {
                // Directory entry names end in '/'; dropping it turns "img/" into "img" before it
                // is joined to the parent path.
                name = name.substring(0,name.length() - 1);
                File dir = new File(zipFile.getParent() + File.separator + name);
                ensureInside(zipFile, dir);
                dir.mkdirs();
                continue;
            }

            File unZipfile = new File(zipFile.getParent()+ File.separator + name);
            ensureInside(zipFile, unZipfile);
            FileUtil.prepareOutputFile(unZipfile, true);
            FileOutputStream fileOutputStream = new FileOutputStream(unZipfile);

            byte[] datas = new byte[1024];
            int hasRead = 0;
            // Reads only the current entry's data: ZipInputStream returns -1 at the entry's end,
            // and getNextEntry moves to the next one.
            while((hasRead = inputStream.read(datas)) != -1) {
                fileOutputStream.write(datas,0,hasRead);
                fileOutputStream.flush();
            }
            fileOutputStream.close();
        }
        inputStream.close();
    }

    private static void ensureInside(File zipFile, File target) throws IOException {
        // Canonical paths resolve ".." and links. For an archive in /data/app, "img/p.png" maps to
        // /data/app/img/p.png and passes, while "../x" maps to /data/x and fails. /data/app2/x
        // fails too, because the prefix test includes the separator.
        String basePath = new File(zipFile.getParent() + File.separator).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside of target directory: " + target.getPath());
        }
    }
}
