package com.norvilio.aicontrol.base;

/**
 * A single-method contract for objects that can be started.
 */
public interface Startable {
    void start();
}
