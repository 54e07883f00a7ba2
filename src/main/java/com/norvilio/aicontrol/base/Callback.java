package com.norvilio.aicontrol.base;

/**
 * A single-result callback; T is the type handed to onResult.
 */
public interface Callback<T> {
    void onResult(T result);
}
