// Stand-in for Rebound's Spring (com.facebook.rebound.Spring). A damped spring
// (acceleration = tension * (end - value) - friction * velocity) stepped every 16 ms on the main
// thread; each step calls the listeners' onSpringUpdate(spring) until the value rests at the end.
package com.facebook.rebound;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Spring {

    private static final long FRAME_MS = 16;
    private static final double REST = 0.001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SimpleSpringListener> listeners = new ArrayList<>();
    /**
     * These defaults are used raw as stiffness and damping, while the library's default spring is
     * Origami tension 40 and friction 7, converted first.
     */
    private SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(50, 4);
    private double value;
    private double end;
    private double velocity;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            double dt = FRAME_MS / 1000.0;
            velocity += (config.tension * (end - value) - config.friction * velocity) * dt;
            value += velocity * dt;
            running = Math.abs(velocity) > REST || Math.abs(end - value) > REST;
            if (!running) {
                value = end;
                velocity = 0;
            }
            notifyUpdate();
            if (running) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    /**
     * This takes no spring system, unlike the library's Spring, which is built with its
     * BaseSpringSystem.
     */
    Spring() {
    }

    public Spring setSpringConfig(SpringConfig config) {
        this.config = config;
        return this;
    }

    public Spring addListener(SimpleSpringListener listener) {
        listeners.add(listener);
        return this;
    }

    public double getCurrentValue() {
        return value;
    }

    // The spring rests at value.
    public Spring setCurrentValue(double value) {
        this.value = value;
        this.end = value;
        this.velocity = 0;
        handler.removeCallbacks(step);
        running = false;
        notifyUpdate();
        return this;
    }

    // The value moves towards end.
    public Spring setEndValue(double end) {
        this.end = end;
        if (!running) {
            running = true;
            handler.postDelayed(step, FRAME_MS);
        }
        return this;
    }

    private void notifyUpdate() {
        for (SimpleSpringListener listener : new ArrayList<>(listeners)) {
            listener.onSpringUpdate(this);
        }
    }
}
