/*
 * Every field defaults to "". Together with CustomeGsonAdapter, this means a field left unset is
 * not sent by a save. coverTitleInfo is parsed again from coverTitle on every read, so it reflects
 * later changes to that string but costs a new Gson parse each time.
 */
package com.aliyun.svideo.editor.bean

import com.google.gson.Gson

/**
 * A draft (myDraft) as the server keeps it. The JSON fields (title, plate, the styles, captions,
 * coverTitle, bgm) are held as JSON text. An empty field is not sent by a save (see
 * CustomeGsonAdapter), so a TaskDetail carrying only some fields updates only those.
 */
class TaskDetail {
    var id: String = ""
    /** "1" subtitles, "2" subtitles done, "3".."7" the later steps. */
    var status: String = ""
    var fileUrl: String = ""
    var filePath: String = ""
    var originalFileUrl: String = ""
    var originalFilePath: String = ""
    /** JSON of [Subtitle] as recognised. */
    var originalCaptions: String = ""
    /** JSON of [Subtitle] after editing. */
    var afterCaptions: String = ""
    /** JSON {content, flag, styleId}. */
    var title: String = ""
    /** JSON {flag, name, infoOne, infoTwo, infoThree}. */
    var plate: String = ""
    /** JSON of [MyCaptionResource.Item]. */
    var titleStyle: String = ""
    var captionsStyle: String = ""
    var coverStyle: String = ""
    /** JSON of [CoverTitleInfo]. */
    var coverTitle: String = ""
    var picUrl: String = ""
    var bgm: String = ""

    /**
     * [coverTitle] read as it is now; null when it is blank or not valid JSON.
     */
    val coverTitleInfo: CoverTitleInfo?
        get() = try {
            // Any parse failure, such as malformed JSON, gives null rather than an exception.
            // isBlank also treats text made only of spaces as no cover title.
            if (coverTitle.isBlank()) null else Gson().fromJson(coverTitle, CoverTitleInfo::class.java)
        } catch (e: Exception) {
            null
        }
}
