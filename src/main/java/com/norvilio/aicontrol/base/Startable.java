package com.norvilio.aicontrol.base;

/**
 * A single-method contract for objects that can be started; one whose screen needs no start
 * keeps this empty one.
 */
public interface Startable {
    default void start() {
    }
}
