/*
 * Presenter behind the sign-in page. The constructor registers itself with the view, and start()
 * picks the country from the stored last account or from a locale default, then shows it. signIn()
 * runs an RxJava chain on the io scheduler. It fetches the server's init payload, encrypts the
 * password with that payload's public key and calls sign-in with the country code and this
 * attempt's public key. It then turns the reply into a LoginResult, storing the session, token,
 * user and account on success, and delivers the result to the view on the main thread.
 */
package com.norvilio.aicontrol.activity.signin;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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

import java.util.Map;

/**
 * Signs in the way SignUpPasswordPresenterImpl signs up: a new RSA key pair per attempt, the
 * password encrypted with the server's key, the reply decrypted with the stored private key.
 */
public class SignInPresenterImpl implements SignInPresenter {

    private final Context context;
    private final SignInView view;
    /**
     * Set by start() and never null afterwards; getCountryId() and signIn() both depend on start()
     * having run first.
     */
    private CountryOrRegion country;

    public SignInPresenterImpl(Context context, SignInView view) {
        this.context = context;
        this.view = view;
        // Called from the constructor, so the view already holds its presenter when the caller's
        // next line runs.
        view.onResult(this);
    }

    @Override
    public void start() {
        // SIGN_IN_ACCOUNT holds at most one row: the account last signed in.
        SignInAccount last = DatabaseManager.getInstance().getAccountStore().queryBuilder().unique();
        // A stored row without a country id falls back to the locale default, but its account is
        // still shown below.
        if (last != null && last.getCountryOrRegionId() != null) {
            country = new CountryOrRegion(last.getCountryOrRegionId(), last.getCountryOrRegionCode(),
                    last.getCountryOrRegionNameZh(), last.getCountryOrRegionNamePy(), last.getCountryOrRegionNameEn());
        } else if (StringUtils.isChineseLocale(context)) {
            country = new CountryOrRegion(86L, "86", "中国", null, null);
        } else {
            // the same default as the sign-up account page
            country = new CountryOrRegion(206L, "1", null, null, "United States");
        }
        view.showCountry(country);
        if (last != null) {
            view.showAccount(last.getAccount());
        }
    }

    @Override
    public void setCountry(CountryOrRegion country) {
        // A null country is ignored, and the previous one is kept.
        if (country != null) {
            this.country = country;
        }
    }

    @Override
    public long getCountryId() {
        return country.getId();
    }

    @Override
    public void signIn(String account, String password) {
        // Copied into a local, so a setCountry() call during the request changes neither the code
        // sent nor the country saved.
        CountryOrRegion signInCountry = country;
        // The map is keyed "PUBLIC_KEY" and "PRIVATE_KEY": the public half goes to the server, and
        // the private half decrypts the reply.
        Map<String, String> keyPair = RsaUtils.generateKeyPair(1024);
        // Also stored; the reply is decrypted with this attempt's own private key.
        SpHelper.getInstance().putString(context, "sp_data", "sp_sign_in_up_private_key", keyPair.get("PRIVATE_KEY"));

        ApiClient.getInitPayload(15)
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    ResponseEntity<InitPayloadEntity> result = new ResponseEntity<>();
                    result.setCode(400);
                    return result;
                }).flatMap(response -> {
                    int code = response.getCode();
                    // The payload's public key is read only for code 200; for example, the 400
                    // built by onErrorReturn goes straight to the reply built below, with desc
                    // null.
                    if (200 == code) {
                        String rsaPassword = RsaUtils.encrypt(password, response.getPayload().getPublicKey());
                        return ApiClient.signIn(signInCountry.getCode(), account, rsaPassword, keyPair.get("PUBLIC_KEY"));
                    }
                    // no server key: the init code goes on with no payload
                    ResponseEntity<SignInResponseEntity> result = new ResponseEntity<>();
                    result.setCode(code);
                    // Emits exactly one item and then completes, so map() runs once whichever
                    // branch was taken.
                    return Observable.create(emitter -> {
                        emitter.onNext(result);
                        emitter.onComplete();
                    });
                })
                .map(response -> toLoginResult(response, account, signInCountry, keyPair.get("PRIVATE_KEY")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Runs on the subscribing thread before the io work starts, so the loading
                        // dialog appears at once.
                        view.showLoading();
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        // Success means toLoginResult() set a user; the server's desc is passed
                        // along in either case.
                        view.onSignInResult(loginResult.getUser() != null, loginResult.getErrorInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Errors after the init step land here, including a failed sign-in request
                        // or an exception in map(), and report failure with no message.
                        view.onSignInResult(false, null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * As at sign-up, a user is set (and the session stored) only for code 200 when the token
     * decrypts and the user id is numeric.
     */
    private LoginResult toLoginResult(ResponseEntity<SignInResponseEntity> response, String account, CountryOrRegion signInCountry, String privateKey) {
        LoginResult loginResult = new LoginResult();
        loginResult.setErrorInfo(response.getDesc());
        // A non-200 reply keeps only desc, so the page shows the server's text or its generic
        // message.
        if (200 != response.getCode()) {
            return loginResult;
        }
        SignInResponseEntity payload = response.getPayload();
        // Decrypted with this attempt's private key, the partner of the public key sent with the
        // request.
        String token = RsaUtils.decrypt(payload.getToken(), privateKey);
        String userId = RsaUtils.decrypt(payload.getUserId(), privateKey);
        // A field that fails to decrypt, or a non-numeric id, leaves the user null, which the view
        // treats as failure even though desc is set.
        if (token != null && userId != null && StringUtils.isNumeric(userId)) {
            SpHelper.getInstance().putString(context, "sp_data", "sp_sid", payload.getSessionId());
            SpHelper.getInstance().putString(context, "sp_data", "sp_token", token);

            User user = new User();
            user.setId(Long.parseLong(userId));
            user.setName(payload.getUserName());
            user.setEmail(RsaUtils.decrypt(payload.getEmail(), privateKey));
            user.setCountryCode(payload.getCountryCode());
            user.setMobile(RsaUtils.decrypt(payload.getMobile(), privateKey));
            user.setCountryId(payload.getCountryId());

            DatabaseManager db = DatabaseManager.getInstance();
            // deleteAll() before each insert keeps a single row; start() relies on the account
            // table also holding one row, for unique().
            db.getUserStore().deleteAll();
            db.getUserStore().insertOrReplace(user);
            // The account row keeps what was typed and the country it was typed with, so the page
            // fills both in next time.
            db.getAccountStore().deleteAll();
            db.getAccountStore().insertOrReplace(new SignInAccount(0L, signInCountry.getId(), signInCountry.getCode(), signInCountry.getNameZh(),
                    signInCountry.getNamePy(), signInCountry.getNameEn(), account));

            // This runs on the io thread inside map(), before the view hears of the success.
            UserSession.copyUser(user);
            loginResult.setUser(user);
        }
        return loginResult;
    }
}
