/*
 * Landing screen before sign-in: shows a background image, applies bundled fonts to the title and
 * two slogans, and sends its two buttons to the sign-in and sign-up screens. initView creates the
 * splash presenter, which passes itself back through onResult, and then starts it. The presenter
 * runs a one-time data import while this screen shows and hides the loading dialog for it.
 */
package com.norvilio.aicontrol.activity.splash;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.signin.SignInActivity;
import com.norvilio.aicontrol.activity.signup.SignUpActivity;
import com.norvilio.aicontrol.base.BaseActivity;
import com.norvilio.aicontrol.util.DialogUtils;

public class SignInSplashActivity extends BaseActivity implements SplashView {

    private ImageView bgImage;

    /**
     * Assigned only in onResult, which the presenter's constructor calls.
     */
    private SplashPresenter presenter;

    @Override
    public void showLoading() {
        DialogUtils.showLoading(this);
    }

    private void openSignInPage() {

        Intent intent = new Intent(appContext, SignInActivity.class);
        startActivity(intent);
    }

    private void openSignUpPage() {
        Intent intent = new Intent(appContext, SignUpActivity.class);
        startActivity(intent);
    }

    private void onSignInClicked(View view) {
        openSignInPage();
    }

    private void onSignUpClicked(View view) {
        openSignUpPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lo_sign_in_splash_act;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initView() {
        // The new instance is not kept here; its constructor calls onResult, which fills
        // presenter, so the next line can start it.
        new SplashPresenterImpl(appContext, this);
        presenter.start();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        bgImage = findViewById(R.id.id_bg);

        // centerInside keeps the whole image visible, unlike the centerCrop used on the sign-up
        // screen.
        RequestOptions options = new RequestOptions().centerInside();
        Glide.with(appContext)
            .load(R.drawable.bg_fairy_light)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(bgImage);

        TextView tvTitle = findViewById(R.id.id_title);
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "font/aleo-bold-webfont.ttf"));

        TextView tvSlogan1 = findViewById(R.id.id_slogan_1);
        TextView tvSlogan2 = findViewById(R.id.id_slogan_2);
        tvSlogan1.setTypeface(Typeface.createFromAsset(getAssets(), "font/aleo-lightitalic-webfont.ttf"));
        tvSlogan2.setTypeface(Typeface.createFromAsset(getAssets(), "font/aleo-lightitalic-webfont.ttf"));

        View signIn = findViewById(R.id.id_sign_in_btn);
        signIn.setOnClickListener( (v) -> { this.onSignInClicked(v); });

        View signUp = findViewById(R.id.id_sign_up_btn);
        signUp.setOnClickListener( (v) -> { this.onSignUpClicked(v); });
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissLoading();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen through the base helper instead of the default back handling.
        finishWithAnimation(false);
    }

    /**
     * Receives the presenter from SplashPresenterImpl's constructor; this is the only assignment
     * of presenter in this class.
     */
    @Override
    public void onResult(SplashPresenter presenter) {
        this.presenter = presenter;
    }
}
