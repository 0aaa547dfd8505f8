/* Stand-in for the media picker (com.zhihu.matisse fork, not served here): the picker's settings.
 * The system document picker has no gallery of its own, so the gallery's look (orientation,
 * thumbnails, counters, preview) is not used. */
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CustomStyleInfo;

import java.util.Set;

public final class SelectionCreator {
    private final AVMatisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private String title;

    SelectionCreator(AVMatisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * Only whether this exceeds 1 is used: the document picker does not stop at this count,
     * whereas Matisse stops the selection at the limit.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        return this;
    }

    public SelectionCreator setCustomStyleInfo(CustomStyleInfo info) {
        title = info.getTitle();
        return this;
    }

    /** Opens the system's document picker for the chosen kinds; its answer comes with requestCode. */
    public void forResult(int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.mimeType;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types.length == 1 ? types[0] : "*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        matisse.startForResult(intent, requestCode);
    }
}
