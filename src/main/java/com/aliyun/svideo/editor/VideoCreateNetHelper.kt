/*
 * Wraps the editor's backend requests for drafts, music, caption and cover styles, name cards,
 * preview images, video jobs and finished works, plus file upload. Each request method reads the
 * base URL and token from the application at call time and sends through AlivcOkHttpClient. In the
 * callback it either unwraps the "data" field of the JSON reply with Gson or passes the raw body
 * on, then reports through the caller's success or failure lambda. Every returned Call is also
 * kept in the shared callSet, so cancelAllRequests can stop them all at once; upload goes through
 * UploadHelper and is not tracked there. The two top-level inline functions do the same "data"
 * unwrapping for any raw reply string.
 */
package com.aliyun.svideo.editor

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.aliyun.svideo.base.MyApplication
import com.aliyun.svideo.editor.adapter.CustomeGsonAdapter
import com.aliyun.svideo.editor.bean.CardInfo
import com.aliyun.svideo.editor.bean.DataPage
import com.aliyun.svideo.editor.bean.MusicInfo
import com.aliyun.svideo.editor.bean.MusicTabInfo
import com.aliyun.svideo.editor.bean.MyCaptionResource
import com.aliyun.svideo.editor.bean.ParseTaskInfo
import com.aliyun.svideo.editor.bean.PicInfo
import com.aliyun.svideo.editor.bean.TaskDetail
import com.aliyun.svideo.editor.bean.WordStyle
import com.aliyun.ugsv.common.event.EventBusHelper
import com.aliyun.ugsv.common.event.EventCode
import com.aliyun.ugsv.common.event.EventInfo
import com.aliyun.ugsv.common.okhttp.AlivcOkHttpClient
import com.aliyun.ugsv.common.utils.ThreadUtils
import com.aliyun.ugsv.common.utils.uploadtxcloud.UploadCallBack
import com.aliyun.ugsv.common.utils.uploadtxcloud.UploadHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Request
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Singleton, so callSet is shared by every caller in the process.
 */
object VideoCreateNetHelper {

    private val TAG = VideoCreateNetHelper::class.java.simpleName
    /**
     * Each request method adds its Call here before returning it. Entries leave only through
     * cancelAllRequests, which cancels and then clears the whole set.
     */
    private val callSet = mutableSetOf<Call>()

    /**
     * A getter, not a stored value, so a changed apiUrl on the application takes effect on the
     * very next request.
     */
    private val baseUrl: String
        get() = MyApplication.getInstance().apiUrl

    /**
     * Read again on every access, so each request carries whatever token the application holds at
     * that moment.
     */
    private val token: String
        get() = MyApplication.getInstance().token

    var testContentId = "77"

    /**
     * 任务-获取任务详情任务
     * @param id 任务id
     */
    fun getInfo(id: String, onSuccess: ((TaskDetail) -> Unit), onFail: ((String) -> Unit)): Call {
        // The body is the empty object "{}"; the draft id travels in the query string exactly as
        // given, without URL encoding.
        val jsonObject = JSONObject()
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/myDraft/getDetail?id=${id}",
                        jsonObject.toString(),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                // The reply must be a JSON object; only its "data" member is used,
                                // and any other fields are ignored.
                                val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                                // A missing "data" key or an explicit JSON null both give a null
                                // bean, which is reported through onFail instead of onSuccess.
                                val bean = if (dataObject == null || dataObject.isJsonNull) null else Gson().fromJson<TaskDetail>(dataObject,
                                        object : TypeToken<TaskDetail>() {
                                        }.type)
                                if (bean != null) {
                                    onSuccess.invoke(bean)
                                } else {
                                    onFail.invoke("返回异常")
                                }
                            }

                            override fun onError(request: Request, e: Exception) {
                                // toString on a null message yields the text "null", so onFail
                                // always receives a non-null string.
                                onFail.invoke(e.message.toString())
                                // onFail runs first, and only then is the data-change event posted
                                // with an empty payload when the message contains that code; save
                                // checks for the same code.
                                if (e.message.toString().contains("E10001")) {
                                    EventBusHelper.post(EventInfo(EventCode.EVENT_DATA_CHANGE, ""))
                                }
                            }
                        })
        // Tracking the Call lets cancelAllRequests stop it; returning it also lets the caller
        // cancel just this one request.
        callSet.add(call)
        return call
    }

    /**
     * 获取背景音乐TAB列表
     */
    fun getMusicTabList(token: String = MyApplication.getInstance().token,
                        categoryCode: String = "D0008",
                        musicTabListSuccess: ((List<MusicTabInfo>) -> Unit),
                        onFail: (String) -> Unit): Call {
        // A GET request; categoryCode is sent as a query parameter through the map, and the token
        // parameter here shadows the object's token property.
        val url = "$baseUrl/aix-api/base/common/getDictByCategory"
        val call = AlivcOkHttpClient.getInstance().get(url,
                token,
                hashMapOf("categoryCode" to categoryCode),
                object : AlivcOkHttpClient.HttpCallBack {
                    override fun onSuccess(request: Request, result: String) {
                        val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                        // Gson returns null when given a null or JsonNull element, which is the
                        // case the check below relies on.
                        var list = Gson().fromJson<List<MusicTabInfo>>(dataObject,
                                object : TypeToken<List<MusicTabInfo>>() {
                                }.type)
                        // A missing or null data field gives no list; it is reported through onFail.
                        if (list == null) {
                            onFail.invoke("返回数据异常")
                            return
                        }
                        musicTabListSuccess.invoke(list)
                    }

                    override fun onError(request: Request?, e: Exception?) {
                        // With a null exception or a null message this passes the text "null",
                        // because toString is called on a nullable value.
                        onFail.invoke(e?.message.toString())
                    }
                })
        callSet.add(call)
        return call
    }

    /**
     * 分页获取音乐列表
     * @param json 请求体
     */
    fun getMusicList(json: String, onSuccess: ((DataPage<MusicInfo>) -> Unit),
                     onFail: ((String) -> Unit)): Call {
        // The caller builds the whole paging request as a JSON string, and it is posted verbatim
        // as the body.
        val url = "$baseUrl/aix-api/server/musicMaterials/page"
        val call = AlivcOkHttpClient.getInstance().postBody(url,
                json,
                token,
                object : AlivcOkHttpClient.HttpCallBack {
                    override fun onSuccess(request: Request?, result: String) {
                        val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                        // A null or JSON-null "data" becomes a null page and goes to onFail; a
                        // present page is handed over without further checks.
                        val bean = if (dataObject == null || dataObject.isJsonNull) null else Gson().fromJson<DataPage<MusicInfo>>(dataObject,
                                object : TypeToken<DataPage<MusicInfo>>() {
                                }.type)
                        if (bean == null) {
                            onFail.invoke("数据转换异常")
                        } else {
                            onSuccess.invoke(bean)
                        }
                    }

                    override fun onError(request: Request?, e: Exception?) {
                        onFail.invoke(e?.message.toString())
                    }
                })
        callSet.add(call)
        return call
    }

    /**
     * 上传文件
     */
    fun upload(context: Context, type: String, localPath: String,
               uploadSuccess: ((String) -> Unit),
               uploadFail: ((String) -> Unit) = {}) {
        // Any empty token, path or type fails at once with an empty message, on the caller's
        // thread, and no upload is started.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(localPath) || TextUtils.isEmpty(type)) {
            uploadFail.invoke("")
            return
        }
        // The credential endpoint URL is handed to UploadHelper, which runs the upload; this call
        // is not added to callSet and returns nothing, so cancelAllRequests cannot stop it.
        UploadHelper.getInstance().uploadFile(context,
                token,
                "${baseUrl}/aix-api/server/file/getCredential2",
                type,
                localPath,
                object : UploadCallBack<String> {
                    override fun onSuccess(accessUrl: String, localPath: String) {
                        // The result is posted to the UI thread, so uploadSuccess always runs
                        // there, whatever thread UploadHelper reports from.
                        ThreadUtils.runOnUiThread {
                            uploadSuccess.invoke(accessUrl)
                        }
                    }

                    override fun onFail(msg: String?) {
                        ThreadUtils.runOnUiThread {
                            // A null message from UploadHelper arrives as the text "null".
                            uploadFail.invoke(msg.toString())
                        }
                    }

                    // A cancelled upload triggers neither callback, so a caller waiting on success
                    // or failure gets no answer in that case.
                    override fun onCancel() {
                    }

                    override fun onProgress(progress: Int) {
                    }

                })
    }

    /**
     * 任务-暂存
     * @param taskDetail 任务详情
     */
    fun save(taskDetail: TaskDetail, onSuccess: ((TaskDetail?) -> Unit), onFail: ((String) -> Unit)): Call {
        // The custom String adapter applies only to serialising the outgoing draft; the reply is
        // parsed with a plain Gson below.
        val gson: Gson = GsonBuilder()
                .registerTypeAdapter(String::class.java, CustomeGsonAdapter()).create()
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/myDraft/update",
                        gson.toJson(taskDetail),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                                val bean = if (dataObject == null || dataObject.isJsonNull) null else Gson().fromJson<TaskDetail>(dataObject,
                                        object : TypeToken<TaskDetail>() {
                                        }.type)
                                // Unlike getInfo, a missing or null "data" is not a failure:
                                // onSuccess is called with null.
                                onSuccess.invoke(bean)
                            }

                            override fun onError(request: Request, e: Exception) {
                                // An exception without a message gives an empty string here, where
                                // getInfo would pass "null".
                                onFail.invoke(e.message ?: "")
                                if (e.message.toString().contains("E10001")) {
                                    EventBusHelper.post(EventInfo(EventCode.EVENT_DATA_CHANGE, ""))
                                }
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 任务-视频文字提取
     * @param videoUrl 视频地址
     * 成功时回调任务id
     */
    fun createExtractAudio(videoUrl: String, onSuccess: ((String) -> Unit), onFail: ((String) -> Unit)): Call {
        val jsonObject = JSONObject()
        // The video URL is encoded as UTF-8 form data so it fits in a query parameter; for example
        // "a b/c" is sent as "a+b%2Fc".
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/video/createExtractAudio?url=${URLEncoder.encode(videoUrl, "UTF-8")}",
                        jsonObject.toString(),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                                val bean = if (dataObject == null || dataObject.isJsonNull) null else Gson().fromJson<ParseTaskInfo>(dataObject,
                                        object : TypeToken<ParseTaskInfo>() {
                                        }.type)
                                if (bean != null) {
                                    // Only the id of the parsed task reaches the caller; the rest
                                    // of the reply is dropped.
                                    val id = bean.id
                                    onSuccess.invoke(id)
                                } else {
                                    onFail.invoke("返回数据异常")
                                }
                            }

                            override fun onError(request: Request, e: Exception) {
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 获取默认名片
     */
    fun getDefaultCard(onSuccess: ((String) -> Unit), onFail: ((String) -> Unit)): Call {
        // Posts an empty body and passes the reply body to onSuccess unparsed; the caller must
        // unwrap it itself, for example with parseDataNullable.
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/apiNameplate/getDefault",
                        "",
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                onSuccess.invoke(result)
                            }

                            override fun onError(request: Request, e: Exception) {
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 获取名片列表
     */
    fun getCardList(onSuccess: ((String) -> Unit), onFail: ((String) -> Unit)): Call {
        // Same pattern as getDefaultCard: empty body, raw reply passed on, and failures logged
        // before onFail runs.
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/apiNameplate/list",
                        "",
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                onSuccess.invoke(result)
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 删除名片
     */
    fun deleteCard(id: String, onSuccess: ((String) -> Unit), onFail: ((String) -> Unit)): Call {
        // The card id is placed unencoded in the query string, and the raw reply is returned to
        // the caller.
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/apiNameplate/remove?id=$id",
                        "",
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                onSuccess.invoke(result)
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 设置名片为默认
     */
    fun setDefaultCard(cardInfo: CardInfo, onSuccess: ((String) -> Unit), onFail: ((String) -> Unit)): Call {
        val gson: Gson = Gson()
        // The whole CardInfo is serialised with a plain Gson and posted to the edit endpoint; the
        // reply is passed on raw.
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/apiNameplate/edit",
                        gson.toJson(cardInfo),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                onSuccess.invoke(result)
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 获取字幕样式列表
     */
    fun getContentStyleList(onSuccess: ((String) -> Unit), onFail: ((String) -> Unit)): Call {
        // Asks the template list endpoint for type=2 and hands back the raw reply;
        // getHighlightStyleList and getCoverStyleList call the same endpoint with other type
        // values.
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/apiVideoTpl/list?type=2",
                        "",
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                onSuccess.invoke(result)
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 获取高亮样式列表
     */
    fun getHighlightStyleList(onSuccess: ((List<WordStyle>) -> Unit), onFail: ((String) -> Unit)): Call {
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/apiVideoTpl/list?type=5",
                        "",
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                                // Reads "data" as a list of WordStyle. Unlike getCoverStyleList
                                // there is no second parse of an inner content field.
                                var list = Gson().fromJson<List<WordStyle>>(dataObject,
                                        object : TypeToken<List<WordStyle>>() {}.type)

                                onSuccess.invoke(list)
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 保存名片信息到服务器
     */
    fun saveCardInfo(cardInfo: CardInfo, onSuccess: (() -> Unit), onFail: ((String) -> Unit)): Call {
        val gson: Gson = Gson()
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/apiNameplate/add",
                        gson.toJson(cardInfo),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            // The reply body is ignored; any successful HTTP callback counts as a
                            // saved card.
                            override fun onSuccess(request: Request, result: String) {
                                onSuccess.invoke()
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 获取封面样式列表
     */
    fun getCoverStyleList(onSuccess: ((List<MyCaptionResource>) -> Unit), onFail: ((String) -> Unit)): Call {
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/apiVideoTpl/list?type=1",
                        "",
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                                var list = Gson().fromJson<List<MyCaptionResource>>(dataObject,
                                        object : TypeToken<List<MyCaptionResource>>() {
                                        }.type)
                                // A missing or null data field gives no list; it is reported
                                // through onFail.
                                if (list == null) {
                                    onFail.invoke("返回数据异常")
                                    return
                                }
                                // Each item's content field is itself a JSON string holding a
                                // list, so it is parsed a second time into contentList. For
                                // example, a content value holding two objects gives a contentList
                                // of two Items, and a null content leaves contentList null.
                                list.forEach {
                                    var content = Gson().fromJson<List<MyCaptionResource.Item>>(it.content,
                                            object : TypeToken<List<MyCaptionResource.Item>>() {
                                            }.type)
                                    it.contentList = content
                                }
                                onSuccess.invoke(list)
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 获取字幕预览图
     */
    fun getPreviewUrl(json: String, onSuccess: ((List<PicInfo>) -> Unit), onFail: ((String) -> Unit)): Call {
        // The caller's JSON text becomes a string value, not a nested object: json {"a":1} is sent
        // as {"subtitle":"{\"a\":1}"} once Gson escapes it.
        var map: HashMap<String, String> = HashMap()
        map["subtitle"] = json
        val gson: Gson = Gson()
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/video/getPreviewUrl",
                        gson.toJson(map),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                                // A missing or null "data" gives a null list, which is passed to
                                // onSuccess unchecked.
                                var list = Gson().fromJson<List<PicInfo>>(dataObject,
                                        object : TypeToken<List<PicInfo>>() {
                                        }.type)
                                onSuccess.invoke(list)
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 获取字幕预览图
     */
    fun getSubtitlePreviewUrl(json: String, onSuccess: ((PicInfo?) -> Unit), onFail: ((String) -> Unit)): Call {
        // Builds the same escaped "subtitle" wrapper as getPreviewUrl but posts it to the
        // highlight preview endpoint.
        var map: HashMap<String, String> = HashMap()
        map["subtitle"] = json
        val gson: Gson = Gson()
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/video/getPreviewUrlForHighlight",
                        gson.toJson(map),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                                // Reads a single PicInfo rather than a list; a null or JSON-null
                                // "data" reaches onSuccess as null.
                                val bean = if (dataObject == null || dataObject.isJsonNull) null else Gson().fromJson<PicInfo>(dataObject,
                                        object : TypeToken<PicInfo>() {
                                        }.type)
                                onSuccess.invoke(bean)
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 视频片段提取
     */
    fun createVideoClips(id: String, onSuccess: (String) -> Unit, onFail: ((String) -> Unit)): Call {
        val jsonObject = JSONObject()
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/video/createVideoClips?id=$id",
                        jsonObject.toString(),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                val dataObject = Gson().fromJson(result, JsonObject::class.java).get("data")
                                // The reply is parsed as TaskDetail only to test that "data" is
                                // present; onSuccess then receives an empty string, not the parsed
                                // task.
                                val bean = if (dataObject == null || dataObject.isJsonNull) null else Gson().fromJson<TaskDetail>(dataObject,
                                        object : TypeToken<TaskDetail>() {
                                        }.type)
                                if (bean != null) {
                                    onSuccess.invoke("")
                                } else {
                                    onFail.invoke("返回异常")
                                }
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                // A null message is forwarded as "null" here, while most other
                                // methods in this object forward an empty string.
                                onFail.invoke(e.message.toString())
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 作品更新
     */
    fun updateWork(workId: String, fileUrl: String, filePath: String, onSuccess: (() -> Unit), onFail: ((String) -> Unit)): Call {
        // Every field is sent as a string, including the fixed type and status values, all in a
        // flat JSON object built from this map.
        var map: HashMap<String, String> = HashMap()
        map["type"] = "2"
        map["status"] = "2"
        map["fileUrl"] = fileUrl
        map["filePath"] = filePath
        map["id"] = workId
        val gson: Gson = Gson()
        val call = AlivcOkHttpClient.getInstance()
                .postBody("$baseUrl/aix-api/server/api/work/update",
                        gson.toJson(map),
                        token,
                        object : AlivcOkHttpClient.HttpCallBack {
                            override fun onSuccess(request: Request, result: String) {
                                // As in saveCardInfo, the reply body is not read; onSuccess
                                // carries no data.
                                onSuccess.invoke()
                            }

                            override fun onError(request: Request, e: Exception) {
                                Log.e(TAG, "接口调用失败" + e.message)
                                onFail.invoke(e.message ?: "")
                            }
                        })
        callSet.add(call)
        return call
    }

    /**
     * 取消所有网络请求
     */
    fun cancelAllRequests() {
        // Calls that were already cancelled are skipped; the rest are cancelled whether they are
        // still running or not.
        for (call in callSet) {
            if (!call.isCanceled) {
                call.cancel()
            }
        }
        // Clearing empties the set, so a later call only touches requests started after this one.
        callSet.clear()
    }
}

/**
 * Top-level, so it can be used on any raw reply, such as the strings passed on by getDefaultCard
 * or getCardList. Because T is reified, the TypeToken captures the real type at each call site,
 * including generic ones.
 */
inline fun <reified T> parseDataNullable(result: String): T? {
    val data = Gson().fromJson(result, JsonObject::class.java).get("data")
    // A missing "data" key and an explicit JSON null both return null, matching the checks in
    // getInfo and save.
    return if (data == null || data.isJsonNull) {
        null
    } else {
        Gson().fromJson<T>(data, object : TypeToken<T>() {}.getType())
    }
}
/**
 * Same unwrapping as parseDataNullable, but reads "data" as List<T>, with T captured by the inline
 * reified parameter, and has no branch for a missing or null "data".
 */
inline fun <reified T> parseDataList(result: String): List<T> {
    val data = Gson().fromJson(result, JsonObject::class.java).get("data")
    return Gson().fromJson<List<T>>(data, object : TypeToken<List<T>>() {}.getType())
}
