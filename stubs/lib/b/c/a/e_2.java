// Stand-in for Rebound's Spring under the short name the app uses (b.c.a.e_2). A damped spring
// (acceleration = tension * (end - value) - friction * velocity) stepped every 16 ms on the main
// thread; each step calls the listeners' c(spring) until the value rests at the end.
package b.c.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    private static final long FRAME_MS = 16;
    private static final double REST = 0.001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<d_2> listeners = new ArrayList<>();
    private f_2 config = f_2.a(50, 4);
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

    e_2() {
    }

    // ≈ setSpringConfig
    public e_2 m(f_2 config) {
        this.config = config;
        return this;
    }

    // ≈ addListener
    public e_2 a(d_2 listener) {
        listeners.add(listener);
        return this;
    }

    // ≈ getCurrentValue
    public double c() {
        return value;
    }

    // ≈ setCurrentValue: the spring rests at value.
    public e_2 j(double value) {
        this.value = value;
        this.end = value;
        this.velocity = 0;
        handler.removeCallbacks(step);
        running = false;
        notifyUpdate();
        return this;
    }

    // ≈ setEndValue: the value moves towards end.
    public e_2 l(double end) {
        this.end = end;
        if (!running) {
            running = true;
            handler.postDelayed(step, FRAME_MS);
        }
        return this;
    }

    private void notifyUpdate() {
        for (d_2 listener : new ArrayList<>(listeners)) {
            listener.c(this);
        }
    }
}
