/*
 * Holds one lazily created Retrofit client and offers static helpers for the app's API calls. The
 * signed helpers share one sequence: read the stored sid and token from SpHelper, put a
 * millisecond ts into the parameter map, sign the map with TimeUtil.sign using the token, and pass
 * sid and signature as headers to the matching ApiService method. Helpers that return an
 * Observable leave subscribing and threading to the caller. postWithCallback subscribes itself,
 * runs on the io scheduler and reports through ResultCallback on the main thread. The send*
 * methods build a map of message and hashed key and all end in postWithCallback.
 */
package com.norvilio.aicontrol.network;

import android.content.Context;

import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.callback.ResultCallback;
import com.norvilio.aicontrol.model.MqCommand;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.entity.AppVersionEntity;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.entity.DeviceSyncEntity;
import com.norvilio.aicontrol.entity.FwVersionEntity;
import com.norvilio.aicontrol.entity.InitPayloadEntity;
import com.norvilio.aicontrol.entity.PageDataEntity;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.entity.SignInResponseEntity;
import com.norvilio.aicontrol.entity.UserInfoEntity;
import com.norvilio.aicontrol.util.CommandPayloadEncoder;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.util.TimeUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient {

    /**
     * Set once by initRetrofit in the private constructor and read by getApiService.
     */
    private Retrofit retrofit = null;

    /**
     * volatile lets the double-checked getInstance publish a fully built client to other threads.
     */
    private static volatile ApiClient instance;

    public static Observable<ResponseEntity<AppVersionEntity>> getAppVersion(Context context, int channelId, int versionCode) {
        Map<String, Object> map = new HashMap<>();
        String sid = SpHelper.getInstance().getString(context, "sp_data", "sp_sid", null);
        String token = SpHelper.getInstance().getString(context, "sp_data", "sp_token", null);
        long ts = System.currentTimeMillis();
        map.put("channelId", channelId);
        map.put("version", versionCode);
        // ts is put into the map before signing, so the signature covers channelId, version and
        // ts.
        map.put("ts", ts);
        String snData = TimeUtil.sign(map, token);
        return ApiClient.getInstance().getApiService().checkAppUpdate(sid, snData, map);
    }
 
    public static Observable<ResponseEntity<FwVersionEntity>> getFirmwareVersion(
            Context context,
            Map<String, Object> map
    ) {
        String sid = SpHelper.getInstance().getString(context, "sp_data", "sp_sid", null);
        String token = SpHelper.getInstance().getString(context, "sp_data", "sp_token", null);
        long ts = System.currentTimeMillis();
        // The caller's map is changed in place: ts is added, replacing any ts it already held, and
        // then the map is signed.
        map.put("ts", ts);
        String snData = TimeUtil.sign(map, token);
        return ApiClient.getInstance().getApiService().checkFirmwareUpdate(sid, snData, map);
    }

    /**
     * Nothing is read from SpHelper or signed here. The caller supplies sid, signature and ts, and
     * pageSize is sent as the form field named version.
     */
    public static Observable<ResponseEntity<PageDataEntity<DeviceProfileEntity>>> getDeviceProfiles(String sid, String sn, long currentPage, int pageSize, long ts) {
        return ApiClient.getInstance().getApiService().getDevices(sid, sn, currentPage, pageSize, ts);
    }

    private static ApiClient getInstance() {
        // The first check skips the lock once the client exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public static Observable<ResponseEntity<UserInfoEntity>> getUserInfo(Context context, Map<String, Object> map) {
        String sid = SpHelper.getInstance().getString(context, "sp_data", "sp_sid", null);
        String token = SpHelper.getInstance().getString(context, "sp_data", "sp_token", null);
        long ts = System.currentTimeMillis();
        map.put("ts", ts);
        String snData = TimeUtil.sign(map, token);
        return ApiClient.getInstance().getApiService().getUserInfo(sid, snData, map);
    }

    private ApiClient() {
        initRetrofit();
    }

    private void initRetrofit() {

        /** 拦截器显示日志 **/
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        /** 创建okhttpClient **/
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        // Application interceptors run in the order they are added, so the logging interceptor
        // sees the request before these headers are added.
        builder.addInterceptor(new HeaderInterceptor());
        /** 超时均为 20 秒 **/
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();

        /** 初始化retrofit实例 **/
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // ApiService paths resolve against this base URL; a relative @Url passed to postToUrl
        // resolves against it too.
        retrofitBuilder.baseUrl(TimeUtil.decode("gS/uySlOMXp8dQgovQvANQ50Nj8cgS84M2RAN3pUNQBoLjvANQ5ALbYA"));
        retrofitBuilder.client(client);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()));
        // The RxJava2 adapter lets ApiService methods return Observable; the request runs only
        // when the Observable is subscribed.
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = retrofitBuilder.build();
    }

    public static Observable<ResponseEntity<String>> modifyPassword(String account, String password, String pubk) {
        return ApiClient.getInstance().getApiService().modifyPassword(account, password, pubk);
    }

    public static void postWithCallback(
            Context context,
            String requestUrl,
            Map<String, Object> args,
            Runnable runnable,
            ResultCallback callback
    ) {
        // With a null context or args it returns quietly: no request is sent, and neither the
        // runnable nor the callback runs.
        if (context == null) return;
        if (args == null) return;
        String sid = SpHelper.getInstance().getString(context, "sp_data", "sp_sid", null);
        String token = SpHelper.getInstance().getString(context, "sp_data", "sp_token", null);
        long ts = System.currentTimeMillis();

        // args is changed in place: ts is added, then the whole map, including the caller's
        // entries, is signed.
        args.put("ts", ts);
        String snData = TimeUtil.sign(args, token);
        // subscribeOn(io) keeps the network call off the calling thread, and observeOn(mainThread)
        // delivers onNext and onError on the main thread, where the callback runs.
        ApiClient.getInstance()
                .getApiService()
                .postToUrl(sid, snData, requestUrl, args)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<String>>() {
                    // Left empty: results reach the callback only through onNext or onError.
                    @Override
                    public void onComplete() {

                    }

                    // onSubscribe runs on the thread that called postWithCallback, during
                    // subscribe, not on the main-thread scheduler.
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // runnable runs in onSubscribe, before any response or error arrives.
                        if (runnable != null) runnable.run();
                    }

                    @Override
                    public void onNext(ResponseEntity<String> stringResponseEntity) {
                        if (callback != null) {
                            // Code 200 passes the payload; any other code passes desc instead.
                            // E.g. a response with code 500 gives onResult(500, desc).
                            int code = stringResponseEntity.getCode();
                            callback.onResult(
                                    code,
                                    200 == code ? stringResponseEntity.getPayload() : stringResponseEntity.getDesc()
                            );
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is reported as code 400: a socket timeout with the localized
                        // timeout text, any other error with null.
                        if (e instanceof SocketTimeoutException) {
                            if (callback == null) return;
                            callback.onResult(400, context.getString(R.string.str_tip_connect_timeout));
                        } else {
                            if (callback == null) return;
                            callback.onResult(400, null);
                        }
                    }
                });
    }

    public ApiService getApiService() {
        // retrofit.create builds a new ApiService proxy on each call; none is cached.
        return retrofit.create(ApiService.class);
    }

    public static Observable<ResponseEntity<SignInResponseEntity>> signUp(String account, String password, String pubk) {
        return ApiClient.getInstance().getApiService().signUp(account, password, pubk);
    }

    public static Observable<ResponseEntity<SignInResponseEntity>> signIn(String countryCode, String account, String password, String pubk) {
        return ApiClient.getInstance().getApiService().signIn(countryCode, account, password, pubk);
    }

    public static Observable<ResponseEntity<InitPayloadEntity>> getInitPayload(int channel) {
        return ApiClient.getInstance().getApiService().getInitPayload(channel);
    }

    public static Observable<ResponseEntity<String>> postToUrl(Context context, String url, Map<String, Object> args) {
        String sid = SpHelper.getInstance().getString(context, "sp_data", "sp_sid", null);
        String token = SpHelper.getInstance().getString(context, "sp_data", "sp_token", null);
        long ts = System.currentTimeMillis();

        args.put("ts", ts);
        String snData = TimeUtil.sign(args, token);
        return ApiClient.getInstance().getApiService().postToUrl(sid, snData, url, args);
    }

    public static void sendCommand(
            Context context,
            String requestUrl,
            MqCommand command,
            Object value,
            Runnable onStart,
            ResultCallback callback
    ) {
        // The payload comes from CommandPayloadEncoder, and the key is the current DeviceState
        // hash key, read when this method is called.
        sendMessageWithHashKey(context, requestUrl, CommandPayloadEncoder.encode(command, value), DeviceState.getHashKey(), onStart, callback);
    }

    public static void sendCommandWithHashKey(
            Context context,
            String requestUrl,
            MqCommand command,
            Object value,
            String hashKey,
            Runnable onStart,
            ResultCallback callback
    ) {
        // Same as sendCommand, but with a hash key passed by the caller instead of the DeviceState
        // one.
        sendMessageWithHashKey(context, requestUrl, CommandPayloadEncoder.encode(command, value), hashKey, onStart, callback);
    }

    public static void sendMessage(
            Context context,
            String requestUrl,
            String message,
            Runnable onStart,
            ResultCallback callback
    ) {
        sendMessageWithHashKey(context, requestUrl, message, DeviceState.getHashKey(), onStart, callback);
    }

    public static void sendMessageWithHashKey(
            Context context,
            String requestUrl,
            String message,
            String hashKey,
            Runnable onStart,
            ResultCallback callback
    ) {
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        // The key is sent after TimeUtil.hash. postWithCallback then adds ts and signs the map
        // with message, hashKey and ts.
        map.put("hashKey", TimeUtil.hash(hashKey));
        postWithCallback(
                context,
                requestUrl,
                map,
                onStart,
                callback
        );
    }

    public static Observable<ResponseEntity<DeviceSyncEntity>> getDeviceSync(Context context, Map<String, Object> map) {
        String sid = SpHelper.getInstance().getString(context, "sp_data", "sp_sid", null);
        String token = SpHelper.getInstance().getString(context, "sp_data", "sp_token", null);
        long ts = System.currentTimeMillis();
        map.put("ts", ts);
        String snData = TimeUtil.sign(map, token);
        // Posts to the device control endpoint; map gets ts added and is signed as in the other
        // signed helpers.
        return ApiClient.getInstance().getApiService().controlDevice(sid, snData, map);
    }
}
