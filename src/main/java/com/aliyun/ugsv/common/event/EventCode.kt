/*
 * Names the string codes that EventInfo carries, for subscribers to compare with eventCode.
 */
package com.aliyun.ugsv.common.event

/**
 * These are plain vals, so Java reads them as EventCode.INSTANCE.getEVENT_TOKEN_ERROR().
 */
object EventCode {
    /** The server refused the user's token: open screens close. */
    val EVENT_TOKEN_ERROR = "EVENT_TOKEN_ERROR"
    /** The draft being edited changed or is gone on the server. */
    val EVENT_DATA_CHANGE = "EVENT_DATA_CHANGE"
    /** A new cover was saved into the draft. */
    val EVENT_CHANGE_COVER = "EVENT_CHANGE_COVER"
}
