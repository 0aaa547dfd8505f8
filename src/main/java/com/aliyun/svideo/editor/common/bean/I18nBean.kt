/*
 * Mutable holder of the two texts; both start null until set.
 */
package com.aliyun.svideo.editor.common.bean

/** A text in Chinese and in English, as the i18n.json files of the effect resources hold it. */
class I18nBean {
    var zh_cn: String? = null
    var en: String? = null
}
