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

import i.s.c_2;
import i.s.i_2;
import i.s.o;
import i.s.t;
import i.s.x;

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
    @i.s.e_2
    @o("sign/sign-in")
    Observable<ResponseEntity<SignInResponseEntity>> signIn(
            @c_2("countryCode") String countryCode,
            @c_2("account") String account,
            @c_2("password") String password,
            @c_2("pub-k") String clientPublicKey
    );

    /**
     * 账号注册
     *
     * @param account         用户账号
     * @param password        用户密码
     * @param clientPublicKey 客户端公钥
     */
    @i.s.e_2
    @o("sign/sign-up")
    Observable<ResponseEntity<SignInResponseEntity>> signUp(
            @i.s.c_2("tn") String account,
            @i.s.c_2("pwd") String password,
            @i.s.c_2("pub-k") String clientPublicKey
    );

    /**
     * 修改密码
     *
     * @param account         用户账号
     * @param password        用户密码
     * @param clientPublicKey 客户端公钥
     */
    @i.s.e_2
    @o("sign/modify-pwd")
    Observable<ResponseEntity<String>> modifyPassword(
            @i.s.c_2("tn") String account,
            @i.s.c_2("pwd") String password,
            @i.s.c_2("pub-k") String clientPublicKey
    );

    /**
     * 获取用户信息
     *
     * @param sid    用户sid
     * @param sn     签名
     * @param params 参数列表
     */
    @i.s.e_2
    @o("user/info")
    Observable<ResponseEntity<UserInfoEntity>> getUserInfo(
            @i_2("sp-data-sid") String sid,
            @i_2("sp-data-sn") String sn,
            @i.s.d_2 Map<String, Object> params
    );

    /**
     * 获取 App 升级信息
     *
     * @param sid    用户sid
     * @param sn     签名
     * @param params 参数列表
     */
    @i.s.e_2
    @o("user/check-update")
    Observable<ResponseEntity<AppVersionEntity>> checkAppUpdate(
            @i_2("sp-data-sid") String sid,
            @i_2("sp-data-sn") String sn,
            @i.s.d_2 Map<String, Object> params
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
    @i.s.e_2
    @o("user/devices")
    Observable<ResponseEntity<PageDataEntity<DeviceProfileEntity>>> getDevices(
            @i_2("sp-data-sid") String sid,
            @i_2("sp-data-sn") String sn,
            @c_2("page") long currentPage,
            @c_2("version") int pageSize,
            @c_2("ts") long timestamp
    );

    /**
     * 访问提供的特定地址
     *
     * @param sid    用户sid
     * @param sn     签名
     * @param args   请求参数
     * @param url    请求地址
     */
    @i.s.e_2
    @o
    Observable<ResponseEntity<String>> postToUrl(
            @i_2("sp-data-sid") String sid,
            @i_2("sp-data-sn") String sn,
            @x String url,
            @i.s.d_2 Map<String, Object> args
    );

    /**
     * 控制设备端
     *
     * @param sid    用户sid
     * @param sn     签名
     * @param params 请求参数
     */
    @i.s.e_2
    @o("user/device/control")
    Observable<ResponseEntity<DeviceSyncEntity>> controlDevice(
            @i_2("sp-data-sid") String sid,
            @i_2("sp-data-sn") String sn,
            @i.s.d_2 Map<String, Object> params
    );

    /**
     * 检查硬件升级信息
     *
     * @param sid 用户sid
     * @param sn  签名
     */
    @i.s.e_2
    @o("user/device/check-update")
    Observable<ResponseEntity<FwVersionEntity>> checkFirmwareUpdate(
            @i_2("sp-data-sid") String sid,
            @i_2("sp-data-sn") String sn,
            @i.s.d_2 Map<String, Object> params
    );

    /**
     * 向服务器请求初始化配置
     *
     * @param appVersion version 参数
     */
    @i.s.f_2("sign/apply")
    Observable<ResponseEntity<InitPayloadEntity>> getInitPayload(
            @t("version") int appVersion
    );
}
