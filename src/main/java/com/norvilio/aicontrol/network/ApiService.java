package com.norvilio.aicontrol.network;

import io.reactivex.Observable;

import com.norvilio.aicontrol.entity.AppVersionEntity;
import com.norvilio.aicontrol.entity.DeviceProfileEntity;
import com.norvilio.aicontrol.entity.DeviceSyncEntity;
import com.norvilio.aicontrol.entity.FwVersionEntity;
import com.norvilio.aicontrol.entity.InitPayloadEntity;
import com.norvilio.aicontrol.entity.PageDataEntity;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.entity.SignInResponseEntity;
import com.norvilio.aicontrol.entity.UserInfoEntity;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import java.util.Map;

/**
 * Paths are relative to the base address set in ApiClient. Field and header names must match what
 * the server expects.
 */
public interface ApiService {

    /**
     * 账户登录
     *
     * @param account          用户账号
     * @param password         用户密码
     * @param clientPublicKey  客户端公钥
     */
    @FormUrlEncoded
    @POST("sign/sign-in")
    Observable<ResponseEntity<SignInResponseEntity>> signIn(
            @Field("countryCode") String countryCode,
            @Field("account") String account,
            @Field("password") String password,
            @Field("pub-k") String clientPublicKey
    );

    /**
     * 账号注册
     *
     * @param account         用户账号
     * @param password        用户密码
     * @param clientPublicKey 客户端公钥
     */
    @FormUrlEncoded
    @POST("sign/sign-up")
    Observable<ResponseEntity<SignInResponseEntity>> signUp(
            @Field("tn") String account,
            @Field("pwd") String password,
            @Field("pub-k") String clientPublicKey
    );

    /**
     * 修改密码
     *
     * @param account         用户账号
     * @param password        用户密码
     * @param clientPublicKey 客户端公钥
     */
    @FormUrlEncoded
    @POST("sign/modify-pwd")
    Observable<ResponseEntity<String>> modifyPassword(
            @Field("tn") String account,
            @Field("pwd") String password,
            @Field("pub-k") String clientPublicKey
    );

    /**
     * 获取用户信息
     *
     * @param sid    用户sid
     * @param sn     签名
     * @param params 参数列表
     */
    @FormUrlEncoded
    @POST("user/info")
    Observable<ResponseEntity<UserInfoEntity>> getUserInfo(
            @Header("sp-data-sid") String sid,
            @Header("sp-data-sn") String sn,
            @FieldMap Map<String, Object> params
    );

    /**
     * 获取 App 升级信息
     *
     * @param sid    用户sid
     * @param sn     签名
     * @param params 参数列表
     */
    @FormUrlEncoded
    @POST("user/check-update")
    Observable<ResponseEntity<AppVersionEntity>> checkAppUpdate(
            @Header("sp-data-sid") String sid,
            @Header("sp-data-sn") String sn,
            @FieldMap Map<String, Object> params
    );

    /**
     * 获取用户设备列表
     *
     * @param sid         用户sid
     * @param sn          签名
     * @param currentPage 当前页码
     * @param pageSize    version 参数
     * @param timestamp   时间戳
     */
    @FormUrlEncoded
    @POST("user/devices")
    Observable<ResponseEntity<PageDataEntity<DeviceProfileEntity>>> getDevices(
            @Header("sp-data-sid") String sid,
            @Header("sp-data-sn") String sn,
            @Field("page") long currentPage,
            @Field("version") int pageSize,
            @Field("ts") long timestamp
    );

    /**
     * 访问提供的特定地址
     *
     * @param sid    用户sid
     * @param sn     签名
     * @param args   请求参数
     * @param url    请求地址
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseEntity<String>> postToUrl(
            @Header("sp-data-sid") String sid,
            @Header("sp-data-sn") String sn,
            @Url String url,
            @FieldMap Map<String, Object> args
    );

    /**
     * 控制设备端
     *
     * @param sid    用户sid
     * @param sn     签名
     * @param params 请求参数
     */
    @FormUrlEncoded
    @POST("user/device/control")
    Observable<ResponseEntity<DeviceSyncEntity>> controlDevice(
            @Header("sp-data-sid") String sid,
            @Header("sp-data-sn") String sn,
            @FieldMap Map<String, Object> params
    );

    /**
     * 检查硬件升级信息
     *
     * @param sid 用户sid
     * @param sn  签名
     */
    @FormUrlEncoded
    @POST("user/device/check-update")
    Observable<ResponseEntity<FwVersionEntity>> checkFirmwareUpdate(
            @Header("sp-data-sid") String sid,
            @Header("sp-data-sn") String sn,
            @FieldMap Map<String, Object> params
    );

    /**
     * 向服务器请求初始化配置
     *
     * @param appVersion version 参数
     */
    @GET("sign/apply")
    Observable<ResponseEntity<InitPayloadEntity>> getInitPayload(
            @Query("version") int appVersion
    );
}
