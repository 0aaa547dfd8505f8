package com.aliyun.ugsv.common.event

/**
 * What the bus carries: one of [EventCode]'s codes and what goes with it.
 */
class EventInfo(val eventCode: String, val data: Any? = "")
