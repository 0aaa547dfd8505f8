package aixserver

import android.os.Looper
import com.aliyun.svideo.base.MyApplication
import com.aliyun.ugsv.common.event.EventInfo
import com.aliyun.ugsv.common.okhttp.AlivcOkHttpClient
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.tencent.cos.xml.CosXmlService
import okhttp3.Request
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * The app server's stand-in for a test or the start: started on a free port (or the given one), with
 * the app (MyApplication) and the COS stand-in pointed at it; and waiting for answers on the main looper.
 */
object TestServer {
    const val TOKEN = "test-token"

    @JvmOverloads
    fun start(port: Int = 0, token: String = TOKEN): AixApiServer {
        val server = AixApiServer.start(port, token)
        System.setProperty(CosXmlService.HOST_SETTING, server.storageHost())
        MyApplication.getInstance().apiUrl = server.apiUrl()
        MyApplication.getInstance().token = token
        return server
    }

    /** Runs the main looper until done() (10 s at most). */
    fun await(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no answer in time")
    }

    /** What a call hands its success callback; its failure fails the test. */
    fun <T> result(start: (ok: (T) -> Unit, fail: (String) -> Unit) -> Any?): T {
        val answer = mutableListOf<T>()
        var error: String? = null
        start({ answer += it }, { error = it })
        await { answer.isNotEmpty() || error != null }
        error?.let { fail(it) }
        return answer[0]
    }

    /** The message a call hands its failure callback. */
    fun <T> failure(start: (ok: (T) -> Unit, fail: (String) -> Unit) -> Any?): String {
        var error: String? = null
        start({ fail("succeeded: $it") }, { error = it })
        await { error != null }
        return error!!
    }

    /** An endpoint's data, for what no helper of the app calls. */
    fun post(path: String, body: String): JsonElement = JsonParser.parseString(result { ok, fail ->
        AlivcOkHttpClient.getInstance().postBody(MyApplication.getInstance().apiUrl + path, body, TOKEN,
            object : AlivcOkHttpClient.HttpCallBack {
                override fun onSuccess(request: Request, result: String) = ok(result)
                override fun onError(request: Request, e: Exception) = fail(e.message ?: "")
            })
    }).asJsonObject.get("data")

    /** Records the codes posted on the event bus while registered. */
    class Events {
        val codes = mutableListOf<String>()

        @Subscribe
        fun onEvent(event: EventInfo) {
            codes += event.eventCode
        }
    }
}
