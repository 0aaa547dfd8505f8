/*
 * Runs the upload helper against a local test server that answers credential requests and stores
 * uploads, started and stopped around each test. Outcome records every callback, and
 * TestServer.await polls its ended flag until the upload finishes. The first test uploads a file,
 * then reuses the kept keys for a task that is canceled at once. It then clears the keys and is
 * refused. The second test gives the helper a credential answer of the wrong shape.
 */
package com.aliyun.ugsv.common.utils.uploadtxcloud

import aixserver.AixApiServer
import aixserver.TestServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class UploadHelperTest {
    private lateinit var server: AixApiServer

    @Before
    fun start() {
        server = TestServer.start()
    }

    @After
    fun stop() {
        TestServer.stop(server)
    }

    /**
     * Keeps every progress value in order so the last can be checked; url and key come from
     * onSuccess's two arguments, and ended turns true on the first success, failure or cancel and
     * never turns back.
     */
    class Outcome : UploadCallBack<String> {
        val progress = mutableListOf<Int>()
        var url: String? = null
        var key: String? = null
        var failure: String? = null
        var canceled = false
        val ended get() = url != null || failure != null || canceled

        override fun onProgress(progress: Int) {
            this.progress += progress
        }

        override fun onSuccess(t: String, path: String) {
            url = t
            key = path
        }

        override fun onFail(msg: String) {
            failure = msg
        }

        override fun onCancel() {
            canceled = true
        }
    }

    @Test
    fun uploadsWithFreshKeysCancelsAndReportsARefusedCredential() {
        val context = RuntimeEnvironment.getApplication()
        // A fixed seed gives the same 300000 bytes on every run, and the file is rewritten each
        // time.
        val file = File(context.cacheDir, "clip.mp4").apply { writeBytes(Random(7).nextBytes(300_000)) }
        val credentialUrl = server.apiUrl() + "/aix-api/server/file/getCredential2"
        val helper = UploadHelper.getInstance()
        // Clears any kept credentials so this upload must first fetch them from credentialUrl.
        helper.resetSecretInfo()

        val upload = Outcome()
        helper.uploadFile(context, TestServer.TOKEN, credentialUrl, "draft", file.path, upload)
        TestServer.await { upload.ended }
        assertNull(upload.failure)
        assertEquals(100, upload.progress.last())
        // The stored key is aix/, then the folder argument, then the file name, so "draft" and
        // "clip.mp4" give aix/draft/clip.mp4.
        assertEquals("aix/draft/clip.mp4", upload.key)
        // Downloads from the returned URL and compares every byte with the local file.
        assertArrayEquals(file.readBytes(), URL(upload.url).readBytes())

        // the keys are kept, so this task exists at once, before it starts
        val canceled = Outcome()
        helper.uploadFile(context, TestServer.TOKEN, credentialUrl, "draft", file.path, canceled)
        helper.cancelAllUpload()
        TestServer.await { canceled.ended }
        assertTrue(canceled.canceled)
        assertNull(canceled.url)

        helper.resetSecretInfo()
        val refused = Outcome()
        // With the keys cleared, a token the server does not accept makes the credential request
        // answer 401, which the failure message carries right after its fixed prefix.
        helper.uploadFile(context, "expired-token", credentialUrl, "draft", file.path, refused)
        TestServer.await { refused.ended }
        assertTrue(refused.failure, refused.failure!!.startsWith("获取腾讯云信息失败401 "))
    }

    @Test
    fun aCredentialAnswerWithoutItsDataObjectFailsTheUpload() {
        val context = RuntimeEnvironment.getApplication()
        val file = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(10)) }
        // an answer whose data is a list, not the credential object
        val listUrl = server.apiUrl() + "/aix-api/server/apiNameplate/list"
        val upload = Outcome()
        UploadHelper.getInstance().uploadFile(context, TestServer.TOKEN, listUrl, "draft", file.path, upload)
        TestServer.await { upload.ended }
        // Only the prefix is checked here, since no status code is asserted for this answer.
        assertTrue(upload.failure, upload.failure!!.startsWith("获取腾讯云信息失败"))
    }
}
