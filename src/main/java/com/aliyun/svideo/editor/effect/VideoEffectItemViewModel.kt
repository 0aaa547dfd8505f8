/*
 * Holds one video effect's directory path and resolves its thumbnail and display name from files
 * in and around that directory. The icon is icon.png inside the directory. The name first comes
 * from an i18n.json in the parent directory, under an entry keyed by the directory's own name,
 * with Chinese or English text picked by locale. Without such an entry, the name is read from the
 * effect's config JSON, and an empty string results when that cannot be read or parsed.
 */
package com.aliyun.svideo.editor.effect

import android.content.Context
import android.widget.ImageView
import com.aliyun.svideo.editor.common.bean.I18nBean
import com.aliyun.svideo.editor.common.panel.viewmodel.BaseViewModel
import com.aliyun.ugsv.common.utils.LanguageUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.vidshop.base.image.GlideApp
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject

class VideoEffectItemViewModel(source: String) : BaseViewModel() {
    private var title: String? = null
    var sourcePath: String = source

    fun getTitle(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun loadIcon(icon: ImageView, context: Context) {
        // The icon is a local file path, so it must sit directly inside the effect directory.
        val iconUrl = "$sourcePath/icon.png"
        GlideApp.with(context).load(iconUrl).into(icon)
    }

    fun getFilterName(context: Context): String? {
        // For example, sourcePath /x/effects/snow looks up children.snow.name in
        // /x/effects/i18n.json.
        val i18nBean = getCurrentEffectI18n(sourcePath, "name")
        if (i18nBean == null) {
            // Non-Chinese locales prefer configEn.json and fall back to config.json
            val configPath = if (LanguageUtils.isCHEN(context)) {
                "$sourcePath/config.json"
            } else {
                var path = "$sourcePath/configEn.json"
                if (!File(path).exists()) {
                    path = "$sourcePath/config.json"
                }
                path
            }
            val content = StringBuilder()
            val file = File(configPath)
            // If reading fails, whatever was appended so far is parsed below, and an empty buffer
            // makes JSONObject throw, so the method ends with an empty string.
            try {
                val fileReader = FileReader(file)
                while (true) {
                    val read = fileReader.read()
                    if (read == -1) {
                        break
                    }
                    content.append(read.toChar())
                }
                fileReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                JSONObject(content.toString()).also {
                    // optString gives an empty string when the config has no name key.
                    return it.optString("name")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            return if (LanguageUtils.isCHEN(context)) {
                i18nBean.zh_cn
            } else {
                i18nBean.en
            }
        }
        return ""
    }

    /**
     * 获取当前特效的国际化文案
     * Reads i18n.json from the parent directory of [path].
     */
    private fun getCurrentEffectI18n(
        path: String,
        key: String,
    ): I18nBean? {
        val file = File(path)
        val parentFile = file.parentFile
        val i18nPathFile = File(parentFile, "i18n.json")
        // If the effect directory, its parent or i18n.json is missing, the result is null and the
        // caller falls back to the config file.
        return if (file.exists() && parentFile != null && parentFile.exists() && i18nPathFile.exists()) {
            val obj: JsonObject
            try {
                obj = InputStreamReader(FileInputStream(i18nPathFile)).use { JsonParser().parse(it) }.asJsonObject
            } catch (e: FileNotFoundException) {
                return null
            }
            // A file without an entry for this effect's name or key is "no translation" as well.
            val element: JsonObject = obj.getAsJsonObject("children")
                ?.getAsJsonObject(file.name)
                ?.getAsJsonObject(key) ?: return null
            // Gson matches the entry's JSON keys to I18nBean's fields, such as zh_cn and en.
            Gson().fromJson(element, I18nBean::class.java)
        } else {
            null
        }
    }
}
