/*
 * Fetches the user's home info from the server and reports it to a HomeView. The constructor hands
 * itself to the view through onResult, so the view can then call loadHomeInfo. The request runs on
 * an IO thread; ResponseMapper then calls onResponse on the main thread to store the user and app
 * version before the observer routes the result by status code to showUserInfo or onUnauthorized.
 * The version code of the last update announced to the user is kept in shared preferences.
 */
package com.norvilio.aicontrol.activity.home;

import android.content.Context;
import android.os.Build;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.entity.User;
import com.norvilio.aicontrol.entity.UserInfoEntity;
import com.norvilio.aicontrol.entity.UserProfileInfoEntity;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.util.DatabaseManager;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.util.StringUtils;

import org.greenrobot.greendao.AbstractDao;

import java.util.HashMap;

public class HomePresenterImpl implements HomePresenter {
    private HomeView view;
    private Context context;

    HomePresenterImpl(Context context, HomeView view) {
        this.context = context;
        this.view = view;
        // Called after both fields are set, so the view can use the presenter right away.
        view.onResult(this);
    }

    private ResponseEntity processResponse(ResponseEntity responseEntity) {
        // Only a 200 reply with a payload changes stored state; other codes pass through untouched
        // for the observer to handle.
        if (200 == responseEntity.getCode()) {
            UserInfoEntity result = (UserInfoEntity)responseEntity.getPayload();
            if (result != null) {
                this.saveUser(result.getUser());
                UserSession.setAppVersion(result.getVersion());
            }
        }
        return responseEntity;
    }

    private void saveUser(UserProfileInfoEntity profileInfoEntity) {
        if (profileInfoEntity != null) {
            User user = new User();
            user.setId(profileInfoEntity.getUserId());
            user.setName(profileInfoEntity.getName());
            user.setCountryId(profileInfoEntity.getCountryId());
            user.setCountryCode(profileInfoEntity.getCountryCode());
            user.setMobile(profileInfoEntity.getMobile());
            user.setEmail(profileInfoEntity.getEmail());
            AbstractDao daoSession = DatabaseManager.getInstance().getUserStore();
            // The store is emptied before the insert, so it holds just the latest user, who also
            // becomes the in-memory session user.
            daoSession.deleteAll();
            daoSession.insertOrReplace(user);
            UserSession.copyUser(user);
        }
    }

    @Override
    public void markVersionShown() {
        // Records the current version code as announced; hasNewVersion reads the same key.
        SpHelper.getInstance().putLong(this.context, "sp_data", "sp_has_show_version", UserSession.getAppVerCode());
    }

    @Override
    public boolean hasNewVersion() {
        // The default 0 means nothing was announced yet, so any positive code counts as new; e.g.
        // stored 14 and current 15 gives true, and after markVersionShown stores 15 it gives
        // false.
        long code = SpHelper.getInstance().getLong(this.context, "sp_data", "sp_has_show_version", 0L);
        return UserSession.getAppVerCode() > code;
    }

    /**
     * Entry point for ResponseMapper; returns the response unchanged so the stream still carries
     * it to onNext.
     */
    public ResponseEntity onResponse(ResponseEntity response) {
        this.processResponse(response);
        return response;
    }

    @Override
    public void loadHomeInfo(String screenInfo) {
        // Request parameters describe the app build, the device, the screen, the install channel
        // and the time zone.
        HashMap<String, Object> params = new HashMap<>();
        params.put("appVer", 15);
        params.put("appVerName", "1.5.0");
        params.put("system", "android");
        params.put("sysCode", Build.VERSION.SDK_INT);
        params.put("sysName", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("model", Build.MODEL);
        params.put("board", Build.BOARD);
        params.put("screen", screenInfo);
        params.put("channelId", StringUtils.getMetaData(this.context, "channel_id"));
        params.put("timeZone", StringUtils.getTimeZone());
        // map sits after observeOn, so processResponse and its database write run on the main
        // thread before onNext sees the result.
        ApiClient.getUserInfo(this.context, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper(this))
                .subscribe(new Observer<ResponseEntity<UserInfoEntity>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(ResponseEntity<UserInfoEntity> result) {
                        if (200 == result.getCode()) {
                            HomePresenterImpl.this.view.showUserInfo(result.getPayload(), null);
                        } else if (403 == result.getCode()) {
                            // A 403 removes the stored sid and token before telling the view, so
                            // they are gone by the time the screen leaves for sign-in.
                            SpHelper.getInstance().remove(HomePresenterImpl.this.context, "sp_data", "sp_sid");
                            SpHelper.getInstance().remove(HomePresenterImpl.this.context, "sp_data", "sp_token");
                            HomePresenterImpl.this.view.onUnauthorized();
                        } else {
                            // Any other code passes null data with the server's desc text.
                            HomePresenterImpl.this.view.showUserInfo(null, result.getDesc());
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Request errors still call showUserInfo so the spinner stops; both
                        // arguments are null.
                        HomePresenterImpl.this.view.showUserInfo(null, null);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Shows the spinner as soon as the request is subscribed.
                        HomePresenterImpl.this.view.showLoading();
                    }
                });
    }
}
