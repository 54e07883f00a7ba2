/*
 * Fetches the latest app version for the about screen and reports back to its view. The request
 * runs on the RxJava io scheduler and is observed on the Android main thread, so the view's
 * callbacks run on the UI thread. showLoading fires on subscribe, then onVersionChecked follows
 * from onNext or onError.
 */
package com.norvilio.aicontrol.activity.about;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.entity.AppVersionEntity;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.util.StringUtils;

public class AboutPresenterImpl implements AboutPresenter {
    private Context context;
    private AboutView view;

    /**
     * Registers itself with the view, so constructing it completes the wiring.
     */
    AboutPresenterImpl(Context context, AboutView view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void fetchLatestVersion() {
        // The channel_id meta-data must parse as a decimal int, or parseInt throws
        // NumberFormatException before any request is made.
        String channelId = StringUtils.getMetaData(context, "channel_id");
        ApiClient.getAppVersion(context, Integer.parseInt(channelId), 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<AppVersionEntity>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(ResponseEntity<AppVersionEntity> body) {
                        // Only code 200 passes the payload on; other codes report failure with the
                        // body's description.
                        if (200 == body.getCode()) {
                            view.onVersionChecked(true, body.getPayload(), null);
                        } else {
                            view.onVersionChecked(false, null, body.getDesc());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onVersionChecked(false, null, null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showLoading();
                    }
                });
    }
}
