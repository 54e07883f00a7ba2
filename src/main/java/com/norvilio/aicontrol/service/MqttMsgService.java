/*
 * Bridges one MQTT topic subscription to in-app listeners. onBind() starts a thread that creates
 * the client, connects it and subscribes. Each message is decoded as UTF-8 and passed to every
 * listener registered at that moment. onDestroy() drops the listeners, then disconnects and closes
 * the client.
 */
package com.norvilio.aicontrol.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bound service that subscribes to the "topic" extra of the binding intent on the MQTT broker
 * named by the system property aicontrol.mqtt, and hands each message to the listeners added by
 * its clients. Messages arrive on the MQTT client's thread, not the main thread.
 */
public class MqttMsgService extends Service {

    /**
     * Copy-on-write, so the MQTT thread can iterate while clients add or remove listeners from
     * other threads, without locking.
     */
    private final List<MqttMessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile because it is written on the connect thread and read by onDestroy() on the main
     * thread.
     */
    private volatile MqttClient client;

    public interface MqttMessageListener {
        void onMessageReceived(String topic, String message);
    }

    public class MqttBinder extends Binder {
        public MqttMsgService getService() {
            return MqttMsgService.this;
        }
    }

    public void addMessageListener(MqttMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(MqttMessageListener listener) {
        listeners.remove(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        String topic = intent.getStringExtra("topic");
        // connecting blocks, so it runs off the main thread
        new Thread(() -> subscribe(topic)).start();
        // Returned at once, before the connection exists; listeners added now receive messages
        // once the subscription is in place.
        return new MqttBinder();
    }

    private void subscribe(String topic) {
        try {
            // The broker URI comes from the system property, with a fixed fallback; the client
            // gets a random id and in-memory persistence, so nothing outlives the process.
            client = new MqttClient(System.getProperty("aicontrol.mqtt", "tcp://127.0.0.1:18883"),
                    MqttClient.generateClientId(), new MemoryPersistence());
            client.connect();
            client.subscribe(topic, (t, message) -> {
                String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                for (MqttMessageListener listener : listeners) {
                    listener.onMessageReceived(t, text);
                }
            });
        } catch (MqttException e) {
            // A failed connect or subscribe is only logged, and the bound clients get neither
            // messages nor any signal.
            e.printStackTrace();
        }
    }

    /**
     * Runs once the last client has unbound: the listeners go with the connection.
     */
    @Override
    public void onDestroy() {
        listeners.clear();
        // Local copy, so the null check and the calls that follow use the same reference.
        MqttClient c = client;
        if (c != null) {
            try {
                if (c.isConnected()) {
                    c.disconnect();
                }
                c.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
