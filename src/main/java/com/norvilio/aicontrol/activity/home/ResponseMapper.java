/*
 * RxJava mapping step that casts each emitted item to ResponseEntity and runs it through
 * HomePresenterImpl.onResponse, which stores user data and returns the same response.
 */
package com.norvilio.aicontrol.activity.home;

import io.reactivex.functions.Function;

import com.norvilio.aicontrol.entity.ResponseEntity;

public final class ResponseMapper implements Function {
    public final HomePresenterImpl presenter;

    public ResponseMapper(HomePresenterImpl homePresenterImpl) {
        this.presenter = homePresenterImpl;
    }

    @Override
    public final Object apply(Object obj) {
        return this.presenter.onResponse((ResponseEntity) obj);
    }
}
