/*
 * Runs the password sign-up exchange and reports the outcome to the view. signUp makes a fresh RSA
 * key pair and stores its private half, asks ApiClient for the server's public key, encrypts the
 * password with it and sends it with the token and the client public key. The reply's token, user
 * id, email and mobile are decrypted with the same private key and built into a User, which is
 * written to shared preferences and the local database and copied into UserSession, and the result
 * is delivered on the main thread. stop disposes the request so no late reply reaches the view.
 */
package com.norvilio.aicontrol.signup.password;

import android.content.Context;

import com.norvilio.aicontrol.entity.CountryOrRegion;
import com.norvilio.aicontrol.entity.InitPayloadEntity;
import com.norvilio.aicontrol.entity.LoginResult;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.entity.SignInAccount;
import com.norvilio.aicontrol.entity.SignInResponseEntity;
import com.norvilio.aicontrol.entity.User;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.session.UserSession;
import com.norvilio.aicontrol.util.DatabaseManager;
import com.norvilio.aicontrol.util.RsaUtils;
import com.norvilio.aicontrol.util.SpHelper;
import com.norvilio.aicontrol.util.StringUtils;

import org.greenrobot.greendao.AbstractDao;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SignUpPasswordPresenterImpl implements SignUpPasswordPresenter {

    /**
     * Set once in the constructor, which also hands this presenter back to the view through
     * onResult.
     */
    private SignUpPasswordView view;

    private Context context;

    /**
     * Stays null until setToken runs; while it is null, submitEncrypted skips the sign-up call.
     */
    private String token;

    /**
     * The running sign-up request, disposed by stop.
     */
    private Disposable subscription;

    public SignUpPasswordPresenterImpl(Context context, SignUpPasswordView view) {
        this.context = context;
        this.view = view;

        // The view only keeps this reference, so it receives the presenter before the constructor
        // returns.
        view.onResult(this);
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Each call starts a new request and overwrites subscription, so when submits overlap, stop
     * disposes only the latest one.
     */
    @Override
    public void signUp(String password) {
        // 生成RSA密钥对
        Map<String, String> keyPair = RsaUtils.generateKeyPair(1024);
        // 保存私钥
        SpHelper.getInstance().putString(context, "sp_data", "sp_sign_in_up_private_key", keyPair.get("PRIVATE_KEY"));

        // The reply is decrypted with this attempt's own private key, so a second submit before
        // the first reply cannot swap the key under it.
        ApiClient
                // 通过服务器获取RSA公钥，用于加密注册密码
                .getInitPayload(15)
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();

                    // A failed key request becomes a reply with code 400 and no description so the
                    // chain continues; as 400 is not 200 no sign-up is sent, and the view gets a
                    // failure with no message and shows its generic text.
                    ResponseEntity<InitPayloadEntity> responseEntity = new ResponseEntity<>();
                    responseEntity.setCode(400);
                    responseEntity.setDesc(null);
                    return responseEntity;
                })
                .flatMap(responseEntity -> submitEncrypted(password, keyPair, responseEntity))
                .map(responseEntity -> toLoginResult(responseEntity, keyPair.get("PRIVATE_KEY")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so stop can cancel this request; it is the only link between stop
                        // and the running chain.
                        subscription = d;
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        // A user is present only when the reply had code 200 and its token and id
                        // decrypted to usable values; otherwise the server's description is passed
                        // on.
                        if (loginResult.getUser() != null) {
                            view.onSignUpResult(true, null);
                        } else {
                            view.onSignUpResult(false, loginResult.getErrorInfo());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error raised further down the chain, for example by the sign-up call,
                        // ends here with no message, so the fragment shows its generic failure
                        // text.
                        e.printStackTrace();
                        view.onSignUpResult(false, null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private ObservableSource<ResponseEntity<SignInResponseEntity>> submitEncrypted(String password, Map<String, String> keyPair, ResponseEntity<InitPayloadEntity> responseEntity) {
        int code = responseEntity.getCode();
        // Only a 200 from the key request with a token set leads to the real sign-up call, sending
        // the password encrypted with the server key plus the client public key matching the
        // private key later used to decrypt the reply.
        if (200 == code && token != null) {
            String encryptedPassword = RsaUtils.encrypt(password, responseEntity.getPayload().getPublicKey());
            return ApiClient.signUp(token, encryptedPassword, keyPair.get("PUBLIC_KEY"));
        }

        // 初始化失败或token为空时，只返回带错误码的结果
        ResponseEntity<SignInResponseEntity> resultEntity = new ResponseEntity<>();
        // The key request's code is carried forward with no payload or description, so for example
        // a 400 reaches the view as a failure with no message.
        resultEntity.setCode(code);

        // Emits one result and completes, so flatMap gets the same output shape as from the real
        // sign-up call.
        return Observable.create(emitter -> {
            emitter.onNext(resultEntity);
            emitter.onComplete();
        });
    }

    @Override
    public void stop() {
        // A second call, or a call before signUp, does nothing because the field is then null.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    private LoginResult toLoginResult(ResponseEntity<SignInResponseEntity> responseEntity, String privateKey) {
        LoginResult loginResult = new LoginResult();
        // The description is copied for every reply, so a failure carries the server's text to the
        // view.
        loginResult.setErrorInfo(responseEntity.getDesc());

        int code = responseEntity.getCode();
        // Only code 200 tries to build a user and save the session; any other code returns a
        // result with no user.
        if (200 == code) {
            fillLoginResult(responseEntity.getPayload(), loginResult, privateKey);
            // saveSession ignores a null user, which is the case when the decrypted token or id is
            // not usable.
            saveSession(loginResult.getUser());
        }
        return loginResult;
    }

    private void fillLoginResult(SignInResponseEntity signInResponseEntity, LoginResult loginResult, String privateKey) {

        String encryptedToken = signInResponseEntity.getToken();
        String encryptedUserId = signInResponseEntity.getUserId();
        String encryptedEmail = signInResponseEntity.getEmail();
        String encryptedMobile = signInResponseEntity.getMobile();
        Long countryId = signInResponseEntity.getCountryId();

        // 解密
        String token = RsaUtils.decrypt(encryptedToken, privateKey);
        String userId = RsaUtils.decrypt(encryptedUserId, privateKey);
        String email = RsaUtils.decrypt(encryptedEmail, privateKey);
        String mobile = RsaUtils.decrypt(encryptedMobile, privateKey);

        // The decrypted token and user id must be non-null and the id must pass
        // StringUtils.isNumeric before it is parsed to a long; for example "1024" becomes user id
        // 1024, and otherwise no user is set.
        if (token != null && userId != null && StringUtils.isNumeric(userId)) {
            // The session id is stored as received, while the token stored is the decrypted one.
            SpHelper.getInstance().putString(context, "sp_data", "sp_sid", signInResponseEntity.getSessionId());
            SpHelper.getInstance().putString(context, "sp_data", "sp_token", token);

            User user = new User();
            user.setId(Long.parseLong(userId));
            user.setName(signInResponseEntity.getUserName());

            // Email and mobile are not checked, so whatever decryption returns is stored on the
            // user.
            user.setEmail(email);
            user.setCountryCode(signInResponseEntity.getCountryCode());
            user.setMobile(mobile);
            user.setCountryId(countryId);

            loginResult.setUser(user);
        }
    }

    private void saveSession(User user) {
        if (user != null) {
            // 缓存用户信息
            AbstractDao userStore = DatabaseManager.getInstance().getUserStore();
            // Clearing before the insert keeps exactly one cached user, removing the previous one
            // even when the ids differ.
            userStore.deleteAll();
            userStore.insertOrReplace(user);

            CountryOrRegion countryOrRegion = null;
            Long countryId = user.getCountryId();
            if (countryId != null) {
                // Looked up so the saved account can carry the country's code and names; when
                // there is no id or no match, those account fields stay unset.
                countryOrRegion = DatabaseManager.getInstance().getCountryOrRegionDao().load(countryId);
            }

            // 缓存登录的账号信息
            AbstractDao accountStore = DatabaseManager.getInstance().getAccountStore();
            accountStore.deleteAll();
            SignInAccount signInAccount = new SignInAccount();
            // The remembered login is the email when it is non-empty, otherwise the mobile number.
            signInAccount.setAccount(StringUtils.isNotEmpty(user.getEmail()) ? user.getEmail() : user.getMobile());

            if (countryOrRegion != null) {
                signInAccount.setCountryOrRegionId(countryOrRegion.getId());
                signInAccount.setCountryOrRegionCode(countryOrRegion.getCode());
                signInAccount.setCountryOrRegionNameEn(countryOrRegion.getNameEn());
                signInAccount.setCountryOrRegionNameZh(countryOrRegion.getNameZh());
                signInAccount.setCountryOrRegionNamePy(countryOrRegion.getNamePy());
            }
            accountStore.insertOrReplace(signInAccount);

            // Publishes the user to the in-memory session after both stores are written.
            UserSession.copyUser(user);
        }
    }
}
