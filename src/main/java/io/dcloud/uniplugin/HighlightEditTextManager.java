/*
 * Bridges a uni-app component to a HighlightEditTextView. Declared props and JS methods are
 * forwarded to the host view, and text changes flow back from the view as change events through
 * fireInputEvent. Every forwarding method looks up getHostView() and does nothing when it is null.
 */
package io.dcloud.uniplugin;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighlightEditTextManager extends UniComponent<HighlightEditTextView> {

    public HighlightEditTextManager(UniSDKInstance instance, AbsVContainer parent, AbsComponentData componentData) {
        super(instance, parent, componentData);
    }

    @Override
    protected HighlightEditTextView initComponentHostView(Context context) {
        // Passing this lets the view's text watcher call fireInputEvent; a view built with the
        // AttributeSet constructors has no manager and fires no events.
        return new HighlightEditTextView(context,this);
    }

    @UniComponentProp(name = "value")
    public void setValue(String value) {
        HighlightEditTextView editTextView = getHostView();
        if (editTextView != null) {
            editTextView.setValue(value);
        }
    }

    @UniComponentProp(name = "maxlength")
    public void setMaxLength(int max) {
        HighlightEditTextView editTextView = getHostView();
        if (editTextView != null) {
            editTextView.setMaxLength(max);
        }
    }

    @UniComponentProp(name = "placeholder")
    public void setPlaceHolder(String placeHolder) {
        HighlightEditTextView editTextView = getHostView();
        if (editTextView != null) {
            editTextView.setPlaceHolder(placeHolder);
        }
    }

    /**
     * 设置高亮文本数据
     */
    @UniJSMethod
    public void setExtraData(Object extraData ,String text) {
        Log.d("原生传递参数","setExtraData: "+extraData+"\n"+text);
        HighlightEditTextView editTextView = getHostView();
        // Only a fastjson JSONObject is accepted. Any other type skips the whole call, so the text
        // is not set either.
        if (editTextView != null && extraData instanceof JSONObject) {
            JSONObject jsonData = (JSONObject) extraData;
            List<Map<String, Object>> keywords = new ArrayList<>();
            
            // 解析keywords数组
            if (jsonData.containsKey("keywords")) {
                // Each element is read as an object with word and color strings. A missing field
                // becomes null; the view later skips a null word and colors a null color red.
                JSONArray keywordsArray = jsonData.getJSONArray("keywords");
                for (int i = 0; i < keywordsArray.size(); i++) {
                    JSONObject keywordObj = keywordsArray.getJSONObject(i);
                    Map<String, Object> keywordMap = new HashMap<>();
                    keywordMap.put("word", keywordObj.getString("word"));
                    keywordMap.put("color", keywordObj.getString("color"));
                    keywords.add(keywordMap);
                }
            }
            
            // Without a keywords key the list stays empty, so this call still replaces the text
            // and removes every existing highlight.
            editTextView.setKeywords(keywords, text);
        }
    }

    /**
     * 获取输入框的值
     */
    @UniJSMethod
    public void getTextValue(UniJSCallback callback) {
        HighlightEditTextView editTextView = getHostView();
        if (editTextView != null && callback != null) {
            // A null editable is reported as an empty string, so the callback gets a String in
            // both cases.
            String text = editTextView.getText() != null ? editTextView.getText().toString() : "";
            Log.d("原生传递参数","getTextValue: "+text);
            callback.invoke(text);
        }
    }

    /**
     * 清空输入框
     */
    @UniJSMethod
    public void clearInput() {
        HighlightEditTextView editTextView = getHostView();
        if (editTextView != null) {
            // Clearing goes through setText, so the view's watcher also fires a change event with
            // an empty value.
            editTextView.clearInput();
        }
    }

    /**
     * 动态设置字体大小
     */
    @UniJSMethod
    public void setFontSize(float size) {
        HighlightEditTextView editTextView = getHostView();
        if (editTextView != null) {
            // The size goes to setTextSize(float), so it is read in sp.
            editTextView.setFontSize(size);
        }
    }

    /**
     * 设置文字颜色
     */
    @UniJSMethod
    public void setFontColor(String color) {
        HighlightEditTextView editTextView = getHostView();
        if (editTextView != null) {
            // Any color string that Color.parseColor rejects falls back to white text in the view.
            editTextView.setFontColor(color);
        }
    }

    /**
     * 设置背景颜色
     */
    @UniJSMethod
    public void setBgColor(String color) {
        HighlightEditTextView editTextView = getHostView();
        if (editTextView != null) {
            editTextView.setBgColor(color);
        }
    }

    /**
     * 触发输入事件
     */
    public void fireInputEvent(String value) {
        // Called from the view's afterTextChanged on every change, including programmatic setText
        // calls. The page receives a change event with the payload {detail: {value: text}}.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> detail = new HashMap<>();
        detail.put("value", value);
        params.put("detail", detail);
        fireEvent("change", params);
    }

}
