/*
 * Builds one request per call, adds the token header and hands the request to a shared
 * OkHttpClient. The answer is parsed off the main thread, and deliver posts the callback to the
 * main thread. A body that cannot be read, or is not a JSON object, becomes onError with the HTTP
 * status, so a server error page still reaches onError. The returned Call lets the caller cancel,
 * and deliver checks for cancellation once more on the main thread, just before the callback would
 * run.
 */
package com.aliyun.ugsv.common.okhttp;

import com.aliyun.ugsv.common.event.EventBusHelper;
import com.aliyun.ugsv.common.event.EventCode;
import com.aliyun.ugsv.common.event.EventInfo;
import com.aliyun.ugsv.common.utils.ThreadUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app server's client. Every answer is an envelope {code, msg, data}: code "200" reaches
 * onSuccess with the whole answer; any other code reaches onError with "code msg" as the
 * exception's message, and a refused token ("401") is posted as EVENT_TOKEN_ERROR first. Callbacks
 * run on the main thread, and none runs for a cancelled call.
 */
public class AlivcOkHttpClient {
    /** The request header that carries the user's token. */
    private static final String TOKEN_HEADER = "token";
    /**
     * Codes are compared as strings; a numeric 200 in the JSON also matches, because optString
     * turns it into "200".
     */
    private static final String CODE_SUCCESS = "200";
    private static final String CODE_TOKEN_ERROR = "401";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built client.
     */
    private static volatile AlivcOkHttpClient instance;

    /**
     * One OkHttpClient serves every call, so connections and threads are pooled between requests.
     */
    private final OkHttpClient client = new OkHttpClient();

    public interface HttpCallBack {
        void onSuccess(Request request, String result);

        void onError(Request request, Exception e);
    }

    public static AlivcOkHttpClient getInstance() {
        if (instance == null) {
            synchronized (AlivcOkHttpClient.class) {
                if (instance == null) {
                    instance = new AlivcOkHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * POSTs jsonBody as JSON.
     */
    public Call postBody(String url, String jsonBody, String token, HttpCallBack callBack) {
        // A null token is sent as an empty header, and a null body as an empty body.
        Request request = new Request.Builder().url(url)
                .header(TOKEN_HEADER, token == null ? "" : token)
                .post(RequestBody.create(JSON, jsonBody == null ? "" : jsonBody))
                .build();
        return enqueue(request, callBack);
    }

    /**
     * GETs url with params added to its query.
     */
    public Call get(String url, String token, Map<String, String> params, HttpCallBack callBack) {
        // HttpUrl.get throws IllegalArgumentException for a URL that is not http or https, before
        // any request starts.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Appends and percent-encodes: params {a=1} on .../x?c=3 give .../x?c=3&a=1.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(builder.build())
                .header(TOKEN_HEADER, token == null ? "" : token)
                .get()
                .build();
        return enqueue(request, callBack);
    }

    private Call enqueue(Request request, HttpCallBack callBack) {
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures and cancellations arrive here; deliver drops the callback of a
                // cancelled call.
                deliver(call, () -> callBack.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                String code;
                String msg;
                try {
                    // A body can be read only once, so its text is kept for onSuccess.
                    body = response.body() == null ? "" : response.body().string();
                    // Throws for a body that is not JSON, such as an HTML error page; the catch
                    // turns that into onError.
                    JSONObject envelope = new JSONObject(body);
                    // A missing code gives "", which is not "200", so the answer goes to onError.
                    code = envelope.optString("code");
                    msg = envelope.optString("msg");
                } catch (Exception e) {
                    // Keeps the parse or read error as the cause.
                    IOException error = new IOException("HTTP " + response.code() + " " + response.message(), e);
                    deliver(call, () -> callBack.onError(request, error));
                    return;
                } finally {
                    // Runs on both paths and releases the connection; the body is already held as
                    // a string.
                    response.close();
                }
                // onSuccess gets the whole envelope text, not just data.
                if (CODE_SUCCESS.equals(code)) {
                    deliver(call, () -> callBack.onSuccess(request, body));
                    return;
                }
                IOException error = new IOException(code + " " + msg);
                deliver(call, () -> {
                    // The event carries msg as its data, and it is skipped along with the callback
                    // when the call was cancelled.
                    if (CODE_TOKEN_ERROR.equals(code)) {
                        EventBusHelper.INSTANCE.post(new EventInfo(EventCode.INSTANCE.getEVENT_TOKEN_ERROR(), msg));
                    }
                    callBack.onError(request, error);
                });
            }
        });
        // Returned at once; the callbacks come later.
        return call;
    }

    private void deliver(Call call, Runnable runnable) {
        ThreadUtils.runOnUiThread(() -> {
            // Checked on the main thread, so cancelling from the UI before this runs suppresses
            // the callback even when the answer has already arrived.
            if (!call.isCanceled()) {
                runnable.run();
            }
        });
    }
}
