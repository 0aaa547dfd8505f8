/*
 * A page of results mapped by Gson, where each counter accepts two JSON key spellings. It answers
 * the BasePage questions from those counters and its list.
 */
package com.aliyun.svideo.editor.bean

import com.google.gson.annotations.SerializedName

data class DataPage<T>(
    @SerializedName(value = "currentPage", alternate = ["current"])
    var currPage: Int = 1,
    @SerializedName(value = "pageSize", alternate = ["size"])
    var pageSize: Int = 20,
    @SerializedName(value = "totalPage", alternate = ["pages"])
    var totalPage: Int = 1,
    @SerializedName(value = "totalSize", alternate = ["total"])
    var totalCount: Int = 20,
    @SerializedName(value = "resultList", alternate = ["records"])
    var list: List<T> = emptyList(),
    var nextPage: Int = 0
) : BasePage<T> {
    override fun isRefresh(): Boolean {
        return currPage == 1
    }

    override fun isEmpty(): Boolean {
        // A page is empty if either check holds, so totalCount 20 with an empty list still counts
        // as empty.
        return totalCount == 0 || list.isEmpty()
    }

    override fun getPageData(): List<T> {
        return list
    }

    override fun hasMore(): Boolean {
        // With currPage 1 and totalPage 3 this gives true; the defaults, 1 and 1, give false.
        return currPage < totalPage
    }

    fun error(): DataPage<T> {
        return DataPage()
    }

    /**
     * Changes this page in place and keeps the page numbers; an empty list sets totalCount to 0.
     */
    fun wrap(data: List<T>): DataPage<T> {
        this.list = data
        totalCount = data.size
        return this
    }
}
