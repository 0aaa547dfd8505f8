/* Stand-in for the media picker (com.zhihu.matisse fork, not served here): the kinds of media that
 * can be picked, as the document picker's MIME types. */
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Matisse lists one entry per format (JPEG, PNG, MP4 and more); this stub has only the two
 * wildcard kinds.
 */
public enum MimeType {
    IMAGE("image/*"),
    VIDEO("video/*");

    final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(IMAGE);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(VIDEO);
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
