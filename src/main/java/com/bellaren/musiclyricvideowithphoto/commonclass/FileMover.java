/*
 * Extracts a zip archive into a folder, streaming each entry through one shared buffer. Canonical
 * paths keep entries from escaping the target folder. Directory entries are created as they are
 * met, and each file entry gets its parent folders made first, because an archive need not list
 * directories before their files. An I/O error ends extraction and is only printed, so any files
 * already written stay in place.
 */
package com.bellaren.musiclyricvideowithphoto.commonclass;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileMover {

    /**
     * Unpacks the downloaded pack (a zip) at file into folder, keeping entry paths. Entries that
     * would land outside folder are skipped. The zip itself is left for the caller to delete.
     */
    public static void moveFile(String file, String folder) {
        File target = new File(folder);
        target.mkdirs();
        try {
            // The canonical path ends with a separator, so a sibling folder such as "packs2"
            // cannot pass the prefix test meant for "packs".
            String targetPath = target.getCanonicalPath() + File.separator;
            InputStream in = new FileInputStream(file);
            ZipInputStream zip = new ZipInputStream(in);
            try {
                byte[] buffer = new byte[64 * 1024];
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(target, entry.getName());
                    if (!out.getCanonicalPath().startsWith(targetPath)) {
                        // Refuses "../" entries that escape the folder.
                        continue;
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    // Existing files are overwritten, because FileOutputStream truncates them.
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                    try {
                        int n;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive; getNextEntry then moves on to the next entry.
                        while ((n = zip.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    } finally {
                        // Closing after each entry flushes the buffered output and frees the file
                        // handle before the next entry opens its own.
                        os.close();
                    }
                    zip.closeEntry();
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
