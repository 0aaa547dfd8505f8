/*
 * Test support that runs the app against a local HTTP server. start points the app's settings, the
 * upload helper and the storage host property at the server, and stop drains the answers still
 * pending. Callbacks that AlivcOkHttpClient posts run only when a test idles the main looper,
 * which await, result and failure do in steps of 10 ms. withoutData puts a loopback proxy in front
 * of the server to return envelopes without data, and startEdit drives the editor's entry the way
 * the uni-app host does.
 */
package aixserver

import android.Manifest
import android.app.Activity
import android.os.Looper
import com.aliyun.svideo.base.MyApplication
import com.aliyun.ugsv.common.event.EventInfo
import com.aliyun.ugsv.common.okhttp.AlivcOkHttpClient
import com.aliyun.ugsv.common.utils.uploadtxcloud.UploadHelper
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.tencent.cos.xml.CosXmlService
import io.dcloud.PandoraEntryActivity
import okhttp3.Request
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL

/**
 * The app server's stand-in for a test or the start: started on a free port (or the given one), with
 * the app (MyApplication) and the COS stand-in pointed at it; waiting for answers on the main looper;
 * and the editor started from uni-app against it.
 */
object TestServer {
    /**
     * post always sends this token, whatever token start was given.
     */
    const val TOKEN = "test-token"

    @JvmOverloads
    fun start(port: Int = 0, token: String = TOKEN): AixApiServer {
        val server = AixApiServer.start(port, token)
        // Set before any request, so the storage client's host is this server's storage address.
        System.setProperty(CosXmlService.HOST_SETTING, server.storageHost())
        MyApplication.getInstance().apiUrl = server.apiUrl()
        MyApplication.getInstance().token = token
        UploadHelper.getInstance().resetSecretInfo() // keys of an earlier server would be refused
        return server
    }

    /**
     * Stops the server, then lets the answers still on their way reach the app (their calls fail
     * fast now), so that none lands in the next test, whose app state they would change.
     */
    @JvmStatic
    fun stop(server: AixApiServer) {
        server.stop()
        // 30 rounds of 10 ms give the pending answers about 300 ms to arrive and run.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Gives the account [balance] computing power, as a purchase would (the server starts with none). */
    fun buyComputingPower(server: AixApiServer, balance: Double) = server.setComputingPower(balance)

    /** Runs the main looper until done() (10 s at most). */
    fun await(done: () -> Boolean) {
        // 1000 rounds of about 10 ms make the 10 s limit; idling before each check lets done() see
        // callbacks that were already queued.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("no answer in time")
    }

    /** What a call hands its success callback; its failure fails the test. */
    fun <T> result(start: (ok: (T) -> Unit, fail: (String) -> Unit) -> Any?): T {
        // A list rather than a nullable value, so a success that hands over null still counts as
        // an answer.
        val answer = mutableListOf<T>()
        var error: String? = null
        // start wires the call to the two lambdas; whatever it returns, such as a Call, is
        // ignored.
        start({ answer += it }, { error = it })
        await { answer.isNotEmpty() || error != null }
        // A failure fails the test with its message; otherwise answer[0] is the first success.
        error?.let { fail(it) }
        return answer[0]
    }

    /** The message a call hands its failure callback. */
    fun <T> failure(start: (ok: (T) -> Unit, fail: (String) -> Unit) -> Any?): String {
        var error: String? = null
        // A success fails the test at once, from inside the callback.
        start({ fail("succeeded: $it") }, { error = it })
        await { error != null }
        // Non-null here, because await returns only after error was set, and otherwise fails.
        return error!!
    }

    /**
     * A loopback server in front of [server], with the app pointed at it, that answers the paths
     * [bare] picks without their data (a reply the stand-in never gives) and passes the rest on.
     */
    fun withoutData(server: AixApiServer, bare: (String) -> Boolean): HttpServer {
        // Port 0 lets the system pick a free port on the loopback address.
        val proxy = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        proxy.createContext("/") { exchange ->
            val answer = if (bare(exchange.requestURI.path)) """{"code":"200","msg":"success"}""".toByteArray()
            else (URL(server.apiUrl() + exchange.requestURI).openConnection() as HttpURLConnection).run {
                // Forwards with the same method, token and body; the server's answer goes back
                // unchanged, with status 200.
                requestMethod = exchange.requestMethod
                setRequestProperty("token", exchange.requestHeaders.getFirst("token"))
                // doOutput is set only for a non-empty body, because setting it would turn a GET
                // into a POST.
                exchange.requestBody.readBytes().takeIf { it.isNotEmpty() }?.let { doOutput = true; outputStream.write(it) }
                inputStream.readBytes()
            }
            // The declared length is the answer's byte count, so the client reads exactly that
            // many bytes.
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        proxy.start()
        // Points the app at the proxy; a later start points it back at a server.
        MyApplication.getInstance().apiUrl = "http://${proxy.address.address.hostAddress}:${proxy.address.port}"
        return proxy
    }

    /** An endpoint's data, for what no helper of the app calls. */
    fun post(path: String, body: String): JsonElement = JsonParser.parseString(result { ok, fail ->
        AlivcOkHttpClient.getInstance().postBody(MyApplication.getInstance().apiUrl + path, body, TOKEN,
            object : AlivcOkHttpClient.HttpCallBack {
                // ok gets the whole envelope, and post then returns only its data member.
                override fun onSuccess(request: Request, result: String) = ok(result)
                // An exception without a message fails with "".
                override fun onError(request: Request, e: Exception) = fail(e.message ?: "")
            })
    }).asJsonObject.get("data")

    /**
     * VideoEditModule.startEdit as uni-app calls it on the host (its [fields], each followed by a comma,
     * then this server's address and [token]), the storage granted: the start it asks for a result.
     */
    @JvmOverloads
    fun startEdit(fields: String, token: String = TOKEN): ShadowActivity.IntentForResult {
        // Grants the Android 13 media permissions that PERMISSION_STORAGE lists there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        val sdk = PandoraEntryActivity.getUniSDKInstance()
        // With fields "a":1, the argument is [{"a":1,"apiUrl":"…","token":"test-token"}].
        sdk.call(sdk.module("VideoEditModule"), "startEdit",
            """[{$fields"apiUrl":"${MyApplication.getInstance().apiUrl}","token":"$token"}]""")
        // Takes the next activity that the host activity started for a result.
        return shadowOf(sdk.context as Activity).nextStartedActivityForResult
    }

    /** Records the codes posted on the event bus while registered. */
    class Events {
        /**
         * Codes in posting order; a test registers an Events through EventBusHelper and
         * unregisters it afterwards.
         */
        val codes = mutableListOf<String>()

        /**
         * EventBus finds this method by the annotation and, by default, runs it on the posting
         * thread.
         */
        @Subscribe
        fun onEvent(event: EventInfo) {
            codes += event.eventCode
        }
    }
}
