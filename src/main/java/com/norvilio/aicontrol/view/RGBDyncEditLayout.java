/*
 * A FrameLayout that switches between two panels using fade animations. The content panel holds a
 * color picker with saturation and value bars, plus a row of favourite color blocks. The image
 * panel shows a circle-cropped asset picture for the current spec mode, along with scene controls
 * for color, brightness, speed and two mirrored sensitivity bars. initViews inflates the layout
 * and wires each control to a private handler, and every handler forwards to a listener set
 * through a public setter, null-checked at each call. onTouchEvent tracks a long press on the
 * picker center and drags a floating ModeItemView whose color is dropped onto a favourite block on
 * release.
 */
package com.norvilio.aicontrol.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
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
import com.larswerkman.holocolorpicker.HorColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.entity.SpecModeEntity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.util.ThreadUtils;
import com.norvilio.aicontrol.util.TimeUtil;

import java.util.Locale;
import java.util.Objects;

public class RGBDyncEditLayout extends FrameLayout implements
        GestureDetector.OnGestureListener, ColorPicker.OnColorChangedWhileTouchUpListener, HorColorPicker.OnTouchUpListener {
    /**
     * Exclusive upper bound on the favourite-color keys that applyDesiredModes accepts, so keys 1
     * to 4 reach blocks 0 to 3.
     */
    private static final int DESIRED_BLOCK_N = 5;

    private GestureDetectorCompat touchHelper;  /*手势*/

    /**
     * The latest touch point minus half of baseSize on each axis, written by onTouchEvent on every
     * event and read by layoutDragView.
     */
    private int dragX, dragY;   /*长按拖动*/
    /**
     * baseSize is 50dp converted to pixels; measureSpec is an EXACTLY spec of twice that, used to
     * keep the drag view square.
     */
    private int baseSize, measureSpec;

    private ModeItemView dragView;   /*长按拖动布局*/
    /**
     * inDesiredArea is true while a drag hovers over a favourite block. pressing is true from a
     * long press on the picker center until up or cancel. pressInside records that the touch went
     * down on the picker center and has not turned into a long press.
     */
    private boolean inDesiredArea, pressing, pressInside;
    private View imageWrapView, colorWrapView, editView, centerImageView, contentView;  /*内容布局*/

    private ColorPicker colorPicker;
    private SaturationBar saturationBar;
    private ValueBar valueBar;
    private ImageView centerImage;
    private CenterEventListener centerEventListener;
    //返回布局
    private View returnView;

    /**
     * Path of the picture shown or being loaded, compared in applySpecEntity so the swap animation
     * is skipped when the same picture is requested again.
     */
    private String currentImagePath;

    /*用户期望模式*/
    private View desiredWrapView;
    private DesiredModeLayout desiredModeLayout;

    /*更新滑动条，还原等*/
    private View sceneMusicView, sceneColorView, sceneProgressView;
    private View dyncProgressView;
    private HorColorPicker sceneColorPicker;
    private SaturationBar sceneSaturationBar;
    private MySeekBar brightnessBar, speedBar, sensitivityBar1, sensitivityBar2;

    private ColorValueListener colorValueListener;
    private ModeSelectLayout.OnColorChangedListener colorChangedListener;
    private BrightnessListener brightnessListener;
    private SpeedListener speedListener;
    private ModeSelectLayout.OnSensitivityChangedListener sensitivityListener;
    private FavColorListener favColorListener;

    public RGBDyncEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The coordinates must already be relative to the picker; callers subtract the picker's left
     * and the color wrapper's top.
     */
    private boolean isTouchInPicker(int x, int y) {
        return colorPicker.isPointInCenter(x, y);
    }

    /**
     * Runs in two stages. First the content panel fades out over 400 ms with acceleration. Only
     * when that ends is the content panel made invisible and the image wrapper shown; then the
     * image fades in while shrinking from 2x to 1x, together with the edit and progress views,
     * over 400 ms with deceleration.
     */
    private void playImageShowAnimation() {
        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f, 0.3f, 0f);
        //1.控件渐变消失
        contentAlpha.setDuration(400L);
        contentAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                contentView.setVisibility(View.INVISIBLE);
                imageWrapView.setVisibility(View.VISIBLE);

                ObjectAnimator editAlpha = ObjectAnimator.ofFloat(editView, "alpha", 0f, 0.3f, 1f);
                ObjectAnimator progressAlpha = ObjectAnimator.ofFloat(dyncProgressView, "alpha", 0f, 0.3f, 1f);
                //2.图片渐变显示
                ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(centerImageView, "alpha", 0f, 0.3f, 1f);
                ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(centerImageView, "scaleX", 2f, 1f);
                ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(centerImageView, "scaleY", 2f, 1f);

                AnimatorSet set = new AnimatorSet();
                set.playTogether(imageAlpha, imageScaleX, imageScaleY, progressAlpha, editAlpha);
                set.setDuration(400);
                set.setInterpolator(new DecelerateInterpolator());
                set.start();
            }
        });
        contentAlpha.setInterpolator(new AccelerateInterpolator());
        contentAlpha.start();
    }

    /**
     * Loading is handed to ThreadUtils.runOnUiThread, and loadImage does the Glide request.
     */
    private void setImage(String path) {
        ThreadUtils.runOnUiThread(() -> loadImage(path));
    }

    private void loadImage(String path) {
        // Glide crops the picture to a circle and cross-fades it over the drawable already in
        // centerImage.
        RequestOptions options = new RequestOptions().transform(new CircleCrop());
        Glide.with(getContext())
                .load(path)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(centerImage);
    }

    public void setOnBack2NormalColorListener(BackToNormalListener listener) {
    }

    public void setOnBrightnessChangedListener(BrightnessListener listener) {
        brightnessListener = listener;
    }

    public void setOnCenterEventListener(CenterEventListener l) {
        this.centerEventListener = l;
    }

    public void setOnColorChangedListener(ModeSelectLayout.OnColorChangedListener l) {
        this.colorChangedListener = l;
    }

    public void setOnColorValueChangedListener(ColorValueListener l) {
        this.colorValueListener = l;
    }

    public void setOnFavColorChangedListener(FavColorListener l) {
        this.favColorListener = l;
    }

    public void setOnSensitivityChangedListener(ModeSelectLayout.OnSensitivityChangedListener l) {
        this.sensitivityListener = l;
    }

    public void setOnSpeedChangedListener(SpeedListener l) {
        this.speedListener = l;
    }

    /**
     * The edit button is shown only when isRGB2 is true. The path is stored before loading so that
     * applySpecEntity can later compare against it, and then the whole content-to-image transition
     * plays.
     */
    private void applyEntityImage(boolean isRGB2, SpecModeEntity entity) {
        if (isRGB2) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }
        setImage(currentImagePath = entity.getImagePath());
        startImageAnimation();
    }

    private void startImageAnimation() {
        ThreadUtils.runOnUiThread(this::playImageShowAnimation);
    }

    /**
     * Mirror of playImageShowAnimation: the image, edit and progress views fade out while the
     * image grows from 1x to 2x, then the image wrapper is hidden and the content panel fades back
     * in.
     */
    private void animateToContent() {
        ObjectAnimator editAlpha = ObjectAnimator.ofFloat(editView, "alpha", 1f, 0.3f, 0f);
        ObjectAnimator progressAlpha = ObjectAnimator.ofFloat(dyncProgressView, "alpha", 1f, 0.3f, 0f);
        ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(centerImageView, "alpha", 1f, 0.3f, 0f);
        ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(centerImageView, "scaleX", 1f, 2f);
        ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(centerImageView, "scaleY", 1f, 2f);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(imageAlpha, imageScaleX, imageScaleY, progressAlpha, editAlpha);
        set.setDuration(400);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE, not INVISIBLE, is the state applySpecEntity tests to decide that the next
                // entity must replay the whole content-to-image transition.
                imageWrapView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 0.3f, 1f);
                contentAlpha.setDuration(400);
                contentAlpha.setInterpolator(new DecelerateInterpolator());
                contentAlpha.start();
            }
        });
        set.start();
    }

    private void showContentPanel() {
        // The visibility check keeps a repeated edit tap from replaying the fade while the content
        // panel is already up.
        if (contentView.getVisibility() != View.VISIBLE) {
            ThreadUtils.runOnUiThread(this::animateToContent);
        }
    }


    private void applySceneMode(int value) {
        // Resetting first means whichever scene panel appears starts from DeviceState's color and
        // brightness.
        resetSceneControls();
        // Only exactly 218 selects the color panel; 217 or 219 fall to the else branch and, being
        // 216 or more, get the music panel, while 205 gets the progress panel.
        if (value == 218) {
            sceneProgressView.setVisibility(View.GONE);
            sceneMusicView.setVisibility(View.GONE);
            sceneColorView.setVisibility(View.VISIBLE);
        } else {
            // values below 216 show the progress panel, the others the music panel
            boolean showProgress = value < 216;
            sceneProgressView.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            sceneMusicView.setVisibility(showProgress ? View.GONE : View.VISIBLE);
            sceneColorView.setVisibility(View.GONE);
        }
    }

    /**
     * Splits one color across the two scene controls: its saturation goes to the saturation bar,
     * and its hue at full saturation and value goes to the horizontal picker. For 0xFF8080, the
     * saturation is (255-128)/255, about 0.5, and the picker gets pure red 0xFFFF0000.
     */
    private void applySceneColor(int color) {
        float[] hsvs = new float[3];
        // Alpha is forced opaque so callers may pass bare RGB values.
        color |= 0xFF000000;
        Color.colorToHSV(color, hsvs);
        sceneSaturationBar.setSaturation(hsvs[1]);
        hsvs[1] = 1;
        hsvs[2] = 1;
        int pureColor = Color.HSVToColor(hsvs) | 0xFF000000;
        sceneColorPicker.setColor(pureColor);
        // The bar is given the picker's color read back after setColor, so it follows the hue just
        // applied.
        sceneSaturationBar.setColor(sceneColorPicker.getCurColor());
    }

    private void resetSceneControls() {
        applySceneColor(DeviceState.getColor() | 0xFF000000);
        brightnessBar.setProgress(DeviceState.getBrightness());
    }

    /**
     * Places the drag view's top-left corner from dragX and dragY, which already subtract half of
     * baseSize, while the view is 2*baseSize square. With baseSize 100 px, a touch at (400, 600)
     * gives dragX 350 and dragY 550, then margins 300 and 450. That centers the view horizontally
     * on the finger, with its center half a baseSize above it.
     */
    private void layoutDragView() {
        // The cast holds because dragView was added to this FrameLayout with addView, and
        // FrameLayout's layout params extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dragView.getLayoutParams();
        lp.leftMargin = dragX - baseSize / 2;
        lp.topMargin = dragY - baseSize;
        dragView.setLayoutParams(lp);
        requestLayout();
    }

    /**
     * Only changes flagged fromUser are forwarded, unlike the sensitivity handlers, which forward
     * every change along with its flag.
     */
    private void notifyBrightnessChanged(boolean fromUser, int progress) {
        if (fromUser && brightnessListener != null) {
            brightnessListener.onBrightnessChanged(progress);
        }
    }

    /**
     * Reports the main picker's color; ACTION_UP calls this only for a short press that began and
     * ended on the picker center.
     */
    private void notifyCenterColor() {
        if (centerEventListener != null) {
            centerEventListener.onCenterColorChanged(colorPicker.getColor());
        }
    }

    private void showDragView() {
        // Pops the drag view in from scale 0 to 1 with a spring.
        animateDragScale(dragView, 0, 1);
    }

    private void shrinkDragView() {
        // Used when a drag enters a favourite block.
        animateDragScale(dragView, 1, 0.6);
    }

    /**
     * Springs back from the current scale, which may be partway through an animation, and does
     * nothing when the scale is already 1 or more.
     */
    private void restoreDragViewScale() {
        if (dragView.getScaleX() < 1) {
            animateDragScale(dragView, dragView.getScaleX(), 1);
        }
    }

    /**
     * Each call builds a new SpringSystem and spring. The current value is set before the end
     * value so the spring moves from startScale toward endScale, and every update writes the value
     * to both scale axes.
     */
    private void animateDragScale(final View view, double startScale, double endScale) {
        Spring spring = SpringSystem.create().createSpring();
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(50, 4);
        spring.setSpringConfig(config);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float scale = (float) spring.getCurrentValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        spring.setCurrentValue(startScale);
        spring.setEndValue(endScale);
    }

    /**
     * Null entities are ignored; otherwise the scene panel is updated first and the image then
     * follows one of three paths. If the image wrapper is GONE, the whole content-to-image
     * transition runs through applyEntityImage. If the wrapper is showing and the path differs,
     * the picture zooms out, is swapped and zooms back in. If the path is unchanged, nothing more
     * happens.
     */
    private void applySpecEntity(final SpecModeEntity entity, final boolean isRGB2) {
        if (entity == null) return;
        applySceneMode(entity.getValue());
        if (imageWrapView.getVisibility() == View.GONE) {
            ThreadUtils.runOnUiThread(() -> applyEntityImage(isRGB2, entity));
        } else {
            // Objects.equals treats two null paths as equal and a single null as different without
            // throwing.
            if (!Objects.equals(currentImagePath, entity.getImagePath())) {
                ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(centerImageView, "alpha", 1f, 0.3f, 0f);
                ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(centerImageView, "scaleX", 1f, 2f);
                ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(centerImageView, "scaleY", 1f, 2f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(imageAlpha, imageScaleX, imageScaleY);
                set.setDuration(400);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The path is recorded only once the zoom-out ends, so the old picture
                        // stays until it is hidden.
                        currentImagePath = entity.getImagePath();
                        setImage(currentImagePath);//1.设置图片
                        if (isRGB2) {//2.判断是否显示
                            editView.setVisibility(View.VISIBLE);
                        } else {
                            editView.setVisibility(View.GONE);
                        }
                        //3.渐变动画
                        ObjectAnimator imageAlpha = ObjectAnimator.ofFloat(centerImageView, "alpha", 0f, 0.3f, 1f);
                        ObjectAnimator imageScaleX = ObjectAnimator.ofFloat(centerImageView, "scaleX", 2f, 1f);
                        ObjectAnimator imageScaleY = ObjectAnimator.ofFloat(centerImageView, "scaleY", 2f, 1f);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(imageAlpha, imageScaleX, imageScaleY);
                        set.setDuration(400);
                        set.setInterpolator(new DecelerateInterpolator());
                        set.start();
                    }
                });
                set.setInterpolator(new AccelerateInterpolator());
                set.start();
            }
        }
    }

    private void onEditClick(View view) {
        // Tapping edit brings the content panel back.
        onEditAction();
    }

    private void onEditAction() {
        showContentPanel();
    }

    /**
     * User changes are copied into the first sensitivity bar so both bars show one value, and
     * every change is forwarded with its flag. Copying only user changes stops the copy from
     * bouncing back, provided MySeekBar flags programmatic setProgress as not from the user.
     */
    private void onSensitivity2Changed(boolean fromUser, int progress) {
        if (fromUser) {
            sensitivityBar1.setProgress(progress);
        }
        if (sensitivityListener != null) {
            sensitivityListener.onSensitivityChanged(fromUser, progress);
        }
    }

    /**
     * A tapped favourite block's color becomes the main picker color and is reported as a color
     * value change.
     */
    private void onDesiredModeClick(int position, int group, int color) {
        colorPicker.setColor(color);
        if (colorValueListener != null) {
            colorValueListener.onColorValueChanged(color);
        }
    }

    private void onDesiredBlockChanged(int position, int group, int color) {
        if (favColorListener != null) {
            // Forwards the block position and color that desiredModeLayout reports when a block's
            // value changes.
            favColorListener.onFavColorSelected(position, color);
        }
    }

    private void onReturnClick(View view) {
        // Replays the content-to-image transition without checking which panel is currently
        // showing.
        refreshImageAnimation();
    }

    private void refreshImageAnimation() {
        startImageAnimation();
    }

    /**
     * Like brightness, speed reaches its listener only for user changes.
     */
    private void onSpeedProgressChanged(boolean fromUser, int progress) {
        if (fromUser && speedListener != null) {
            speedListener.onSpeedChanged(progress);
        }
    }

    /**
     * Mirror of onSensitivity2Changed, copying user changes into the second bar.
     */
    private void onSensitivity1Changed(boolean fromUser, int progress) {
        if (fromUser) {
            sensitivityBar2.setProgress(progress);
        }
        if (sensitivityListener != null) {
            sensitivityListener.onSensitivityChanged(fromUser, progress);
        }
    }

    private void initViews(Context context) {
        // The large-screen layout is chosen when TimeUtil.isLargeScreen returns true. The drag
        // view is created in code and added after inflation, so FrameLayout draws it above the
        // inflated content. initDefaultScene runs last because it needs desiredModeLayout and
        // editView already found.
        View rootView = inflate(context, TimeUtil.isLargeScreen(context) ? R.layout.lo_rgb_dync_edit_large : R.layout.lo_rgb_dync_edit, this);
        //drag view
        baseSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50, context.getResources().getDisplayMetrics());

        measureSpec = MeasureSpec.makeMeasureSpec(baseSize * 2, MeasureSpec.EXACTLY);

        dragView = new ModeItemView(context, false);
        dragView.setVisibility(View.GONE);
        dragView.setChecked(false);
        addView(dragView);
        //colorPicker
        colorPicker = rootView.findViewById(R.id.id_color_picker);
        colorPicker.setShowOldCenterColor(false);
        // Color changes from the main picker arrive at onColorChangedWhileTouchUp and go on to
        // colorValueListener.
        colorPicker.setOnColorChangedWhileTouchUpListener(this);
        //saturationBar
        saturationBar = rootView.findViewById(R.id.id_saturation_bar);
        colorPicker.addSaturationBar(saturationBar);
        //valueBar
        valueBar = rootView.findViewById(R.id.id_value_bar);
        colorPicker.addValueBar(valueBar);
        centerImage = rootView.findViewById(R.id.id_center_img);
        /*用户期望模式*/
        desiredWrapView = rootView.findViewById(R.id.id_desired_wrap_lo);
        desiredModeLayout = rootView.findViewById(R.id.id_desired_lo);
        desiredModeLayout.setOnModeClickListener((p, g, c) -> onDesiredModeClick(p, g, c));

        desiredModeLayout.setOnBlockValueChangedListener((p, g, c) -> onDesiredBlockChanged(p, g, c));
        contentView = rootView.findViewById(R.id.id_content_lo);
        imageWrapView = rootView.findViewById(R.id.id_img_wrap_lo);
        colorWrapView = rootView.findViewById(R.id.id_color_wrap_lo);
        centerImageView = rootView.findViewById(R.id.id_center_img_lo);
        editView = rootView.findViewById(R.id.id_edit_lo);
        editView.setOnClickListener(v -> onEditClick(v));
        returnView = rootView.findViewById(R.id.id_return_lo);
        returnView.setOnClickListener(v -> onReturnClick(v));

        // The detector calls back into this view; onLongPress is the callback that starts a drag.
        touchHelper = new GestureDetectorCompat(context, this);

        dyncProgressView = rootView.findViewById(R.id.id_dync_progress_lo);
        sceneMusicView = rootView.findViewById(R.id.id_scene_music_sen_lo_1);
        sceneProgressView = rootView.findViewById(R.id.id_scene_progress_lo);
        sceneColorView = rootView.findViewById(R.id.id_scene_color_lo);

        brightnessBar = rootView.findViewById(R.id.id_scene_brightness);
        brightnessBar.setOnProgressChangeListener((f, p) -> notifyBrightnessChanged(f, p));

        speedBar = rootView.findViewById(R.id.id_scene_speed);
        speedBar.setOnProgressChangeListener((f, p) -> onSpeedProgressChanged(f, p));

        sensitivityBar1 = rootView.findViewById(R.id.id_scene_sensitivity_1);
        sensitivityBar1.setOnProgressChangeListener((f, p) -> onSensitivity1Changed(f, p));

        sensitivityBar2 = rootView.findViewById(R.id.id_scene_sensitivity_2);
        sensitivityBar2.setOnProgressChangeListener((f, p) -> onSensitivity2Changed(f, p));

        sceneColorPicker = rootView.findViewById(R.id.id_scene_color_picker);
        sceneSaturationBar = rootView.findViewById(R.id.id_scene_saturation_bar);
        // The scene picker and its saturation bar are linked both ways, and the picker's touch-up
        // arrives at onTouchUp and goes on to colorChangedListener.
        sceneColorPicker.setSaturationBar(this.sceneSaturationBar);
        sceneSaturationBar.setColorPicker(this.sceneColorPicker);
        sceneColorPicker.setOnTouchUpListener(this);
        initDefaultScene();
    }

    private void initDefaultScene() {
        desiredModeLayout.reset();
        editView.setVisibility(View.GONE);
        int defaultIndex = 1;
        // Image index 1 is the same picture applySpecModeValue picks for spec mode 200.
        setImage(currentImagePath = String.format(Locale.US, "file:///android_asset/images/503/%d.jpg", defaultIndex));
    }

    @Override
    public void onColorChangedWhileTouchUp(int color) {
        if (colorValueListener != null) {
            colorValueListener.onColorValueChanged(color);
        }
    }

    public void applySpecModeValue(int specMode) {
        final SpecModeEntity entity = new SpecModeEntity();
        // Worked example: specMode 205 gives imgIndex 6 and a path ending in 6.jpg; 205 lies
        // within 204 to 207, so the edit button is shown, and applySceneMode shows the progress
        // panel.
        int imgIndex = specMode - 200 + 1;
        String path = String.format(Locale.US, "file:///android_asset/images/503/%d.jpg", imgIndex);
        entity.setImagePath(path);
        entity.setValue(specMode);
        applySpecEntity(entity, specMode >= 204 && specMode <= 207);
    }

    @Override
    public void onTouchUp(int color) {
        if (colorChangedListener != null) {
            colorChangedListener.onColorChanged(color);
        }
    }

    public void applySpecModeEntity(SpecModeEntity entity) {
        // The entity must not be null here, since getValue runs before applySpecEntity's null
        // check; the range test matches applySpecModeValue, but the entity's own image path is
        // kept.
        final int value = entity.getValue();
        applySpecEntity(entity, value >= 204 && value <= 207);
    }

    /**
     * Restores the main picker forced opaque, then the scene color, spec mode, favourite blocks
     * and bars from DeviceState, with both sensitivity bars getting the same value.
     * applySpecModeValue also calls applySceneMode, whose reset re-applies DeviceState's color and
     * brightness to the scene controls.
     */
    public void restoreSceneState(int color, int specMode, SparseIntArray favColors) {
        colorPicker.setColor(0xFF000000 | color);
        applySceneColor(color);
        applySpecModeValue(specMode);
        applyDesiredModes(favColors);
        brightnessBar.setProgress(DeviceState.getBrightness());
        speedBar.setProgress(DeviceState.getSpeed());
        sensitivityBar1.setProgress(DeviceState.getMusicSensitivity());
        sensitivityBar2.setProgress(DeviceState.getMusicSensitivity());
    }

    /**
     * A null or empty map changes nothing, and keys 0 or 5 and above are skipped. For example, key
     * 3 with 0x00FF00 sets block 2 to 0xFF00FF00.
     */
    public void applyDesiredModes(SparseIntArray favColors) {
        if (favColors != null && favColors.size() > 0) {
            for (int i = 0; i < favColors.size(); i++) {
                int key = favColors.keyAt(i);
                if (key > 0 && key < DESIRED_BLOCK_N) {
                    int c = favColors.get(key);
                    desiredModeLayout.setBlockColor(key - 1, c | 0xFF000000);
                }
            }

        }
    }

    public int getColor() {
        // Returns the main picker's color, not the scene picker's.
        return colorPicker.getColor();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here does not lose the gesture, because onTouchEvent itself returns true
        // and keeps feeding the detector, which can still raise onLongPress.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // A long press counts only when the content panel is on screen and the press lies in the
        // picker center, using the same relative coordinates as onTouchEvent.
        if (contentView.isShown()
                && isTouchInPicker((int) e.getX() - colorPicker.getLeft(), (int) e.getY() - colorWrapView.getTop())) {
            pressing = true;
            // Clearing pressInside stops the following ACTION_UP from also reporting a center tap.
            pressInside = false;
            if (centerEventListener != null) {
                centerEventListener.onCenterTouched();
            }
            dragView.setVisibility(View.VISIBLE);
            dragView.setColor(false, colorPicker.getColor());
            showDragView();
            // Placement uses dragX and dragY from the most recent touch event.
            layoutDragView();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super measures every child first; the drag view is then measured again so it ends up
        // 2*baseSize square whatever size that pass gave it.
        dragView.measure(measureSpec, measureSpec);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the whole gesture arrives here; the switch handles it first,
        // then the gesture detector sees it, and the detector's onLongPress is what sets pressing.
        final int X = (int) event.getX();
        final int Y = (int) event.getY();
        dragX = X - baseSize / 2;
        dragY = Y - baseSize / 2;

        final int X1 = (int) event.getX() - colorPicker.getLeft();
        final int Y1 = (int) event.getY() - colorWrapView.getTop();

        // X2 and Y2 subtract both the wrapper's and the desired layout's offsets, giving
        // coordinates inside desiredModeLayout for isOverBlock and dropColor.
        final int X2 = X - desiredWrapView.getLeft() - desiredModeLayout.getLeft();
        final int Y2 = Y - desiredWrapView.getTop() - desiredModeLayout.getTop();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressInside = isTouchInPicker(X1, Y1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressing) {
                    layoutDragView();
                    if (desiredModeLayout.isOverBlock(X2, Y2)) {
                        // The inDesiredArea flag makes shrink and restore fire once per boundary
                        // crossing rather than on every move.
                        if (!inDesiredArea) {
                            inDesiredArea = true;
                            shrinkDragView();
                        }
                    } else {
                        if (inDesiredArea) {
                            inDesiredArea = false;
                            restoreDragViewScale();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A center tap needs both down and up on the picker center with no long press in
                // between.
                if (contentView.isShown() && pressInside && isTouchInPicker(X1, Y1)) {
                    notifyCenterColor();
                }
                if (pressing) {
                    dragView.setVisibility(View.GONE);
                    // The drop uses the color given to the drag view at long press and the release
                    // point in desired-layout coordinates.
                    desiredModeLayout.dropColor(dragView.getColor(), X2, Y2);
                }
                // The flags are reset on every up so the next gesture starts clear.
                pressInside = false;
                pressing = false;
                inDesiredArea = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: the drag ends without a drop.
                dragView.setVisibility(View.GONE);
                pressInside = false;
                pressing = false;
                inDesiredArea = false;
                break;
        }
        touchHelper.onTouchEvent(event);
        return true;
    }

    public void setColor(int c) {
        // Passes the color through unchanged, unlike restoreSceneState, which forces it opaque
        // first.
        colorPicker.setColor(c);
    }

    /**
     * onCenterTouched fires when a long press on the picker center starts a drag;
     * onCenterColorChanged fires on a short tap there.
     */
    public interface CenterEventListener {
        void onCenterTouched();

        void onCenterColorChanged(int color);
    }

    /**
     * Receives main picker touch-up colors and the colors of tapped favourite blocks.
     */
    public interface ColorValueListener {
        void onColorValueChanged(int color);
    }

    public interface BrightnessListener {
        void onBrightnessChanged(int progress);
    }

    public interface SpeedListener {
        void onSpeedChanged(int progress);
    }

    /**
     * Receives a favourite block's position and color whenever desiredModeLayout reports that
     * block's value changed.
     */
    public interface FavColorListener {
        void onFavColorSelected(int position, int color);
    }

    public interface BackToNormalListener {

    }
}
