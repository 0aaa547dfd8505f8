/* Stand-in for the media picker (com.zhihu.matisse fork, not served here): picking goes through
 * the system's document picker, and its answer's content URIs become local file paths. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class AVMatisse {
    /** The app, kept from the last picker opened, to read the answer's documents with. */
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private AVMatisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.requireContext()).getApplicationContext();
    }

    public static AVMatisse from(Activity activity) {
        return new AVMatisse(activity, null);
    }

    public static AVMatisse from(Fragment fragment) {
        return new AVMatisse(null, fragment);
    }

    /**
     * The mediaTypeExclusive argument is ignored in this stub, while in Matisse it decides whether
     * images and videos may be picked together.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The picked files' paths: a file URI's own path, a media item's file where it can be read,
     * else a copy of the document in the app's files. No answer gives an empty list.
     */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse reads the paths that its own picker put in the result; this stub instead
        // resolves the document picker's URIs, so a returned path may be a new copy under
        // files/picked rather than the picked file itself.
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Resolving a content URI needs the app context kept by an earlier from() call in this
        // process; without it, such a URI gives no path.
        if (appContext == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String file = data < 0 ? null : cursor.getString(data);
                if (file != null && new File(file).canRead()) {
                    return file;
                }
                int displayName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (displayName >= 0 && cursor.getString(displayName) != null) {
                    name = cursor.getString(displayName);
                }
            }
        }
        String type = resolver.getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        name = name == null ? "picked" : name.replaceAll("[/:]", "_");
        if (!name.contains(".") && extension != null) {
            name += "." + extension;
        }
        File copy = new File(new File(appContext.getFilesDir(), "picked"), System.currentTimeMillis() + "_" + name);
        copy.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            copy.delete();
            return null;
        }
    }
}
