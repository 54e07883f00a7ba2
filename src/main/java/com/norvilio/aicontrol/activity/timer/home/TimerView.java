package com.norvilio.aicontrol.activity.timer.home;

import com.norvilio.aicontrol.base.Callback;
import com.norvilio.aicontrol.entity.TimerDataEntity;

/**
 * Timer screen as its presenter sees it: delete and toggle results carry code, message and the
 * affected timer.
 */
public interface TimerView extends Callback<TimerPresenter> {

    void onDeleteResult(int code, String msg, TimerDataEntity delTimer);

    void onUpdateResult(int code, String content, TimerDataEntity timer);

    void showLoading();
}
