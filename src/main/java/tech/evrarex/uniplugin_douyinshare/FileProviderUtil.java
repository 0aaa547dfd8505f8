/*
 * Turns a local file into a content URI from the app's FileProvider, grants two other app packages
 * read access to it, and returns the URI as a string.
 */
package tech.evrarex.uniplugin_douyinshare;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.kwai.opensdk.sdk.model.postshare.SingleVideoPublish;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;

import java.io.File;

public class FileProviderUtil {

    /** A content URI of the file that the Kuaishou apps may read, or "" when the file can't be shared. */
    public static String generateFileUriPath(Activity activity, File file, SingleVideoPublish.Req req, KwaiOpenAPI kwaiOpenAPI) {
        Uri uri;
        try {
            // The authority must match the provider declared in the manifest; a file outside its
            // configured paths throws here.
            uri = FileProvider.getUriForFile(activity, "tech.evrarex.aix.fileprovider", file);
        } catch (IllegalArgumentException e) {
            return "";
        }
        // Grants are made per package, so each receiving package gets its own.
        activity.grantUriPermission("com.smile.gifmaker", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.grantUriPermission("com.kuaishou.nebula", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
