/*
 * Upload source kinds whose toString yields the type string; fromType maps that string back.
 */
package com.aliyun.svideo.editor.utils

enum class UploadVideoType(val type: String) {
    PHOTOGRAPH("photograph"),
    DRAFT("draft"),
    VIDEO_CLIPS("videoClips"),
    ;

    override fun toString(): String {
        return type
    }

    companion object {
        /**
         * Matching is exact and case-sensitive; an unknown string gives null.
         */
        fun fromType(type: String): UploadVideoType? {
            return values().find { it.type == type }
        }
    }
}
