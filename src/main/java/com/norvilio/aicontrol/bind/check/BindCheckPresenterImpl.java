/*
 * Waits until a network is available, then polls the server until it reports whether the device is
 * bound. start re-enables the saved Wi-Fi network and launches NetworkPollTask, which up to three
 * times sleeps twenty seconds and posts onNetworkAvailable to the main thread. Broadcasts
 * forwarded through onNetworkChanged call the same method, and the first call that sees a
 * connection sends the request. checkBindStatus builds an RxJava chain that repeats the post after
 * each response and retries after each error, with retryCount, shared by the observer and the
 * delay functions, deciding when both end. stopChecking clears running, disposes the chain and
 * interrupts the poll thread.
 */
package com.norvilio.aicontrol.bind.check;

import android.content.Context;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.model.DeviceCategory;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.WifiConfig;
import com.norvilio.aicontrol.util.Logger;
import com.norvilio.aicontrol.util.NetworkUtil;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.util.StringUtils;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.util.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * 判断配网的操作
 */
public class BindCheckPresenterImpl implements BindCheckPresenter {

    private static final String TAG = "BindCheckPresenterImpl";

    /**
     * retryCount counts responses seen in onNext; the repeat and retry delays read it, and any
     * value above 20 ends the chain, which is why 21 is written to finish it.
     */
    private int categoryId, retryCount;
    private Thread worker;
    private BindCheckView view;
    private String deviceCode;
    /**
     * Volatile because the poll thread reads it while the main thread writes it.
     */
    private volatile boolean networkAvailable;

    /**
     * Polling rounds done by NetworkPollTask, capped at three and reset by start.
     */
    private int checkCount;

    /**
     * Cleared by stopChecking; the poll loop tests it before and after each sleep.
     */
    private boolean running;

    /**
     * The running check-bind request chain, disposed by stopChecking.
     */
    private Disposable subscription;

    private Context context;

    /**
     * Hands itself to the view at once through onResult, so the fragment holds its presenter
     * before it calls setDevice and start.
     */
    BindCheckPresenterImpl(Context context, BindCheckView view) {
        this.context = context;
        this.view = view;
        view.onResult(this);
    }

    @Override
    public void setDevice(int categoryId, String deviceCode) {
        this.categoryId = categoryId;
        this.deviceCode = deviceCode;
    }

    @Override
    public void stopChecking() {
        // Cleared before the interrupt so the poll thread, woken from its sleep, fails the running
        // test and exits instead of posting another check.
        running = false;
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (worker != null && !worker.isInterrupted()) {
            worker.interrupt();
            worker = null;
        }
    }

    @Override
    public void onNetworkChanged(Intent intent) {
        onNetworkAvailable();
    }

    @Override
    public void start() {
        // Resets the one-shot flag and the poll count, so each start allows exactly one more
        // request.
        networkAvailable = false;
        checkCount = 0;
        running = true;
        updateNetworkId();
        worker = new Thread(new NetworkPollTask());
        worker.start();
    }

    //发送检查绑定的请求
    private void checkBindStatus() {
        // Both inputs are validated before any request; a failure shows its error and sends
        // nothing, and since networkAvailable is already true, later network reports do not try
        // again.
        DeviceCategory category = DeviceCategory.fromCode(categoryId);
        if (category == null) {
            view.showUnsupportedCategory();
            return;
        }

        if (!StringUtils.isValid(deviceCode)) {
            view.showIllegalDeviceCode();
            return;
        }

        String url = "user/device/check-bind";
        Map<String, Object> map = new HashMap<>();
        map.put("categoryId", categoryId);
        // The device code is sent in TimeUtil's encoded form, and the Wi-Fi password from
        // WifiConfig goes as bindToken.
        String encodeCode = TimeUtil.encode(deviceCode);
        map.put("deviceCode", encodeCode);
        map.put("bindToken", WifiConfig.getInstance().getPassword());
        map.put("version", 15);
        // Reset only for a new chain; resubscriptions by repeat or retry keep the count.
        retryCount = 0;
        // repeatWhen resubscribes after each completed post, and retryWhen, placed outside it,
        // resubscribes the whole repeating chain after an error. The post runs on the io scheduler
        // and results arrive on the main thread, where the view is updated.
        ApiClient.postToUrl(context, url, map)
            .doOnComplete(() ->
                logComplete())
            .repeatWhen(notification ->
                applyRepeatWhen(notification))
            .retryWhen((throwable ->
                applyRetryWhen(throwable)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResponseEntity>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(ResponseEntity responseEntity) {
                    // Example with 500 responses: responses 1 to 20 reach the final else and the
                    // post repeats after 2 to 4 seconds; the 21st makes retryCount 21, shows the
                    // failure and stops. Other codes also keep polling, and once the count passes
                    // 20, repeatDelay ends the chain without a message.
                    retryCount++;
                    Logger.d("onNext ==> " + retryCount);
                    if (200 == responseEntity.getCode()) {
                        view.onBindSuccess();
                        retryCount = 21;
                    } else if (403 == responseEntity.getCode()) {
                        // A 403 removes the stored session id and token before sending the user to
                        // sign in.
                        SpHelper.getInstance().remove(context, "sp_data", "sp_sid");
                        SpHelper.getInstance().remove(context, "sp_data", "sp_token");
                        view.navigateHome();
                        retryCount = 21;
                    } else if (500 == responseEntity.getCode() && retryCount > 20) {
                        view.showBindFailed();
                    } else {
                        // Keeps the chain alive; repeatDelay schedules the next post.
                        return;
                    }
                    // Disposes the subscription, so no further repeat or retry is scheduled.
                    stopChecking();
                }

                @Override
                public void onError(Throwable t) {
                    t.printStackTrace();
                }

                @Override
                public void onSubscribe(Disposable s) {
                    subscription = s;
                }
            });

    }

    /**
     * Past 20 responses it returns an empty source, which ends the repeat and completes the chain;
     * otherwise it waits 2 plus nextInt(3), that is 2, 3 or 4 seconds, then emits so the post runs
     * again.
     */
    private ObservableSource repeatDelay(Object notification) {
        Logger.d("repeatWhen ==> " + retryCount);
        if (retryCount > 20) {
            return Observable.empty().delay(0, TimeUnit.SECONDS);
        }
        Random random = new Random();
        int delay = 2 + random.nextInt(3);
        Logger.d("repeat delay ==> " + delay);
        return Observable.just(1).delay(delay, TimeUnit.SECONDS);
    }

    /**
     * Retries after a fixed 2 seconds while retryCount is 20 or less, else passes the error on to
     * onError; only onNext raises the count, so errors alone do not advance it.
     */
    private ObservableSource retryDelay(Throwable throwable) {
        Logger.d("retryWhen ==> " + retryCount);
        if (retryCount > 20) {
            return Observable.error(throwable).delay(0, TimeUnit.SECONDS);
        } else {
            return Observable.just(1).delay(2, TimeUnit.SECONDS);
        }
    }

    //进行重复与重试
    private ObservableSource applyRepeatWhen(Observable completed) {
        return completed.flatMap(notification ->
            repeatDelay(notification));
    }

    private ObservableSource applyRetryWhen(Observable throwable) {
        // The cast gives the lambda a Throwable parameter, because the raw Observable leaves
        // flatMap's function untyped.
        return throwable.flatMap((Function<Throwable
            , ObservableSource>) th ->
            retryDelay(th));
    }

    /**
     * Runs checkBindStatus only on the change of networkAvailable from false to true. Later
     * reports add no request until start resets it. Runs on the main thread only.
     */
    private void onNetworkAvailable() {
        boolean available = NetworkUtil.getInstance().isNetworkAvailable();
        Logger.debug(TAG, "network available: " + available);
        if (!networkAvailable && available) {
            networkAvailable = true;
            checkBindStatus();
        }
    }

    private void logComplete() {
        Logger.d("doOnComplete: " + retryCount);
    }

    /**
     * A network id of -1 means none is saved, so nothing is enabled; any exception here is printed
     * and ignored so start still launches the poll.
     */
    private void updateNetworkId() {
        try {
            int networkId = WifiConfig.getInstance().getNetworkId();
            Logger.d("networkId: " + networkId);
            if (-1 != networkId) {
                NetworkUtil.getInstance().enableNetwork(networkId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class NetworkPollTask implements Runnable {
        @Override
        public void run() {
            // At most three rounds of 20 seconds, about one minute; the loop ends sooner once a
            // check has seen the network or checking has stopped.
            while (running && !networkAvailable && checkCount < 3) {
                checkCount++;
                try {
                    // 对网络进行轮询的时间
                    Thread.sleep(20000);
                } catch (InterruptedException e) {
                    // An interrupt from stopChecking lands here; running is already false, so the
                    // check below is skipped and the loop exits.
                    e.printStackTrace();
                }
                // Rechecked after the sleep so a stop during the wait sends no request. The check
                // runs on the main thread, as the network broadcasts' do, since it may update the
                // view.
                if (running) {
                    Logger.d("thread check network~");
                    ThreadUtils.runOnUiThread(BindCheckPresenterImpl.this::onNetworkAvailable);
                }
            }
        }
    }
}
