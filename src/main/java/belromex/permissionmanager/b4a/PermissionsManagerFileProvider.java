package belromex.permissionmanager.b4a;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.streams.File;

@BA.ShortName("#FileProvider")
public class PermissionsManagerFileProvider {

    private static String mSharedFolder;
    /**
     * Boxed and null until _initialize runs; each public method calls it first, so
     * getUseFileProvider never unboxes null.
     */
    private static Boolean mUseFileProvider;

    /*
     * Returns URI for the given path (relative to the shared folder)
     */
    public static Object GetFileUri(String path) {
        _initialize();
        if (mUseFileProvider == false) {
            return Uri.parse("file://" + File.Combine(mSharedFolder, path));
        } else {
            java.io.File file = new java.io.File(mSharedFolder, path);
            // The authority is the app's package name followed by ".provider".
            return PMFileProvider.getUriForFile(BA.applicationContext,
                    BA.applicationContext.getPackageName() + ".provider",
                    file);
        }
    }

    public static void SetFileUriAsIntentData(IntentWrapper intent, String path) {
        _initialize();
        intent.getObject().setData((Uri) GetFileUri(path));
        // setFlags replaces any flags already on the intent with this single read grant.
        intent.getObject().setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static String getSharedFolder() {
        _initialize();
        return mSharedFolder;
    }

    public static boolean getUseFileProvider() {
        _initialize();
        return mUseFileProvider;
    }

    private static String getSafeDirDefaultExternal(String type) {
        java.io.File[] dirs = BA.applicationContext.getExternalFilesDirs(type);
        if (dirs != null && dirs.length != 0 && dirs[0] != null) {
            return dirs[0].toString();
        }
        // With no usable external dir, falls back to a subfolder named after type under the
        // internal dir.
        return File.Combine(File.getDirInternal(), type);
    }

    private static void _initialize() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N) && File.getExternalWritable()) {
            mUseFileProvider = false;
            mSharedFolder = getSafeDirDefaultExternal("shared");
        } else {
            mUseFileProvider = true;
            mSharedFolder = File.Combine(File.getDirInternal(), "shared");
            File.MakeDir("", mSharedFolder);
        }
    }
}
