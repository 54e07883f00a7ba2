/*
 * Generic page holder with current and total longs and a list of items of type T. Nothing checks
 * current or total against data.size(), and data is null, not empty, until set.
 */
package com.norvilio.aicontrol.entity;

import java.util.List;

public class PageDataEntity<T> {
    private long current;
    private List<T> data;
    private long total;

    public long getCurrent() {
        return this.current;
    }

    public List<T> getData() {
        return this.data;
    }

    public long getTotal() {
        return this.total;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
