/*
 * Checks the video effect panel and the rule that chooses an effect's display name. The first test
 * waits for the three effects bound from a fresh VideoEffectSelectViewModel, checks their names,
 * and checks that a tap reports the position and folder name. It also checks that back removes the
 * panel once and then returns false. The other two tests build effect folders under the cache
 * directory, each with i18n.json and config files, and read the names under the default locale and
 * under zh-rCN.
 */
package com.aliyun.svideo.editor.effect

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import aixserver.TestServer
import com.aliyun.svideo.editor.common.editorScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoEffectSelectPanelViewTest {
    @Test
    fun listsTheShippedEffectsAndReportsTapsAndBack() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            val panel = VideoEffectSelectPanelView(activity)
            editorScreen(activity).addView(panel)
            val taps = mutableListOf<String>()
            panel.setViewModel(VideoEffectSelectViewModel())
            panel.setItemClickListener(object : VideoEffectClickListener {
                override fun onItemClick(position: Int, effect: VideoEffectItemViewModel) {
                    taps += "$position ${File(effect.sourcePath).name}"
                }
            })
            val list = panel.findViewById<RecyclerView>(R.id.audio_effect_recyclerview)
            // Waits for exactly three rows, each with its icon, because the list and its icons
            // fill in after binding.
            TestServer.await { list.childCount == 3 && (0 until 3).all { list.getChildAt(it).findViewById<ImageView>(R.id.ugsv_effect_icon).drawable != null } }
            val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.ugsv_effect_name).text.toString() }
            assertEquals(listOf("Blur", "Shake", "Split screen"), names)
            list.getChildAt(1).performClick()
            // Only the last segment of the source path is recorded, so the second row reports "1
            // shake".
            assertEquals(listOf("1 shake"), taps)

            assertTrue(panel.onBackPress())
            assertNull(panel.parent)
            // A second back, with the panel already detached, returns false.
            assertFalse(panel.onBackPress())
        }
    }

    @Test
    fun namesComeFromI18nFirstThenFromTheConfigOfTheLanguage() {
        val app = RuntimeEnvironment.getApplication()
        val root = File(app.cacheDir, "effects")
        // Creates an effect folder under root, writes the given name and text pairs into it as
        // files, and wraps the folder's path in a VideoEffectItemViewModel.
        fun effect(path: String, vararg files: Pair<String, String>) =
            VideoEffectItemViewModel(File(root, path).apply { mkdirs() }.path).also {
                files.forEach { (name, text) -> File(it.sourcePath, name).writeText(text) }
            }
        File(root, "translated").mkdirs()
        // The parent folder's i18n.json names child a under zh_cn and en keys, so translated/a
        // takes its name from this file, not from its own config.json.
        File(root, "translated/i18n.json").writeText("""{"children":{"a":{"name":{"zh_cn":"甲","en":"A"}}}}""")
        val translated = effect("translated/a", "config.json" to """{"name":"配置"}""")
        val both = effect("plain/b", "config.json" to """{"name":"乙"}""", "configEn.json" to """{"name":"B"}""")
        val chineseOnly = effect("plain/c", "config.json" to """{"name":"丙"}""")

        // Under the default locale the en entry of i18n wins for a and configEn.json wins for b; c
        // has no English config, so it falls back to config.json.
        assertEquals(listOf("A", "B", "丙"), listOf(translated, both, chineseOnly).map { it.getFilterName(app) })
        // After the switch to zh-rCN, i18n gives the zh_cn name for a, and config.json gives the
        // names for b and c.
        RuntimeEnvironment.setQualifiers("zh-rCN")
        assertEquals(listOf("甲", "乙", "丙"), listOf(translated, both, chineseOnly).map { it.getFilterName(app) })
    }

    @Test
    fun anEffectThatI18nLacksIsNamedByItsConfig() {
        val app = RuntimeEnvironment.getApplication()
        val root = File(app.cacheDir, "effects/partly")
        File(root, "b").mkdirs()
        // i18n.json lists only child a, so b, which is absent there, is named from its own
        // config.json.
        File(root, "i18n.json").writeText("""{"children":{"a":{"name":{"zh_cn":"甲","en":"A"}}}}""")
        File(root, "b/config.json").writeText("""{"name":"乙"}""")
        assertEquals("乙", VideoEffectItemViewModel(File(root, "b").path).getFilterName(app))
    }
}
