/*
 * Changes the password in a reactive chain: it fetches an init payload, encrypts the new password
 * with the server's public key, then sends it with the token and a freshly generated client public
 * key. A failed fetch or a missing token becomes an entity carrying a non-200 code, while other
 * errors reach onError. Network work is subscribed on the io scheduler and observed on the main
 * thread, so the view's onPasswordChanged runs there.
 */
package com.norvilio.aicontrol.password.create;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.norvilio.aicontrol.entity.InitPayloadEntity;
import com.norvilio.aicontrol.entity.ResponseEntity;
import com.norvilio.aicontrol.network.ApiClient;
import com.norvilio.aicontrol.util.RsaUtils;
import com.norvilio.aicontrol.util.SpHelper;

import java.util.Map;

public class PasswordPresenterImpl implements PasswordPresenter {

    private Context context;
    private PasswordView view;
    /**
     * Set by setToken; while null, submitNewPassword sends no password.
     */
    private String token;

    public PasswordPresenterImpl(Context context, PasswordView view) {
        this.context = context;
        this.view = view;
        view.attachPresenter(this);
    }
    
    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void submitNewPassword(String password) {
        // A new key pair is made on each submit; its private half is stored through SpHelper under
        // "sp_sign_in_up_private_key", and its public half goes with the request.
        Map<String, String> keyPair = RsaUtils.generateKeyPair(1024);
        SpHelper.getInstance().putString(context, "sp_data", "sp_sign_in_up_private_key", keyPair.get("PRIVATE_KEY"));

        ApiClient.getInitPayload(15)
                .onErrorReturn(error -> {
                    error.printStackTrace();
                    ResponseEntity<InitPayloadEntity> result = new ResponseEntity<>();
                    // A failed fetch becomes a code-400 entity, so the chain continues into the
                    // flatMap instead of ending in onError.
                    result.setCode(400);
                    result.setDesc(null);
                    return result;
                }).flatMap(response -> {
                    int code = response.getCode();
                    if (200 == code && token != null) {
                        InitPayloadEntity payloadEntity = response.getPayload();
                        // Encrypted with the public key from the fetched payload, not with the
                        // generated pair.
                        String rsaPassword = RsaUtils.encrypt(password, payloadEntity.getPublicKey());
                        return ApiClient.modifyPassword(token, rsaPassword, keyPair.get("PUBLIC_KEY"));
                    }
                    // Otherwise the original code is passed on in an entity with no payload; a 200
                    // without a token sent nothing, so it goes on as a failure (400)
                    ResponseEntity<String> result = new ResponseEntity<>();
                    result.setCode(200 == code ? 400 : code);
                    return Observable.create(emitter -> {
                        emitter.onNext(result);
                        emitter.onComplete();
                    });
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseEntity<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(ResponseEntity<String> entity) {
                        // Only code 200 counts as success; the 400 from a failed fetch or a
                        // missing token lands in the else branch.
                        if (200 == entity.getCode()) {
                            view.onPasswordChanged(true, null);
                        } else {
                            // The payload of a failed answer is passed as tips; entities built in
                            // the flatMap have no payload set.
                            view.onPasswordChanged(false, entity.getPayload());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onPasswordChanged(false, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
