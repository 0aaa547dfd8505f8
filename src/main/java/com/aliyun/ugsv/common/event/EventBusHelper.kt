/*
 * Wraps EventBus.getDefault() so callers register, unregister and post through one place. The
 * isRegistered checks let lifecycle methods call both again without the exception EventBus throws
 * for a double registration.
 */
package com.aliyun.ugsv.common.event

import org.greenrobot.eventbus.EventBus

/**
 * The app's one event bus. Registering twice, or unregistering what is not registered, does
 * nothing.
 */
object EventBusHelper {

    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun post(event: Any) {
        // Reaches every registered subscriber that has a matching @Subscribe method.
        EventBus.getDefault().post(event)
    }
}
