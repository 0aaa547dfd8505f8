/*
 * Every field defaults to an empty string, which matches none of the status codes.
 */
package com.aliyun.svideo.editor.bean

/**
 * A server-side task (caption recognition). executeStatus: "1" running, "2" done (content is then
 * the draft's id), "3" no speech found.
 */
class ParseTaskInfo {
    var id: String = ""
    var executeStatus: String = ""
    var content: String = ""
}
