/*
 * Runs the sign-up flow as step fragments, shown one at a time in the content container over a
 * cropped background image. initData loads the background, stores the fragment manager and shows
 * the first step. showFragment is public and swaps in any later step. Touching the background or
 * content area hides the soft keyboard. Back always returns to the sign-in splash screen in a
 * cleared task.
 */
package com.norvilio.aicontrol.activity.signup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.splash.SignInSplashActivity;
import com.norvilio.aicontrol.base.ToolbarActivity;
import com.norvilio.aicontrol.ui.StepFragmentFactory;

/**
 * Sign-up page hosting the step fragments.
 */
public class SignUpActivity extends ToolbarActivity {

  /**
   * Assigned in initData; showFragment dereferences it, so no step can be shown before initData
   * has run.
   */
  private FragmentManager fragmentManager;

  @Override
  protected boolean isBackEnabled() {
    return true;
  }

  /**
   * Asks StepFragmentFactory for the step's fragment and replaces whatever is in the content
   * container; a step it returns null for leaves the screen unchanged. With fromEnd true the new
   * step slides in from the right and the old one out to the left, with the mirrored pair for
   * pops. The transaction is not added to the back stack, so popping it cannot bring back the
   * previous step.
   */
  public void showFragment(int step, Bundle args, boolean fromEnd) {
    Fragment fragment = StepFragmentFactory.createAccountFragment(step);
    if (fragment != null) {
      fragment.setArguments(args);
      FragmentTransaction transaction;
      if (fromEnd) {
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
                    R.anim.slide_left_in, R.anim.slide_right_out);
      } else {
        transaction = fragmentManager.beginTransaction();
      }
      transaction.replace(R.id.id_content, fragment);
      transaction.commit();
    }
  }

  public void showFragmentDefault(int step, boolean animation) {
    showFragment(step, null, animation);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.lo_sign_up_act;
  }

  @Override
  public boolean isImmersive() {
    return true;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void initView() {

  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void initData(Bundle savedInstanceState) {

    RequestOptions options = new RequestOptions().centerCrop();
    Glide.with(appContext)
        .load(R.drawable.bg_fairy_light_2)
        .apply(options)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into((ImageView) findViewById(R.id.id_bg));

    fragmentManager = getSupportFragmentManager();
    // fragmentManager must be set before this call because showFragment uses it; the flow opens on
    // step 7 with no slide animation.
    showFragmentDefault(7, false);

    // Hide the soft keyboard when the background or content area is touched.
    View frameLayout = findViewById(R.id.id_content);
    findViewById(R.id.id_bg_wrap_lo).setOnTouchListener(this::hideKeyboardOnTouch);
    frameLayout.setOnTouchListener(this::hideKeyboardOnTouch);
  }

  @Override
  public void onBackPressed() {
    // super is not called, so back always leaves sign-up; the flags clear the current task before
    // the splash screen starts.
    Intent intent = new Intent(appContext, SignInSplashActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivityWithAnimation(intent, false);
    overridePendingTransition(R.anim.activity_backward_enter, R.anim.activity_backward_exit);
  }

  /**
   * Acts only when the focused view is an EditText. The hide result becomes the listener's return
   * value, so a true result consumes the touch and false lets it pass on.
   */
  private boolean hideKeyboardOnTouch(View v, MotionEvent event) {

    boolean result = false;
    View view = getCurrentFocus();

    if (view instanceof EditText) {
      result = hideSoftKeyboard(this, view);
    }

    return result;
  }

  private boolean hideSoftKeyboard(Context context, View view) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
    return null != imm && imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @Override
  protected String getToolbarTitle() {
    return "";
  }

}
