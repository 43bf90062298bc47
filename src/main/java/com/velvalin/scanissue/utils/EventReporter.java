/*
 * Sends analytics events through MobclickAgent's static calls and keeps no state of its own.
 * reportEventWithParams falls back to reportEvent when the map is null or empty, so the event is
 * still counted. reportEventValue drops the event when the map is null, but still sends an empty
 * map with its value.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 事件上报
 */
public class EventReporter {

    /**
     * 记录事件和自定义参数，参数为空时只记录事件
     *
     * @param eventId   事件id
     * @param eventInfo 自定义参数
     */
    public static void reportEventWithParams(Context eventContext, String eventId, HashMap<String, String> eventInfo) {
        if (eventInfo != null && eventInfo.size() > 0) {
            MobclickAgent.onEvent(eventContext, eventId, eventInfo);
        } else {
            reportEvent(eventContext, eventId);
        }
    }

    /**
     * 记录事件
     */
    public static void reportEvent(Context eventContext, String eventId) {
        MobclickAgent.onEvent(eventContext, eventId);
    }

    /**
     * 记录带数值的事件，参数为空时不记录
     *
     * @param eventId   事件id
     * @param eventInfo 自定义参数
     * @param value     事件的数值
     */
    public static void reportEventValue(Context eventContext, String eventId, HashMap<String, String> eventInfo, int value) {
        if (eventInfo != null) {
            MobclickAgent.onEventValue(eventContext, eventId, eventInfo, value);
        }
    }
}
