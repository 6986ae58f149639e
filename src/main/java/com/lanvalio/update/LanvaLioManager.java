/*
 * Hot-patch update flow kept in one singleton. update first tries the patch package already stored
 * on the device and, only when none loads, asks the UpdatePolicy whether to contact the server;
 * applyUpdate then fetches and parses the update response and branches on its retcode. On retcode
 * 1 a new package is downloaded into the app files directory, checked against the md5 from the
 * response, loaded, and recorded in default SharedPreferences. Those preferences are the state
 * shared between a download and later starts: package path, main version, patch version, a
 * load-success flag, and the md5 stored under the path itself as key. setFetcher and setListener
 * must be called before update, or nothing is fetched.
 */
package com.lanvalio.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvalio.common.notify.PatchNotifier;
import com.lanvalio.patch.env.PatchEnvironment;
import com.lanvalio.patch.loader.PatchLoader;
import com.lanvalio.patch.loader.PatchResult;
import com.lanvalio.update.util.PackageValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

public final class LanvaLioManager {
    /**
     * Single shared instance; the field is public and not final.
     */
    public static LanvaLioManager instance = new LanvaLioManager();
    /**
     * Used for both the update response and the package download; when null, applyUpdate finds no
     * data and returns.
     */
    private Fetcher fetcher;
    /**
     * When null, scheduleUpdate never starts a fetch and every markUpdated call is skipped.
     */
    private UpdatePolicy listener;


    public static LanvaLioManager getInstance() {
        return instance;

    }

    public final void setFetcher(Fetcher f) {
        fetcher = f;
    }

    public final void setListener(UpdatePolicy l) {
        listener = l;
    }

    /**
     * On the main thread the whole sequence moves to a new thread, because startLocalLanvaLio
     * reads preferences and loads a package; on any other thread it runs inline. mainVersion must
     * not be null, since startLocalLanvaLio calls equals on it.
     */
    public final void update(Context context, String url,
                             String mainVersion) {
        // 如果是在主线程，就先加载patch文件，再启动更新。
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            new Thread(new UpdateFallbackTask(this, context,
                    mainVersion, url)).start();
            return;
        }
        if (!startLocalLanvaLio(context, mainVersion)) {
            scheduleUpdate(context, url, null, mainVersion);
        }
    }

    /**
     * Each allowed call starts a new thread; nothing stops two fetches from running at once.
     */
    public final void scheduleUpdate(Context context, String url,
                                     Map params, String mainVersion) {
        if ((listener != null) && (listener.shouldUpdate())) {
            Thread th = new Thread(new ApplyUpdateTask(this, context,
                    url, params, mainVersion));
            th.start();
        }
    }

    /**
     * Blocks on the network, so it is meant to run on the thread started by scheduleUpdate. result
     * stays null when there is no fetcher, the body is empty, or parse does not return 0.
     */
    public final void applyUpdate(Context context, String url,
                                  Map params, String mainVersion) {
        byte[] data = null;
        if (fetcher != null) {
            data = fetcher.fetchData(url, params);
        }
        UpdateInfo result = null;
        if (data != null && data.length > 0) {
            UpdateParser parser = new UpdateParser();
            boolean success = (parser.parse(data) == 0);
            if (success) {
                result = parser.getResult();
            }
        }
        if (result == null) {
            Log.i("LanvaLioPackageManager", "fetch url:" + url
                    + " is empty! pls check!");
            return;
        }
        // Per the cases below: 2 removes the stored package, 1 downloads a new one, 0 and any
        // other code load what is already stored.
        switch (result.retcode) {
            case 2:
                PatchNotifier.notifyPatchChange();
                // Only the file is deleted; the preference entries that point at it are left as
                // they are.
                deleteFile(getPackagePath(context));
                if (listener != null) {
                    listener.markUpdated();
                }

                return;
            case 1:
                String apkUrl = result.url;
                Log.i("LanvaLioPackageManager", "begin download apk:" + apkUrl);
                // fetcher is non-null here, because a null fetcher leaves data null and the method
                // returns above.
                byte[] apkData = fetcher.fetchData(apkUrl, null);
                if (apkData != null && apkData.length > 0) {
                    // The current millisecond time names the file, so each download gets a new
                    // name and does not overwrite the package currently recorded.
                    String fileName = String.valueOf(System.currentTimeMillis())
                            + ".apk";
                    String parent = context.getFilesDir()
                            .getAbsolutePath();
                    if ((apkData != null) && (apkData.length > 0)) {
                        File parentFile = new File(
                                parent);
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        File file = new File(parent, fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                        FileOutputStream fos = null;
                        // A write failure is only logged; the path still goes to onDownloadFinsh,
                        // where PackageValidator.isValid decides whether the file is kept.
                        try {
                            fos = new FileOutputStream(file);
                            fos.write(apkData);
                            fos.flush();
                        } catch (FileNotFoundException ex) {
                            Log.w("WxException", ex);
                            Log.e("WxException", ex.getMessage(), ex);
                        } catch (IOException e) {
                            Log.w("WxException", e);
                            Log.e("WxException", e.getMessage(), e);
                        } finally {
                            if (fos != null)
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    Log.e("WxException", e.getMessage(), e);
                                }
                        }
                    }
                    String absPath = parent + File.separator + fileName;
                    onDownloadFinsh(absPath, context, result, mainVersion);
                    break;
                }
                break;
            case 0:
                loadLocalPatchAsync(context, mainVersion);
                if (listener != null) {
                    listener.markUpdated();
                }

                break;
            // Unlike case 0, markUpdated is not called here, so the policy is not told that this
            // check completed.
            default:
                loadLocalPatchAsync(context, mainVersion);
        }
    }

    /**
     * Returns "" when no package has been recorded.
     */
    private static String getPackagePath(Context context) {
        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
        return pres.getString("im_package_path", "");
    }

    /**
     * Empty paths and paths that are not regular files are ignored.
     */
    private static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if ((file.isFile()) && (file.exists())) {
                file.delete();
                Log.d("LanvaLioPackageManager", "deleteLanvaLioFile " + path);
            }
        }

    }

    /**
     * Same thread rule as update: moves to a new thread only when called on the main thread.
     */
    private void loadLocalPatchAsync(Context context, String mainVersion) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            new Thread(new LocalPatchTask(this, context, mainVersion)).start();
            return;
        }
        startLocalLanvaLio(context, mainVersion);

    }

    /**
     * Order matters: the old package is deleted before the new path is written, because
     * getPackagePath still returns the old path at that point. The new path, versions and md5 are
     * recorded even when loading fails; the false success flag then makes startLocalLanvaLio skip
     * loading on later starts.
     */
    private void onDownloadFinsh(String path, Context context,
                                 UpdateInfo info, String mainVersion) {
        Log.d("LanvaLioPackageManager", "onDownloadFinsh+" + path);
        if (PackageValidator.isValid(path, info.md5)) {
            Log.i("LanvaLioPackageManager", "download and valid package:" + path
                    + " is success!");
            // 注释，这里直接加载支持
            boolean patchSuccess = loadPatch(context, path);
            if (patchSuccess) {
                Log.i("LanvaLioPackageManager", "delete old file");
                deleteFile(getPackagePath(context));
            }

            SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pres.edit();
            editor.putString("im_package_path", path);
            editor.putString("im_package_main_version", mainVersion);
            editor.putInt("im_package_patch_version", info.patchVersion);
            editor.putBoolean("openim_use_support", patchSuccess);
            // The md5 is keyed by the path so startLocalLanvaLio can check the same file again on
            // later starts.
            editor.putString(path, info.md5);
            editor.commit();
            if (listener != null) {
                listener.markUpdated();
            }
            return;
        }

        // A package that fails validation is removed, and neither preferences nor the policy are
        // updated.
        Log.i("LanvaLioPackageManager", "package valid fails for apk:" + path
                + " delete file");
        deleteFile(path);

    }


    /**
     * Returns true only when a stored package was checked and loaded. Example: a package recorded
     * for main version "1.0" while the caller passes "1.1" is deleted and false is returned, so
     * update goes on to schedule a network check. The success flag defaults to true when it was
     * never written.
     */
    static boolean startLocalLanvaLio(Context context, String mainVersion) {
        Log.d("LanvaLioPackageManager", "startLocalLanvaLio!");
        boolean useLanvaLio = PatchEnvironment.isSupported();
        if (!useLanvaLio) {
            return useLanvaLio;
        }
        SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
        boolean check = pres.getBoolean("openim_use_support", true);
        if (!check) {
            PatchNotifier.notifyPatchChange();
            return false;
        }
        String version = pres.getString("im_package_main_version", "");
        if (!mainVersion.equals(version)) {
            deleteFile(getPackagePath(context));
            return false;
        }
        // Same default preferences as above; the md5 is looked up under the package path, and ""
        // is used when none was stored.
        pres = PreferenceManager.getDefaultSharedPreferences(context);
        String packagePath = getPackagePath(context);
        if (!PackageValidator.isValid(packagePath, pres.getString(packagePath, "")))
            packagePath = null;

        if (TextUtils.isEmpty(packagePath)) {
            Log.d("LanvaLioPackageManager", "not find LocalLanvaLio!");
            useLanvaLio = false;
        } else {
            useLanvaLio = loadPatch(context, packagePath);
            SharedPreferences.Editor editor = pres.edit();
            // The load outcome is saved, so a package that fails once is not loaded again until a
            // new download resets the flag.
            editor.putBoolean("openim_use_support", useLanvaLio);
            editor.commit();
        }

        return useLanvaLio;
    }

    /**
     * Listeners are notified before PatchLoader.load runs, whatever the outcome; the return value
     * is PatchResult.isSuccess.
     */
    private static boolean loadPatch(Context context, String path) {
        Log.d("LanvaLioPackageManager", "loadPatch+" + path);
        PatchNotifier.notifyPatchChange();
        PatchResult result = PatchLoader.load(context, path);
        if (result.isSuccess()) {
            Log.d("LanvaLioPackageManager", "patch success!");
            SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(context);
            String patchVersion = String.valueOf(pres.getInt(
                    "im_package_patch_version", 0));
            String mainVersion = pres.getString(
                    "im_package_main_version", "");

            Properties properties = new Properties();
            properties.setProperty("mainVersion", mainVersion);
            properties.setProperty("patchVersion", patchVersion);
            properties.setProperty("time", String.valueOf(System.currentTimeMillis()));

            return true;
        }
        Log.d("LanvaLioPackageManager", "patch error is " + result.getErrorCode() + "-----"
                + result.getError().getMessage());
        return false;
    }
}
