/*
 * Holds one process-wide callback and step listener and passes bind progress events to them,
 * tagged with a session id. Producers call the static notify methods. notifyStep runs inline or on
 * a fresh thread; notifyStepComplete, notifyError and notifyFinish each start a new thread.
 * Setting a callback replaces the previous one, so only the last registered receiver gets events,
 * and receivers compare the session id themselves to ignore stale ones.
 */
package com.norvilio.aicontrol.bind;

import com.norvilio.aicontrol.entity.SimpleDeviceEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BindSession {
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile BindSession instance;

    private Callback callback;
    private StepListener stepListener;

    private Map<String, SimpleDeviceEntity> sessionMap = new HashMap<>();

    private BindSession() {

    }

    private static BindSession getInstance() {
        if (null == instance) {
            synchronized (BindSession.class) {
                if (null == instance) {
                    instance = new BindSession();
                }
            }
        }
        return instance;
    }

    public static void setCallback(Callback callback) {
        BindSession.getInstance().callback = callback;
    }

    public static void setStepListener(StepListener stepListener) {
        BindSession.getInstance().stepListener = stepListener;
    }

    /**
     * aSync true runs the callback on a new thread, false on the caller's thread. The callback set
     * at the call is the one reached, even if it is cleared before the thread runs. With no
     * callback the event is dropped.
     */
    public static void notifyStep(String sessionId, boolean aSync, int step, Map<String, Object> payload) {
        Callback callback = BindSession.getInstance().callback;
        if (null != callback) {
            if (aSync) {
                new Thread(() -> callback.onStep(sessionId, step, payload)).start();
            } else {
                callback.onStep(sessionId, step, payload);
            }
        }
    }

    public static void notifyStepComplete() {
        StepListener stepListener = BindSession.getInstance().stepListener;
        if (null != stepListener) {
            // With no listener the completion is dropped.
            new Thread(stepListener::onStepComplete).start();
        }
    }

    public static void notifyError(String sessionId, int errorCode) {
        BindSession instance = BindSession.getInstance();
        if (null != instance.callback) {
            // The thread reads the callback again when it runs, not the one checked on the line
            // above.
            new Thread(() -> BindSession.getInstance().callback.onError(sessionId, errorCode)).start();
        }
    }

    public static void notifyFinish(String sessionId) {
        BindSession instance = BindSession.getInstance();
        if (null != instance.callback) {
            new Thread(() -> BindSession.getInstance().callback.onFinish(sessionId)).start();
        }
    }

    /**
     * Joins the 32 hex digits of a random UUID with one random digit 0–9, giving a 33-character
     * id.
     */
    public static String generateSessionId() {
        return UUID.randomUUID().toString().replaceAll("-", "") + new Random().nextInt(10);
    }

    public interface StepListener {
        void onStepComplete();
    }

    public interface Callback {
        void onStep(String sessionId, int step, Map<String, Object> payload);

        void onError(String sessionId, int errorCode);

        void onFinish(String sessionId);
    }
}
