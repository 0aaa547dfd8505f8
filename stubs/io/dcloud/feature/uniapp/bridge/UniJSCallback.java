/* Stand-in for the uni-app runtime (offline SDK): the JS callback handed to a module method. */
package io.dcloud.feature.uniapp.bridge;

/**
 * Only invoke exists in this stub; the runtime's UniJSCallback also has invokeAndKeepAlive, for a
 * callback that may be called more than once.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
