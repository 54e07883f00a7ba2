/*
 * Combines a colour wheel with saturation and value bars, a row of favourite colour blocks, and a
 * scene view made of a round image and a brightness bar. It switches between the colour content
 * and the scene view with fade-and-scale animations. Touches are read in onTouchEvent and also
 * passed to a GestureDetector. A tap that starts and ends on the wheel centre confirms the colour.
 * A long press there starts a drag: a preview bubble follows the finger, shrinks over a favourite
 * block and drops its colour there on release. Results go out through the listener interfaces, and
 * a callback is skipped while its listener is unset.
 */
package com.norvilio.aicontrol.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

import com.bumptech.glide.Glide;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.SpecModeEntity;
import com.norvilio.aicontrol.model.DeviceCategory;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.util.TimeUtil;

import java.util.Locale;

public class StaticColorSelectLayout extends FrameLayout implements GestureDetector.OnGestureListener, ColorPicker.OnColorChangedWhileTouchUpListener {
    /**
     * Holds the last touch point, shifted up and left by half the preview size;
     * updatePreviewPosition places the bubble from it.
     */
    private int touchX;
    private int touchY;
    /**
     * Holds the bubble size in pixels, which is 50dp converted in init.
     */
    private int previewSize;
    private View imageWrap;
    private GestureDetectorCompat gestureDetector;
    private OnCenterEventListener centerEventListener;
    private DesiredModeLayout desiredLayout;
    private View desiredWrap;
    private ImageView centerImage;
    private ModeItemView previewView;
    private View contentLayout;
    private View colorWrap;
    private View centerImageLayout;
    private View brightnessWrap;
    /**
     * True from a long press on the wheel centre until the finger lifts or the gesture is
     * cancelled. While it is set, moves drag the preview.
     */
    private boolean inPickMode;
    /**
     * True while the preview is shrunk over a block. Shrink and restore therefore run once on
     * entering and once on leaving a block, not on every move.
     */
    private boolean previewShrunk;
    /**
     * Exact spec of twice previewSize, used for both of the preview's dimensions.
     */
    private int previewMeasureSpec;
    /**
     * Set on ACTION_DOWN when the press starts on the wheel centre. ACTION_UP confirms the colour
     * only if this is still set and the finger is still on the centre.
     */
    private boolean pressedOnPicker;
    private ColorPicker colorPicker;
    private SaturationBar saturationBar;
    private ValueBar valueBar;
    private MySeekBar brightnessBar;
    private OnColorValueChangedListener colorValueListener;
    private OnFavColorExistsListener favColorExistsListener;
    private OnBack2NormalColorListener back2NormalListener;
    private OnFavColorChangedListener favColorChangedListener;
    private OnBrightnessChangedListener brightnessListener;

    /**
     * Switches into the scene view in two stages. First the colour content fades out over 400 ms.
     * Only when that ends is the content hidden and the image wrap shown; then the round image
     * scales from 2 to 1 while it and the brightness bar fade in. Brightness and image are set
     * first, so they are ready when the view appears.
     */
    private void playSceneEnterAnimation(SpecModeEntity sceneEntity) {
        brightnessBar.setProgress(DeviceState.getBrightness());
        setImage(sceneEntity.getImagePath());

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 1.0f, 0.3f, 0.0f);
        alphaAnim.setDuration(400);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE makes contentLayout.isShown() false, which turns off the centre tap
                // and the long-press drag while the scene view shows.
                contentLayout.setVisibility(INVISIBLE);
                imageWrap.setVisibility(VISIBLE);
                ObjectAnimator brightnessAlpha = ObjectAnimator.ofFloat(brightnessWrap, "alpha", 0.0f, 0.3f, 1.0f);
                ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(centerImageLayout, "alpha", 0.0f, 0.3f, 1.0f);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(centerImageLayout, "scaleX", 2.0f, 1.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(centerImageLayout, "scaleY", 2.0f, 1.0f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(centerAlpha, scaleX, scaleY, brightnessAlpha);
                animSet.setDuration(400);
                animSet.setInterpolator(new DecelerateInterpolator());
                animSet.start();
            }
        });
        alphaAnim.setInterpolator(new AccelerateInterpolator());
        alphaAnim.start();
    }

    private void restorePreview() {
        // Springs back only when the scale is below 1, that is, after shrinkPreview or while the
        // preview is still growing.
        if (previewView.getScaleX() < 1.0f) {
            animatePreviewScale(previewView, previewView.getScaleX(), 1.0);
        }
    }

    /**
     * Each call creates a new SpringSystem and spring, and every update writes the spring value to
     * both scales. Tension 50 with friction 4 lets the scale overshoot before it settles.
     */
    private void animatePreviewScale(View view, double startValue, double endValue) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50.0, 4.0));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring updatedSpring) {
                float value = (float) updatedSpring.getCurrentValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        // The current value is set before the end value so the motion starts at startValue.
        spring.setCurrentValue(startValue);
        spring.setEndValue(endValue);
    }

    /**
     * Example with previewSize 100 px and a touch at (200, 300): onTouchEvent stores (150, 250),
     * and here the margins become left 100 and top 150. requestLayout makes the FrameLayout place
     * the bubble at the new margins.
     */
    private void updatePreviewPosition() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) previewView.getLayoutParams();
        layoutParams.leftMargin = touchX - previewSize / 2;
        layoutParams.topMargin = touchY - previewSize;
        previewView.setLayoutParams(layoutParams);
        requestLayout();
    }

    private void notifyBrightnessChanged(boolean fromUser, int progress) {
        // Only changes flagged as made by the user reach the listener.
        if (fromUser && brightnessListener != null) {
            brightnessListener.onBrightnessChanged(progress);
        }
    }

    /**
     * Reports the wheel's colour when a tap ends on the wheel centre.
     */
    private void notifyCenterColorConfirmed() {
        if (centerEventListener != null) {
            centerEventListener.onCenterColorConfirmed(colorPicker.getColor());
        }
    }

    /**
     * Runs when the scene image is tapped. The return animation goes through
     * ThreadUtils.runOnUiThread, and the listener gets the wheel colour read right after that
     * call.
     */
    private void handleBackToNormal() {
        ThreadUtils.runOnUiThread(() -> restoreSavedColor());
        if (back2NormalListener != null) {
            back2NormalListener.onBack2NormalColor(colorPicker.getColor());
        }
    }

    /**
     * Picking a favourite block sets the wheel to its colour and reports it the same way as a
     * wheel change. Row and column are not used.
     */
    private void onModeColorChanged(int row, int column, int color) {
        colorPicker.setColor(color);
        if (colorValueListener != null) {
            colorValueListener.onColorValueChanged(color);
        }
    }

    /**
     * Passes the row as the first argument and the colour as the second.
     */
    private void onFavColorBlockChanged(int row, int column, int color) {
        if (favColorChangedListener != null) {
            favColorChangedListener.onFavColorChanged(row, color);
        }
    }

    /**
     * Grows the bubble from zero to full size when a drag starts.
     */
    private void showPreview() {
        animatePreviewScale(previewView, 0.0, 1.0);
    }

    /**
     * Shrinks the bubble to 0.6 of its size while it is over a favourite block.
     */
    private void shrinkPreview() {
        animatePreviewScale(previewView, 1.0, 0.6);
    }

    public StaticColorSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Picks one of three layouts using TimeUtil's large- and small-screen checks, so every ID
        // looked up below must exist in all three layouts.
        int layoutId = TimeUtil.isLargeScreen(context) ? R.layout.lo_color_select_large :
                      (TimeUtil.isSmallScreen(context) ? R.layout.lo_color_select_s : R.layout.lo_color_select);
        View view = View.inflate(context, layoutId, this);

        // At density 3 this is 150 px, and the preview then measures 300 px square.
        previewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, context.getResources().getDisplayMetrics());
        previewMeasureSpec = MeasureSpec.makeMeasureSpec(previewSize * 2, MeasureSpec.EXACTLY);
        // The bubble is created in code and added after the inflated layout, so the FrameLayout
        // draws it on top. It stays GONE until a long press.
        previewView = new ModeItemView(context, false);
        previewView.setVisibility(GONE);
        previewView.setChecked(false);
        addView(previewView);

        colorPicker = (ColorPicker) view.findViewById(R.id.id_color_picker);
        colorPicker.setShowOldCenterColor(false);
        // Registers this class for the wheel's callback when a touch on it lifts.
        colorPicker.setOnColorChangedWhileTouchUpListener(this);
        
        saturationBar = (SaturationBar) view.findViewById(R.id.id_saturation_bar);
        // The bars are linked to the wheel so that changes on one show in the others.
        colorPicker.addSaturationBar(saturationBar);
        
        valueBar = (ValueBar) view.findViewById(R.id.id_value_bar);
        colorPicker.addValueBar(valueBar);

        centerImage = (ImageView) view.findViewById(R.id.id_center_img);
        centerImage.setOnClickListener(view2 -> onCenterImageClicked(view2));

        desiredWrap = view.findViewById(R.id.id_desired_wrap_lo);
        desiredLayout = (DesiredModeLayout) view.findViewById(R.id.id_desired_lo);
        desiredLayout.setOnModeClickListener((row, column, index) -> onModeColorChanged(row, column, index));
        desiredLayout.setOnBlockValueChangedListener((row, column, value) -> onFavColorBlockChanged(row, column, value));
        
        contentLayout = view.findViewById(R.id.id_content_lo);
        colorWrap = view.findViewById(R.id.id_color_wrap_lo);
        centerImageLayout = view.findViewById(R.id.id_center_img_lo);
        
        brightnessBar = (MySeekBar) view.findViewById(R.id.id_brightness);
        brightnessBar.setOnProgressChangeListener((fromUser, progress) -> notifyBrightnessChanged(fromUser, progress));
        
        imageWrap = view.findViewById(R.id.id_img_wrap_lo);
        brightnessWrap = view.findViewById(R.id.id_brightness_wrap_lo);
        gestureDetector = new GestureDetectorCompat(context, this);
        
        // The favourite blocks are reset after all their listeners are attached.
        resetDesiredMode();
    }

    private void resetDesiredMode() {
        desiredLayout.reset();
    }

    private boolean isPointInPicker(int x, int y) {
        // Coordinates must be relative to the wheel. Callers subtract colorPicker.getLeft() and
        // colorWrap.getTop() from this layout's event coordinates.
        return colorPicker.isPointInCenter(x, y);
    }

    private void setImage(String imagePath) {
        ThreadUtils.runOnUiThread(() -> loadCenterImage(imagePath));
    }

    /**
     * Reverses playSceneEnterAnimation. The wheel takes DeviceState's colour with full alpha, and
     * the image and brightness bar fade out while the image grows to 2. When that ends, the image
     * wrap becomes GONE and the colour content fades back in over 400 ms. setSceneMode checks for
     * that GONE state to choose the full enter animation next time.
     */
    private void restoreSavedColor() {
        colorPicker.setColor(DeviceState.getColor() | 0xff000000);
        
        ObjectAnimator brightnessAlpha = ObjectAnimator.ofFloat(brightnessWrap, "alpha", 1.0f, 0.3f, 0.0f);
        ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(centerImageLayout, "alpha", 1.0f, 0.3f, 0.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(centerImageLayout, "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(centerImageLayout, "scaleY", 1.0f, 2.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(centerAlpha, scaleX, scaleY, brightnessAlpha);
        animSet.setDuration(400);
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imageWrap.setVisibility(GONE);
                contentLayout.setVisibility(VISIBLE);
                ObjectAnimator alphaIn = ObjectAnimator.ofFloat(contentLayout, "alpha", 0.0f, 0.3f, 1.0f);
                alphaIn.setDuration(400);
                alphaIn.setInterpolator(new DecelerateInterpolator());
                alphaIn.start();
            }
        });
        animSet.start();
    }

    private void onCenterImageClicked(View view) {
        handleBackToNormal();
    }

    /**
     * Runs on the UI thread through setImage and loads the image as a circle crop with a
     * cross-fade.
     */
    private void loadCenterImage(String imagePath) {
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        Glide.with(getContext()).load(imagePath).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()).into(centerImage);
    }

    /**
     * Applies a saved state. The colour gets full alpha, for example 0x0033AA55 becomes
     * 0xFF33AA55, and the brightness is set. A scene mode of 208 or more also switches to the
     * scene view. Favourite colours are applied last.
     */
    public void restoreState(int color, int sceneMode, int brightness, SparseIntArray desiredColors) {
        colorPicker.setColor(color | 0xff000000);
        brightnessBar.setProgress(brightness);
        
        if (sceneMode >= 208) {
            SpecModeEntity sceneEntity = new SpecModeEntity();
            String pathFormat = DeviceState.getCategory() == DeviceCategory.SP503E.getCode() ? 
                "file:///android_asset/images/503/%d.jpg" : 
                "file:///android_asset/images/501/%d.jpg";
            // The image number is sceneMode minus 199, so mode 208 loads 9.jpg from the folder
            // chosen by device category.
            sceneEntity.setImagePath(String.format(Locale.US, pathFormat, Integer.valueOf(sceneMode - 200 + 1)));
            setSceneMode(sceneEntity);
        }
        
        applyDesiredColors(desiredColors);
    }

    /**
     * Keys 1 to 4 map to blocks 0 to 3, and each colour gets full alpha; other keys are skipped,
     * and null or empty input does nothing. For example, key 2 with 0x112233 sets block 1 to
     * 0xFF112233.
     */
    public void applyDesiredColors(SparseIntArray desiredColors) {
        if (desiredColors != null && desiredColors.size() > 0) {
            for (int i = 0; i < desiredColors.size(); i++) {
                int colorIndex = desiredColors.keyAt(i);
                if (colorIndex > 0 && colorIndex < 5) {
                    int color = desiredColors.get(colorIndex);
                    desiredLayout.setBlockColor(colorIndex - 1, color | 0xff000000);
                }
            }
        }
    }

    public int getColor() {
        return colorPicker.getColor();
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (contentLayout.isShown() && isPointInPicker((int) event.getX() - colorPicker.getLeft(), (int) event.getY() - colorWrap.getTop())) {
            inPickMode = true;
            pressedOnPicker = false;
            if (centerEventListener != null) {
                centerEventListener.onCenterPressStart();
            }
            previewView.setVisibility(VISIBLE);
            previewView.setColor(false, colorPicker.getColor());
            showPreview();
            // Places the bubble at the stored touch point before it is first drawn.
            updatePreviewPosition();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        previewView.measure(previewMeasureSpec, previewMeasureSpec);
    }

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        // The stored point is shifted by half the preview size, and updatePreviewPosition applies
        // its own offsets on top of it.
        touchX -= previewSize / 2;
        touchY -= previewSize / 2;
        
        int pickerX = (int) event.getX() - colorPicker.getLeft();
        int pickerY = (int) event.getY() - colorWrap.getTop();
        // The block layout sits inside desiredWrap, so both offsets are subtracted.
        int desiredX = (int) event.getX() - desiredWrap.getLeft() - desiredLayout.getLeft();
        int desiredY = (int) event.getY() - desiredWrap.getTop() - desiredLayout.getTop();
        
        // 0, 1, 2 and 3 are MotionEvent ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
        switch (event.getAction()) {
            case 0:
                pressedOnPicker = isPointInPicker(pickerX, pickerY);
                break;
            case 1:
                if (contentLayout.isShown() && pressedOnPicker && isPointInPicker(pickerX, pickerY)) {
                    notifyCenterColorConfirmed();
                }
                // A release after a drag hides the bubble and offers its colour to the block under
                // the finger.
                if (inPickMode) {
                    previewView.setVisibility(GONE);
                    // a drop that is not accepted means the color is already a favourite
                    if (!desiredLayout.dropColor(previewView.getColor(), desiredX, desiredY) && favColorExistsListener != null) {
                        favColorExistsListener.onFavColorExists();
                    }
                }
                // The flags are cleared on every release, so the next gesture starts fresh.
                pressedOnPicker = false;
                inPickMode = false;
                previewShrunk = false;
                break;
            case 3:
                // ACTION_CANCEL: a parent took the gesture, so the drag ends without a drop.
                previewView.setVisibility(GONE);
                pressedOnPicker = false;
                inPickMode = false;
                previewShrunk = false;
                break;
            case 2:
                // Moves matter only during a drag. The bubble follows the finger, shrinks once on
                // entering a block and grows back once on leaving.
                if (inPickMode) {
                    updatePreviewPosition();
                    if (desiredLayout.isOverBlock(desiredX, desiredY)) {
                        if (!previewShrunk) {
                            previewShrunk = true;
                            shrinkPreview();
                        }
                    } else if (previewShrunk) {
                        previewShrunk = false;
                        restorePreview();
                    }
                    break;
                }
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onColorChangedWhileTouchUp(int color) {
        if (colorValueListener != null) {
            colorValueListener.onColorValueChanged(color);
        }
    }

    public void setColor(int color) {
        // Sets the colour as given, without forcing full alpha as restoreState does.
        colorPicker.setColor(color);
    }

    public void setOnBack2NormalColorListener(OnBack2NormalColorListener listener) {
        back2NormalListener = listener;
    }

    public void setOnBrightnessChangedListener(OnBrightnessChangedListener listener) {
        brightnessListener = listener;
    }

    public void setOnCenterEventListener(OnCenterEventListener listener) {
        centerEventListener = listener;
    }

    public void setOnColorValueChangedListener(OnColorValueChangedListener listener) {
        colorValueListener = listener;
    }

    public void setOnFavColorChangedListener(OnFavColorChangedListener listener) {
        favColorChangedListener = listener;
    }

    public void setOnFavColorExistsListener(OnFavColorExistsListener listener) {
        favColorExistsListener = listener;
    }

    public void setSceneMode(SpecModeEntity sceneEntity) {
        // Null does nothing. While the colour content shows (image wrap GONE), the full enter
        // animation runs. When the scene view already shows, only the image is swapped: it fades
        // out while growing to 2, the new image is loaded, then it shrinks to 1 while fading in,
        // 400 ms each way.
        if (sceneEntity != null) {
            if (imageWrap.getVisibility() == GONE) {
                ThreadUtils.runOnUiThread(() -> playSceneEnterAnimation(sceneEntity));
            } else {
                ObjectAnimator centerAlpha = ObjectAnimator.ofFloat(centerImageLayout, "alpha", 1.0f, 0.3f, 0.0f);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(centerImageLayout, "scaleX", 1.0f, 2.0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(centerImageLayout, "scaleY", 1.0f, 2.0f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.playTogether(centerAlpha, scaleX, scaleY);
                animSet.setDuration(400);
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The new image is loaded while the old one is invisible, so the swap
                        // itself is not seen.
                        setImage(sceneEntity.getImagePath());
                        ObjectAnimator centerAlphaIn = ObjectAnimator.ofFloat(centerImageLayout, "alpha", 0.0f, 0.3f, 1.0f);
                        ObjectAnimator scaleXIn = ObjectAnimator.ofFloat(centerImageLayout, "scaleX", 2.0f, 1.0f);
                        ObjectAnimator scaleYIn = ObjectAnimator.ofFloat(centerImageLayout, "scaleY", 2.0f, 1.0f);
                        AnimatorSet animSetIn = new AnimatorSet();
                        animSetIn.playTogether(centerAlphaIn, scaleXIn, scaleYIn);
                        animSetIn.setDuration(400);
                        animSetIn.setInterpolator(new DecelerateInterpolator());
                        animSetIn.start();
                    }
                });
                animSet.setInterpolator(new AccelerateInterpolator());
                animSet.start();
            }
        }
    }

    public interface OnBrightnessChangedListener {
        void onBrightnessChanged(int progress);
    }

    public interface OnFavColorChangedListener {
        void onFavColorChanged(int row, int column);
    }

    public interface OnBack2NormalColorListener {
        void onBack2NormalColor(int color);
    }

    public interface OnFavColorExistsListener {
        void onFavColorExists();
    }

    /**
     * Both callbacks come from the wheel centre: press start on a long press there, and
     * confirmation on a tap there.
     */
    public interface OnCenterEventListener {
        void onCenterColorConfirmed(int color);
        void onCenterPressStart();
    }

    public interface OnColorValueChangedListener {
        void onColorValueChanged(int color);
    }
}
