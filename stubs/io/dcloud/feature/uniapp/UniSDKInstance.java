/*
 * Stand-in for the uni-app runtime (offline SDK): a page's instance. Besides what the plug-ins call
 * (getContext, fireGlobalEventCallback), it does the runtime's part: it reads the plug-ins registered
 * in assets/dcloud_uniplugins.json, creates a module or a component by its registered name, applies
 * @UniComponentProp props, calls a @UniJSMethod by name with JSON arguments converted to its parameter
 * types, and forwards onActivityResult to the modules. What would reach JS (callbacks, component
 * events, global events) is kept in order in messages().
 */
package io.dcloud.feature.uniapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class UniSDKInstance {
    private final Context context;
    private final Map<String, UniModule> modules = new LinkedHashMap<>();
    private final List<String> messages = new ArrayList<>();

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        report("globalEvent " + eventName, params);
    }

    /** Records what goes back to JS. */
    public void report(String what, Object data) {
        messages.add(what + ": " + JSON.toJSONString(data));
    }

    public List<String> messages() {
        return messages;
    }

    /** The class registered under a name in assets/dcloud_uniplugins.json, with its type. */
    private JSONObject plugin(String name) {
        try (InputStream in = context.getAssets().open("dcloud_uniplugins.json")) {
            JSONObject config = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (Object group : config.getJSONArray("nativePlugins")) {
                for (Object plugin : ((JSONObject) group).getJSONArray("plugins")) {
                    if (name.equals(((JSONObject) plugin).getString("name"))) {
                        return (JSONObject) plugin;
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("dcloud_uniplugins.json", e);
        }
        throw new IllegalArgumentException("no plug-in registered as " + name);
    }

    /** The module registered under a name: one per instance, as the runtime keeps them. */
    public UniModule module(String name) throws ReflectiveOperationException {
        UniModule module = modules.get(name);
        if (module == null) {
            module = (UniModule) Class.forName(plugin(name).getString("class")).getConstructor().newInstance();
            module.mUniSDKInstance = this;
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return module;
    }

    /** Creates the component registered under a name, puts its view on the page and applies the props. */
    public UniComponent<?> createComponent(String name, String jsonProps) throws ReflectiveOperationException {
        UniComponent<?> component = (UniComponent<?>) Class.forName(plugin(name).getString("class"))
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(this, new AbsVContainer(), new AbsComponentData());
        View view = component.createView();
        if (context instanceof Activity) {
            ((Activity) context).addContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        JSONObject props = jsonProps == null || jsonProps.isEmpty() ? new JSONObject() : JSON.parseObject(jsonProps);
        for (Method method : component.getClass().getMethods()) {
            UniComponentProp prop = method.getAnnotation(UniComponentProp.class);
            if (prop != null && props.containsKey(prop.name())) {
                method.invoke(component, convert(props.get(prop.name()), method.getGenericParameterTypes()[0]));
            }
        }
        return component;
    }

    /**
     * Calls a @UniJSMethod of a module or component, as JS does: the JSON array's items become the
     * arguments. A UniJSCallback parameter takes its place in the array too: null there passes no
     * callback, anything else (or nothing) a callback whose values are recorded.
     */
    public Object call(Object target, String methodName, String jsonArgs) throws ReflectiveOperationException {
        JSONArray args = jsonArgs == null || jsonArgs.isEmpty() ? new JSONArray() : JSON.parseArray(jsonArgs);
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(UniJSMethod.class)) {
                continue;
            }
            Type[] types = method.getGenericParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Object arg = i < args.size() ? args.get(i) : null;
                if (types[i] == UniJSCallback.class) {
                    boolean none = i < args.size() && arg == null;
                    values[i] = none ? null : (UniJSCallback) data -> report("callback", data);
                } else {
                    values[i] = convert(arg, types[i]);
                }
            }
            // The method runs on the calling thread, whatever its uiThread value; the runtime runs
            // uiThread methods on the UI thread and the others on the JS thread.
            return method.invoke(target, values);
        }
        throw new NoSuchMethodException(target.getClass().getName() + "." + methodName);
    }

    private static Object convert(Object value, Type type) {
        return type == Object.class ? value : TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (UniModule module : modules.values()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
}
