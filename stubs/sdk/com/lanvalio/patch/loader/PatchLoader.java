// Stand-in for the hot-patch runtime's com.lanvalio.patch.loader.PatchLoader. It loads no
// code: load() succeeds when the patch file is a readable zip archive, else it reports
// ERROR_UNREADABLE (missing or unreadable file) or ERROR_NOT_ZIP (not a zip archive, or an
// entry that fails its check) with the exception.
package com.lanvalio.patch.loader;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class PatchLoader {

    public static final int ERROR_UNREADABLE = 1;
    public static final int ERROR_NOT_ZIP = 2;

    public static PatchResult load(Context context, String path) {
        File file = new File(path);
        if (!file.isFile() || !file.canRead()) {
            return new PatchResult(false, ERROR_UNREADABLE, new FileNotFoundException(path));
        }
        try {
            ZipFile zip = new ZipFile(file);
            try {
                byte[] buffer = new byte[8192];
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    InputStream in = zip.getInputStream(entries.nextElement());
                    while (in.read(buffer) != -1) {
                    }
                    in.close();
                }
            } finally {
                zip.close();
            }
            return new PatchResult(true, 0, null);
        } catch (ZipException e) {
            return new PatchResult(false, ERROR_NOT_ZIP, e);
        } catch (IOException e) {
            return new PatchResult(false, ERROR_UNREADABLE, e);
        }
    }
}
