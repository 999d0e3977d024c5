/*
 * Exposes the files under the "shared" subfolder of the app's internal files folder to other apps
 * as read-only content URIs. getUriForFile turns a file into a URI whose path is the file's path
 * relative to that folder. openFile maps a URI's path back into the same folder. Both compare
 * canonical paths against the folder's canonical path plus a separator, so a path that resolves
 * outside the folder is refused. Insert, delete and update throw UnsupportedOperationException and
 * query returns null, so only openFile and getType serve callers.
 */
package belromex.permissionmanager.b4a;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the files of the shared folder (internal folder + "/shared") to other apps, read-only,
 * under content URIs of the authority declared in the manifest.
 */
public class PMFileProvider extends ContentProvider {

    /**
     * Recomputed from the context on each call and never cached, so getUriForFile and openFile
     * work on the same folder.
     */
    private static File sharedFolder(Context context) {
        return new File(context.getFilesDir(), "shared");
    }

    /** Content URI of a file of the shared folder; a file outside it is refused. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            // The trailing separator makes the shared folder itself, or a sibling such as shared2,
            // fail the prefix test below.
            String root = sharedFolder(context).getCanonicalPath() + File.separator;
            String path = file.getCanonicalPath();
            if (!path.startsWith(root)) {
                throw new IllegalArgumentException("Not in the shared folder: " + file);
            }
            // Uri.encode escapes each segment but keeps the slashes, so a/b c.txt becomes the path
            // /a/b%20c.txt under the given authority.
            return new Uri.Builder().scheme("content").authority(authority)
                    .encodedPath("/" + Uri.encode(path.substring(root.length()), "/")).build();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // uri.getPath() is already decoded, so an escaped name maps back to the real file; a path
        // with .. segments is caught by the canonical check that follows.
        File file = new File(sharedFolder(getContext()), uri.getPath());
        try {
            if (!file.getCanonicalPath().startsWith(sharedFolder(getContext()).getCanonicalPath() + File.separator)) {
                throw new FileNotFoundException(uri.toString());
            }
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        // The mode argument is ignored, so every file opens read-only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Only the path suffix decides the type, so an installer receiving an .apk URI sees the
        // package-archive type.
        return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
