/*
 * Contract for one page of paged results: refresh, emptiness, items, more pages.
 */
package com.aliyun.svideo.editor.bean

interface BasePage<T> {
    fun isRefresh(): Boolean
    fun isEmpty(): Boolean
    fun getPageData(): List<T>
    fun hasMore(): Boolean
}
