/*
 * Names the steps a draft resumes at, each with the status string saved for it.
 */
package com.aliyun.svideo.editor.utils

/**
 * A draft's status, saved when a step of the create screen is done: the step it resumes at.
 */
enum class EditVideoStatus(val status: String) {
    文案_标题和名牌("3"),
    BGM("6"),
    画中画("7"),
}
