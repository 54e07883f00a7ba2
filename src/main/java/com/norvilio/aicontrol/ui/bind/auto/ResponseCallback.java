/*
 * RxJava map step: for each add-device response, has the presenter send the bind status to the
 * device at ip, then passes the response on.
 */
package com.norvilio.aicontrol.ui.bind.auto;

import io.reactivex.functions.Function;

import com.norvilio.aicontrol.entity.ResponseEntity;

public final class ResponseCallback implements Function {
    public final AutoBindPresenterImpl presenter;
    public final String ip;

    public ResponseCallback(AutoBindPresenterImpl presenter, String ip) {
        this.presenter = presenter;
        this.ip = ip;
    }

    @Override
    public final Object apply(Object obj) {
        AutoBindPresenterImpl presenter = this.presenter;
        String ip = this.ip;
        // Function is raw, so the input is cast, and any other type throws ClassCastException.
        ResponseEntity responseEntity = (ResponseEntity) obj;
        presenter.handleResponse(ip, responseEntity);
        return responseEntity;
    }
}
