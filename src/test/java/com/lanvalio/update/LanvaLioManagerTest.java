/*
 * Tests LanvaLioManager's patch update with a fetcher that reads any URL, here file URIs in a
 * temporary folder. describe writes a zip holding a single classes.dex entry and a JSON descriptor
 * giving retcode 1, the zip's URI, an MD5 and patch version 3, and returns the descriptor's URI.
 * With the computed checksum the patch path, version and support flag end up in the default shared
 * preferences and the throttle says no update is due; with a different checksum no path is stored
 * and no .apk is left in the files directory. getInstance returns one shared manager, so each test
 * sets its fetcher and listener again.
 */
package com.lanvalio.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanvaLioManagerTest {

    /**
     * The folder and the files made in it are deleted after each test; newFile throws if the name
     * already exists, so describe can run once per test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Reads whatever URL it is given, as the README's example does. */
    static final class UrlFetcher implements Fetcher {
        /**
         * Any failure, such as a missing file or a bad URL, returns null; params is ignored.
         */
        public byte[] fetchData(String url, Map params) {
            try (InputStream in = new URL(url).openStream()) {
                return in.readAllBytes();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * A null md5 means the real MD5 of the zip is written in lowercase hex, 16 bytes giving 32
     * characters, for example byte 0x0a as "0a"; any other value is written unchanged.
     */
    private String describe(String md5) throws Exception {
        File patch = tmp.newFile("patch.zip");
        // The zip is closed at the end of the try block before it is hashed, so the digest covers
        // the finished file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(patch))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("patched".getBytes("UTF-8"));
        }
        if (md5 == null) {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(patch.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            md5 = hex.toString();
        }
        File desc = tmp.newFile("update.json");
        // patch.toURI() gives a file: URI that UrlFetcher can open.
        Files.write(desc.toPath(), ("{\"retcode\":1,\"url\":\"" + patch.toURI() + "\",\"md5\":\"" + md5
                + "\",\"patchver\":3}").getBytes("UTF-8"));
        return desc.toURI().toString();
    }

    @Test
    public void downloadsChecksAndLoadsThePatch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LanvaLioManager manager = LanvaLioManager.getInstance();
        manager.setFetcher(new UrlFetcher());
        manager.setListener(new UpdateThrottle(context));
        manager.applyUpdate(context, describe(null), null, "1.0");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String path = prefs.getString("im_package_path", "");
        // The stored path must point to a file that exists, the kept patch.
        assertTrue(new File(path).isFile());
        assertEquals(3, prefs.getInt("im_package_patch_version", 0));
        assertTrue(prefs.getBoolean("openim_use_support", false));
        // A new UpdateThrottle, not the one handed to the manager, also reports no update due.
        assertFalse(new UpdateThrottle(context).shouldUpdate());
        // a later start of the same version loads the kept patch without fetching again
        assertTrue(LanvaLioManager.startLocalLanvaLio(context, "1.0"));
    }

    @Test
    public void dropsAPatchWhoseChecksumDiffers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LanvaLioManager manager = LanvaLioManager.getInstance();
        manager.setFetcher(new UrlFetcher());
        manager.setListener(new UpdateThrottle(context));
        // Writes a fixed checksum into the descriptor in place of the computed one.
        manager.applyUpdate(context, describe("00000000000000000000000000000000"), null, "1.0");

        assertEquals("", PreferenceManager.getDefaultSharedPreferences(context).getString("im_package_path", ""));
        assertEquals(0, context.getFilesDir().listFiles((d, n) -> n.endsWith(".apk")).length);
    }
}
