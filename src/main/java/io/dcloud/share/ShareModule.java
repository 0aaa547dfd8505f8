/*
 * Exposes one JS-callable method that reports the static evrarexTime value to the page as a JSON
 * string through a callback.
 */
package io.dcloud.share;

import android.util.Log;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.json.JSONObject;

public class ShareModule extends UniModule {
    String TAG = "TestModule";

    public static int REQUEST_CODE= 1000;

    @UniJSMethod(uiThread = true)
    public String getEvraRexParams(String message, UniJSCallback callback) {
        if(callback == null) {
            return "";
        }

        try {
            Log.d(TAG, "getEvraRexParams: "+evrarexTime);
            JSONObject result = new JSONObject();
            result.put("evrarexTime",evrarexTime);
            callback.invoke(result.toString());
        } catch (Exception e) {
            Log.e(TAG,"getEvraRexParams: ", e);
        }
        return "";
    }
 public static  long evrarexTime = 0;


}
