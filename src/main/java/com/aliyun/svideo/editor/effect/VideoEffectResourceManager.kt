/*
 * Builds one VideoEffectItemViewModel per effect folder, giving it the absolute path of that
 * folder's copy under filesDir/video_effects. copyAssets first mirrors the asset tree there,
 * recursing through folders and writing only files that are not yet present, so every call walks
 * the assets but only the first copies bytes.
 */
package com.aliyun.svideo.editor.effect

import android.content.Context
import android.content.res.AssetManager
import java.io.File

/**
 * The video effects shipped with the app: the folders of assets/video_effects (each with icon.png and
 * config.json / configEn.json; names may also come from the i18n.json beside them), copied once into
 * the app's files, where VideoEffectItemViewModel reads them.
 */
object VideoEffectResourceManager {
    private const val EFFECTS_DIR = "video_effects"

    fun loadVideoEffects(context: Context): List<VideoEffectItemViewModel> {
        val dir = File(context.filesDir, EFFECTS_DIR)
        copyAssets(context.assets, EFFECTS_DIR, dir)
        // listFiles gives null for a missing or unreadable folder, hence orEmpty; only subfolders
        // count, sorted by name as text, so 10 comes before 2.
        return dir.listFiles { file -> file.isDirectory }.orEmpty()
            .sortedBy { it.name }
            .map { VideoEffectItemViewModel(it.absolutePath) }
    }

    /** Copies the asset file or folder [path] to [target], leaving files that are there already. */
    private fun copyAssets(assets: AssetManager, path: String, target: File) {
        val children = assets.list(path).orEmpty()
        if (children.isEmpty()) {
            // A file already copied is never rewritten, even if its asset has changed.
            if (!target.exists()) {
                target.parentFile?.mkdirs()
                assets.open(path).use { input -> target.outputStream().use { input.copyTo(it) } }
            }
            return
        }
        children.forEach { copyAssets(assets, "$path/$it", File(target, it)) }
    }
}
