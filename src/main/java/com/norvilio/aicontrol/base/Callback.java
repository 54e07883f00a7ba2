package com.norvilio.aicontrol.base;

/**
 * A single-result callback; T is the type handed to onResult.
 * Presenters hand themselves over as onResult, setPresenter or attachPresenter: a view implements
 * one of onResult and setPresenter, and each of the names reaches it.
 */
public interface Callback<T> {
    default void onResult(T result) {
        setPresenter(result);
    }

    default void setPresenter(T presenter) {
        onResult(presenter);
    }

    default void attachPresenter(T presenter) {
        onResult(presenter);
    }
}
