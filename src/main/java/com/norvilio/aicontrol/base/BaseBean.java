/*
 * Gives subclasses a toJson that serialises the instance with a default Gson.
 */
package com.norvilio.aicontrol.base;

import com.google.gson.Gson;

public abstract class BaseBean {
    public String toJson() {
        return new Gson().toJson(this);
    }
}
