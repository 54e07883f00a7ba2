/*
 * Thin base over Android's CountDownTimer, so screens can subclass it with their own tick and
 * finish actions.
 */
package com.norvilio.aicontrol.util;

import android.os.CountDownTimer;

/**
 * A countdown of total milliseconds that ticks every interval: callers give onTick and onFinish,
 * then call start() and cancel().
 */
public abstract class CountDownHelper extends CountDownTimer {

    public CountDownHelper(long total, long interval) {
        super(total, interval);
    }
}
