package com.norvilio.aicontrol.base;

public abstract class BaseBean {
    /**
     * A new helper object is created on every call.
     */
    public String toJson() {
        return new b.e.b.f_2().t(this);
    }
}
