package com.norvilio.aicontrol.activity.home;

import c.a.p.d_2;

import com.norvilio.aicontrol.entity.ResponseEntity;

public final class ResponseMapper implements d_2 {
    public final HomePresenterImpl presenter;

    public ResponseMapper(HomePresenterImpl homePresenterImpl) {
        this.presenter = homePresenterImpl;
    }

    @Override
    public final Object a(Object obj) {
        // Returns the same entity after the presenter has stored any user data it carries.
        return this.presenter.onResponse((ResponseEntity) obj);
    }
}
