package com.aliyun.svideo.editor

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

/**
 * Returns null when the "data" field is missing or JSON null. Reified T lets Gson see the full
 * generic type.
 */
inline fun <reified T> parseDataNullable(result: String): T? {
    val data = Gson().fromJson(result, JsonObject::class.java).get("data")
    return if (data == null || data.isJsonNull) {
        null
    } else {
        Gson().fromJson<T>(data, object : TypeToken<T>() {}.getType())
    }
}
inline fun <reified T> parseDataList(result: String): List<T> {
    val data = Gson().fromJson(result, JsonObject::class.java).get("data")
    return Gson().fromJson<List<T>>(data, object : TypeToken<List<T>>() {}.getType())
}
