/*
 * Drives a mode-selection panel for a controlled device: a dial of preset modes numbered 1 to 180
 * plus an AUTO state sent as 181, favorite slots, a scene view with a round image, and seek bars
 * and a hue picker for brightness, speed, sensitivity and color. applyDeviceState pushes the
 * device's current values into the views, and user input flows back out through the listener
 * interfaces, each of which is called only when it has been set. Every touch on the layout passes
 * through onTouchEvent and then a GestureDetector; a long press on the preset text spawns a badge
 * that can be dragged and dropped on a favorite slot. Whether AUTO is active is read back from the
 * preset text itself. Switching between the normal content and the scene view is done with chained
 * fade and scale animations.
 */
package com.norvilio.aicontrol.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.larswerkman.holocolorpicker.HorColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.model.DeviceCategory;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.entity.FavoriteEntity;
import com.norvilio.aicontrol.entity.SpecModeEntity;
import com.norvilio.aicontrol.util.TimeUtil;
import com.norvilio.aicontrol.util.ThreadUtils;

import java.util.List;
import java.util.Locale;

public class ModeSelectLayout extends FrameLayout implements GestureDetector.OnGestureListener,
        HorColorPicker.OnTouchUpListener {

    /**
     * Holds the normal dial and bars; its isShown() gates preset-text taps and long presses, and
     * it is hidden while a scene is displayed.
     */
    private View mContentLayout;
    private View mCircleLayout;
    private View mPresetLeftLayout;
    private View mPresetRightLayout;
    private TextView mPresetText;
    private CircleDial mPresetDial;
    private SaturationBar mSaturationBar;
    private HorColorPicker mColorPicker;
    private MySeekBar mBrightnessBar;
    private MySeekBar mSpeedBar;
    private MySeekBar mSceneBrightnessBar;
    private MySeekBar mSceneSpeedBar;
    private MySeekBar mSceneSensitivityBar1;
    private MySeekBar mSceneSensitivityBar2;
    /**
     * Wrapper that the scene animations fade and scale; mCenterImage inside it receives the loaded
     * scene image.
     */
    private View mCenterImageLayout;
    private ImageView mCenterImage;
    private View mSceneProgressLayout;
    private View mSceneColorLayout;
    private View mMusicSenLayout;
    private View mModeWrapLayout;

    private GestureDetectorCompat mGestureDetector;
    private ModeItemView mBadge;
    /**
     * Touch point shifted up and left by half of mBadgeRadius, refreshed on every touch event and
     * read by updateBadgePosition.
     */
    private int mBadgeX, mBadgeY;
    /**
     * 50dp converted to pixels; the badge is measured at twice this value.
     */
    private int mBadgeRadius;
    private int mBadgeMeasureSpec;
    /**
     * True from a long press on the preset text until the next up or cancel; while set, moves drag
     * the badge and the up performs the drop.
     */
    private boolean mIsLongPressing;
    private DesiredModeLayout mDesiredLayout;
    private View mDesiredWrapLayout;
    private View mImageWrapLayout;
    /**
     * Records that the down landed on the preset text. A later up counts as a tap only when this
     * is still set.
     */
    private boolean mPressOnCircle;
    /**
     * True while the badge is shrunk over a favorite block, so the scale animations start only
     * when the finger enters or leaves a block, not on every move.
     */
    private boolean mShrink;

    /**
     * All of these are optional; every call site checks for null, so an event with no listener set
     * is dropped.
     */
    private OnModeValueChangedListener mOnModeValueChangedListener;
    private OnLongPressedListener mOnLongPressedListener;
    private OnFavModeExistsListener mOnFavModeExistsListener;
    private OnBrightnessChangedListener mOnBrightnessChangedListener;
    private OnColorChangedListener mOnColorChangedListener;
    private OnSensitivityChangedListener mOnSensitivityChangedListener;
    private OnBack2NormalModeListener mOnBack2NormalModeListener;
    private OnSpeedChangedListener mOnSpeedChangedListener;
    private OnFavModeChangedListener mOnFavModeChangedListener;

    public ModeSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public interface OnLongPressedListener{
        void onLongPressed();
    }

    /**
     * Values from the dial are mode numbers 1 to 180; the AUTO state is sent as 181.
     */
    public interface OnModeValueChangedListener {
        void onModeValueChanged(int value);
    }

    /**
     * Both the normal and the scene brightness bar report here, so the listener cannot tell which
     * bar moved.
     */
    public interface OnBrightnessChangedListener {
        void onBrightnessChanged(boolean isFromUser, int progress);
    }

    public interface OnSpeedChangedListener {
        void onSpeedChanged(boolean isFromUser, int progress);
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /**
     * Called with the dragged badge's mode when DesiredModeLayout.dropMode returns false for the
     * release point.
     */
    public interface OnFavModeExistsListener{
        void onFavModeExists(int value);
    }

    public interface OnFavModeChangedListener {
        /**
         * position and value come straight from DesiredModeLayout's block listener; its resource
         * id is not forwarded.
         */
        void onFavModeChanged(int position, int value);
    }

    public interface OnSensitivityChangedListener {
        void onSensitivityChanged(boolean isFromUser, int progress);
    }

    /**
     * Receives the mode number derived from the dial angle when the center scene image is tapped.
     */
    public interface OnBack2NormalModeListener {
        void onBack2NormalMode(int value);
    }

    /**
     * Inflates the layout for the screen size, adds the drag badge, wires every child view to its
     * handler and resets the bars; it runs once from the constructor.
     */
    private void initViews(Context context){
        int layoutId = R.layout.lo_mode_select;
        // Large screens are checked first, so if TimeUtil reported both large and small, the large
        // layout is used.
        if (TimeUtil.isLargeScreen(context)) {
            layoutId = R.layout.lo_mode_select_large;
        } else if (TimeUtil.isSmallScreen(context)) {
            layoutId = R.layout.lo_mode_select_s;
        }

        View root = inflate(context, layoutId, this);

        // For example, on a density of 3 this gives 150px, and the badge is then measured at 300
        // by 300px.
        mBadgeRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context
                .getResources().getDisplayMetrics());
        mBadgeMeasureSpec = MeasureSpec.makeMeasureSpec(mBadgeRadius * 2, MeasureSpec.EXACTLY);

        // The badge is added after inflation, making it the last child, so FrameLayout draws it on
        // top of the inflated content while it is dragged.
        mBadge = new ModeItemView(context, false);
        mBadge.setVisibility(GONE);
        mBadge.setColor(false, Color.parseColor("#38F8D4"));
        mBadge.setTextColor(Color.WHITE);
        mBadge.setTextSize(26);
        addView(mBadge);

        mBrightnessBar = (MySeekBar) root.findViewById(R.id.id_brightness);
        mBrightnessBar.setOnProgressChangeListener((isFromUser, progress) -> {
            notifyBrightness(isFromUser, progress);
        });

        mSpeedBar = (MySeekBar) root.findViewById(R.id.id_speed);
        mSpeedBar.setOnProgressChangeListener((isFromUser, progress) -> {
            onSpeedChanged(isFromUser, progress);
        });

        mDesiredWrapLayout = root.findViewById(R.id.id_desired_wrap_lo);

        mDesiredLayout = (DesiredModeLayout) root.findViewById(R.id.id_desired_lo);
        // Tapping a favorite block applies its mode value to the dial through onModeClicked.
        mDesiredLayout.setOnModeClickListener((position, data, resId) -> {
            onModeClicked(position, data, resId);
        });

        mDesiredLayout.setOnBlockValueChangedListener((position, data, resId) ->
                notifyFavModeChanged(position, data, resId));

        mPresetText = (TextView) root.findViewById(R.id.id_preset_txt);
        mPresetLeftLayout = root.findViewById(R.id.id_preset_im_left_lo);
        mPresetRightLayout = root.findViewById(R.id.id_preset_im_right_lo);
        mCircleLayout = root.findViewById(R.id.id_circle_lo);

        mPresetDial = (CircleDial) root.findViewById(R.id.id_preset_circle);
        // Two dial callbacks: the immediate one only updates the text while the dial moves, and
        // the change one notifies the mode listener.
        mPresetDial.setOnImmediatelyChangeListener((v, preValue, curValue) ->
                onDialImmediateChange(v, preValue, curValue));
        mPresetDial.setOnChangeListener((v, preValue, curValue) ->
                onDialChange(v, preValue, curValue));

        mPresetLeftLayout.setOnClickListener((v) -> onLeftArrowClick(v));
        mPresetRightLayout.setOnClickListener((v) -> onRightArrowClick(v));

        mCenterImage = (ImageView) root.findViewById(R.id.id_center_img);
        mCenterImageLayout = root.findViewById(R.id.id_center_img_lo);
        mCenterImage.setOnClickListener((v) -> onCenterClick(v));

        mModeWrapLayout = root.findViewById(R.id.id_mode_wrap_lo);

        mContentLayout = root.findViewById(R.id.id_content_lo);

        mColorPicker = (HorColorPicker) root.findViewById(R.id.id_scene_color_picker);
        mSaturationBar = (SaturationBar) root.findViewById(R.id.id_scene_saturation_bar);
        // Picker and saturation bar are linked both ways; the only color reporting path is
        // onTouchUp, so the listener hears a color when the touch is released, not on each move.
        mColorPicker.setSaturationBar(mSaturationBar);
        mSaturationBar.setColorPicker(mColorPicker);
        mColorPicker.setOnTouchUpListener(this);

        // Two sensitivity bars are kept equal: a user change on either one is copied to the other.
        mSceneSensitivityBar1 = (MySeekBar) root.findViewById(R.id.id_scene_sensitivity_1);
        mSceneSensitivityBar1.setOnProgressChangeListener((isFromUser, progress) -> {
            onSensitivity1Changed(isFromUser, progress);
        });

        mSceneSensitivityBar2 = (MySeekBar) root.findViewById(R.id.id_scene_sensitivity_2);
        mSceneSensitivityBar2.setOnProgressChangeListener((isFromUser, progress) -> {
            onSensitivity2Changed(isFromUser, progress);
        });

        mImageWrapLayout = root.findViewById(R.id.id_img_wrap_lo);
        mMusicSenLayout = root.findViewById(R.id.id_scene_music_sen_lo_1);
        mSceneProgressLayout = root.findViewById(R.id.id_scene_progress_lo);
        mSceneColorLayout = root.findViewById(R.id.id_scene_color_lo);

        // The scene bars reuse the same notify paths as the normal brightness and speed bars.
        mSceneBrightnessBar = (MySeekBar) root.findViewById(R.id.id_scene_brightness);
        mSceneBrightnessBar.setOnProgressChangeListener((isFromUser, progress) -> {
            notifyBrightness(isFromUser, progress);
        });

        mSceneSpeedBar = (MySeekBar) root.findViewById(R.id.id_scene_speed);
        mSceneSpeedBar.setOnProgressChangeListener((isFromUser, progress) -> {
            onSpeedChanged(isFromUser, progress);
        });

        mGestureDetector = new GestureDetectorCompat(context, this);

        // Starts the favorite blocks empty and the normal brightness and speed bars at 50 until
        // applyDeviceState supplies real values.
        resetSeekBars();
    }

    private void showColorScene() {
        mSceneProgressLayout.setVisibility(GONE);
        mMusicSenLayout.setVisibility(GONE);
        mSceneColorLayout.setVisibility(VISIBLE);
    }

    /**
     * true shows the progress bars and hides the music-sensitivity layout, false does the reverse;
     * the color layout is hidden in both cases.
     */
    private void showProgressScene(boolean showMusicSensitivity) {
        mSceneProgressLayout.setVisibility(showMusicSensitivity ? VISIBLE : GONE);
        mMusicSenLayout.setVisibility(showMusicSensitivity ? GONE : VISIBLE);
        mSceneColorLayout.setVisibility(GONE);
    }

    private void notifyBrightness(boolean isFromUser, int progress) {
        if (mOnBrightnessChangedListener != null) {
            mOnBrightnessChangedListener.onBrightnessChanged(isFromUser, progress);
        }
    }

    private void onSpeedChanged(boolean isFromUser, int progress) {
        if (mOnSpeedChangedListener != null) {
            mOnSpeedChangedListener.onSpeedChanged(isFromUser, progress);
        }
    }

    @Override
    public void onTouchUp(int color) {
        if (mOnColorChangedListener != null) {
            mOnColorChangedListener.onColorChanged(color);
        }
    }

    /**
     * Only the block's data is used as the mode number; position and resId are ignored.
     */
    private void onModeClicked(int position, int data, int resId) {
        ThreadUtils.runOnUiThread(() -> setModeValue(data));
    }

    /**
     * The "AUTO" text marks AUTO mode: leaving it goes through the animated setPresetValue,
     * otherwise the dial is moved to index data - 1, e.g. data 46 selects dial index 45.
     */
    private void setModeValue(int data) {
        if ("AUTO".equals(mPresetText.getText().toString())) {
            setPresetValue(data, true);
        } else {
            if (mPresetDial != null) {
                mPresetDial.setCurMode(data - 1, true);
            }
        }
    }

    /**
     * Shows the number under the dial while it moves, without notifying anyone.
     */
    private void onDialImmediateChange(CircleDial dial, int old, int angle) {
        previewPresetValue(angle);
    }

    /**
     * Reports the mode once the dial reports its change, using the same angle-to-mode mapping as
     * previewPresetValue.
     */
    private void onDialChange(CircleDial dial, int old, int angle) {
        notifyModeValue(angle);
    }

    /**
     * The copy happens only for user changes; the listener is called for every change this bar
     * reports.
     */
    private void onSensitivity1Changed(boolean isFromUser, int progress) {
        if (isFromUser) {
            mSceneSensitivityBar2.setProgress(progress);
        }

        if (mOnSensitivityChangedListener != null) {
            mOnSensitivityChangedListener.onSensitivityChanged(isFromUser, progress);
        }
    }

    private void onSensitivity2Changed(boolean isFromUser, int progress) {
        if (isFromUser) {
            mSceneSensitivityBar1.setProgress(progress);
        }

        if (mOnSensitivityChangedListener != null) {
            mOnSensitivityChangedListener.onSensitivityChanged(isFromUser, progress);
        }
    }

    /**
     * A tap on the preset text toggles: from a number it switches to AUTO and reports 181, from
     * AUTO it returns to the mode under the dial angle and reports it through setPresetValue.
     */
    private void onPresetReleased() {
        // The text only becomes "AUTO" when switchToAuto's fade ends, so a tap during that 300ms
        // fade still takes this branch.
        if (!"AUTO".equals(mPresetText.getText().toString())) {
            // 181 is the auto mode value
            if (181 != mPresetDial.getCurMode()) {
                postSwitchToAuto();
                if (mOnModeValueChangedListener != null) {
                    mOnModeValueChangedListener.onModeValueChanged(181);
                }
            }
        } else {
            int angle = mPresetDial.getAngle();
            // Every two degrees step one mode: angle 90 gives 45 and then mode 46, angle 358 gives
            // mode 180, and 360 wraps to mode 1 like 0.
            int position = angle == 360 ? 0 : angle / 2;
            position++;
            setPresetValue(position, true);
        }
    }

    private void onLeftArrowClick(View view) {
        postTurnDialBack();
    }

    private void onRightArrowClick(View view) {
        postTurnDialForward();
    }

    private void postTurnDialForward() {
        ThreadUtils.runOnUiThread(() -> turnDialForward());
    }

    private void onCenterClick(View view) {
        handleCenterTap();
    }

    /**
     * After FrameLayout measures its children, the badge is measured again with an exact spec so
     * it is always 2 × mBadgeRadius square whatever its layout params say.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mBadge.measure(mBadgeMeasureSpec, mBadgeMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The badge anchor and the offsets below are computed for every event, so ACTION_UP and
        // ACTION_MOVE use the current finger position.
        int downX = (int) event.getX();
        int downY = (int) event.getY();
        mBadgeX = downX - mBadgeRadius / 2;
        mBadgeY = downY - mBadgeRadius / 2;
        // Shifts the touch into the frame used by the preset text's hit rect and by
        // DesiredModeLayout's block tests.
        int circleDownX = downX - mCircleLayout.getLeft();
        int circleDownY = downY - mModeWrapLayout.getTop();
        int blockDownX = downX - mDesiredWrapLayout.getLeft() - mDesiredLayout.getLeft();
        int blockDownY = downY - mDesiredWrapLayout.getTop() - mDesiredLayout.getTop();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers whether the press began on the preset text so the up can be treated as
                // a tap on it.
                mPressOnCircle = isInPresetText(circleDownX, circleDownY);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mIsLongPressing) {
                    updateBadgePosition();
                    // Shrinks the badge to 0.6 on entering a block and springs it back on leaving,
                    // giving feedback that a drop here will land.
                    boolean inDesiredLayout = mDesiredLayout.isOverBlock(blockDownX, blockDownY);
                    if (inDesiredLayout) {
                        if (!mShrink) {
                            mShrink = true;
                            scaleBadgeDown();
                        }
                    } else {
                        if (mShrink) {
                            mShrink = false;
                            restoreBadgeScale();
                        }
                    }
                }
                break;

            // A tap on the preset text needs the content visible and both the down and the up
            // inside the text; a long press clears mPressOnCircle, so the release after a drag is
            // never a tap.
            case MotionEvent.ACTION_UP:
                if (mContentLayout.isShown()) {
                    if (mPressOnCircle) {
                        if (isInPresetText(circleDownX, circleDownY)) {
                            onPresetReleased();
                        }
                    }
                }
                if (mIsLongPressing) {
                    mBadge.setVisibility(GONE);
                    int value = mBadge.getMode();
                    // The badge is hidden before the drop so it disappears whether or not the drop
                    // lands.
                    boolean inDesiredLayout = mDesiredLayout.dropMode(value, blockDownX,
                            blockDownY);
                    if (!inDesiredLayout) {
                        if (mOnFavModeExistsListener != null) {
                            mOnFavModeExistsListener.onFavModeExists(value);
                        }
                    }
                }
                // Drag, press and shrink state are cleared on every up, whether or not it was a drag.
                mIsLongPressing = false;
                mPressOnCircle = false;
                mShrink = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A parent took the gesture: the drag ends without a drop.
                mBadge.setVisibility(GONE);
                mIsLongPressing = false;
                mPressOnCircle = false;
                mShrink = false;
                break;
        }
        // The gesture detector sees each event after the switch, and its result is ignored;
        // returning true keeps the whole gesture, including the moves needed for dragging, coming
        // to this layout.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // These return values do not decide event delivery, because onTouchEvent returns true
        // itself.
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Starts a badge drag when the held finger is on the preset text while the normal content is
     * shown.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if (!mContentLayout.isShown()) {
            return;
        }

        // The event here is the original down, so the offsets are worked out again as in
        // onTouchEvent.
        int circleDownX = (int) e.getX() - mCircleLayout.getLeft();
        int circleDownY = (int) e.getY() - mModeWrapLayout.getTop();
        if (isInPresetText(circleDownX, circleDownY)) {
            // Clearing the press flag keeps the coming up from toggling AUTO; mIsLongPressing is
            // set before the range check.
            mPressOnCircle = false;
            mIsLongPressing = true;
            int pos = mPresetDial.getCurMode();
            // getCurMode gives the mode number, 1 to 180; a value outside 0 to 180 would show no
            // badge and not notify.
            if (pos < 0 || pos > 180) {
                return;
            }
            if (mOnLongPressedListener != null) {
                mOnLongPressedListener.onLongPressed();
            }
            mBadge.setVisibility(VISIBLE);
            // The badge shows the dial's current mode and grows from scale 0 to 1 at the finger.
            mBadge.setMode(false, pos);
            scaleBadgeUp();
            updateBadgePosition();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        return false;
    }

    /**
     * Pushes the device's state into every view: the dial and text, the scene view for scene
     * values, both brightness and both speed bars, the hue picker, sensitivity for SP511E and the
     * favorite blocks.
     */
    public void applyDeviceState(DeviceCategory category, int mode, int scene,
                                 int brightness, int speedValue, int color, List<FavoriteEntity>
                                         favoriteModes, int sensitivity) {
        int pos = mode;
        if (181 == pos) {
            postSwitchToAuto();
        } else {
            // Modes outside 1 to 180 fall back to mode 1; the dial takes a zero-based index and
            // the text shows the number again, e.g. mode 46 gives index 45 and text "46", mode 0
            // gives index 0 and text "1".
            if (pos > 180 || pos < 1) {
                pos = 1;
            }
            pos--;
            mPresetDial.setCurMode(pos, false);
            mPresetText.setText(String.valueOf(++pos));
        }

        // Scenes 200 to 207, or 216 to 223 on SP511E, switch to the scene view; the image index is
        // scene - 200 + 1, so scene 203 loads 4.jpg and scene 220 loads 21.jpg.
        if (scene >= 200 && scene <= 207 ||
                (category == DeviceCategory.SP511E && scene > 215 && scene < 224)) {
            SpecModeEntity sceneMode = new SpecModeEntity();
            sceneMode.setImagePath(String.format(Locale.US, "file:///android_asset/images/501/%d.jpg",
                    scene - 200 + 1));
            sceneMode.setValue(scene);
            setSceneMode(sceneMode);
        }

        // Brightness and speed are written to both the normal and the scene bars so whichever view
        // is showing is current.
        mBrightnessBar.setProgress(brightness);
        mSceneBrightnessBar.setProgress(brightness);

        mSpeedBar.setProgress(speedValue);
        mSceneSpeedBar.setProgress(speedValue);

        applyColor(color);

        // Only SP511E gets the sensitivity value; for other categories the sensitivity bars keep
        // what they had.
        if (category == DeviceCategory.SP511E) {
            mSceneSensitivityBar1.setProgress(sensitivity);
            mSceneSensitivityBar2.setProgress(sensitivity);
        }

        setFavoriteModes(favoriteModes);
    }

    /**
     * Writes each favorite into its block; blocks without an entry keep their current value, and a
     * null or empty list changes nothing.
     */
    public void setFavoriteModes(List<FavoriteEntity> favoriteModes) {
        if (favoriteModes == null || favoriteModes.isEmpty()) {
            return;
        }

        for (FavoriteEntity favMode : favoriteModes) {
            int slot = favMode.getSlot();
            // Slots 1 to 4 map to block indexes 0 to 3; slot 0, slot 5 and anything beyond are
            // skipped.
            if (slot <= 0 || slot >= 5) {
                continue;
            }

            mDesiredLayout.setBlockValue(slot - 1, favMode.getValue());
        }
    }

    public void setOnBack2NormalModeListener(OnBack2NormalModeListener onBack2NormalModeListener) {
        mOnBack2NormalModeListener = onBack2NormalModeListener;
    }

    public void setOnBrightnessChangedListener(OnBrightnessChangedListener
                                                       onBrightnessChangedListener) {
        mOnBrightnessChangedListener = onBrightnessChangedListener;
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        mOnColorChangedListener = onColorChangedListener;
    }

    public void setOnFavModeChangedListener(OnFavModeChangedListener onFavModeChangedListener) {
        mOnFavModeChangedListener = onFavModeChangedListener;
    }

    public void setOnFavModeExistsListener(OnFavModeExistsListener onFavModeExistsListener) {
        mOnFavModeExistsListener = onFavModeExistsListener;
    }

    public void setOnLongPressedListener(OnLongPressedListener onLongPressedListener) {
        mOnLongPressedListener = onLongPressedListener;
    }

    public void setOnModeValueChangedListener(OnModeValueChangedListener
                                                      onModeValueChangedListener) {
        mOnModeValueChangedListener = onModeValueChangedListener;
    }

    public void setOnSensitivityChangedListener(OnSensitivityChangedListener
                                                        onSensitivityChangedListener) {
        mOnSensitivityChangedListener = onSensitivityChangedListener;
    }

    public void setOnSpeedChangedListener(OnSpeedChangedListener onSpeedChangedListener) {
        mOnSpeedChangedListener = onSpeedChangedListener;
    }

    /**
     * Shows the given scene: if the normal content is showing, it fades out and the scene view
     * fades in; if a scene is already showing, only the center image is swapped.
     */
    public void setSceneMode(SpecModeEntity mode) {
        if (mode == null) {
            return;
        }

        // Syncs bar values and picks the color, progress or music-sensitivity section before any
        // animation starts.
        applySceneVisibility(mode.getValue());

        if (mImageWrapLayout.getVisibility() == GONE) {
            ThreadUtils.runOnUiThread(() -> animateToScene(mode));
        } else {
            // The old image fades and grows to twice its size over 400ms, the new image is loaded
            // at the end, then it shrinks back to normal size and fades in over another 400ms.
            ObjectAnimator centerImageAlpha = ObjectAnimator.ofFloat(mCenterImageLayout, "alpha", 1, 0.3f, 0);
            ObjectAnimator centerImageScaleX = ObjectAnimator.ofFloat(mCenterImageLayout, "scaleX", 1, 2);
            ObjectAnimator centerImageScaleY = ObjectAnimator.ofFloat(mCenterImageLayout, "scaleY", 1, 2);
            AnimatorSet s = new AnimatorSet();
            s.playTogether(centerImageAlpha, centerImageScaleX, centerImageScaleY);
            s.setDuration(400);
            s.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setImage(mode.getImagePath());

                    ObjectAnimator centerImageAlpha = ObjectAnimator.ofFloat(mCenterImageLayout, "alpha", 0,
                            0.3f, 1);
                    ObjectAnimator centerImageScaleX = ObjectAnimator.ofFloat(mCenterImageLayout, "scaleX", 2, 1);
                    ObjectAnimator centerImageScaleY = ObjectAnimator.ofFloat(mCenterImageLayout, "scaleY", 2, 1);
                    AnimatorSet s = new AnimatorSet();
                    s.playTogether(centerImageAlpha, centerImageScaleX, centerImageScaleY);
                    s.setDuration(400);
                    s.setInterpolator(new DecelerateInterpolator());
                    s.start();
                }
            });
            s.setInterpolator(new AccelerateInterpolator());
            s.start();
        }
    }

    /**
     * Splits a color into hue and saturation: for 0x00FF8080 the HSV is hue 0, saturation about
     * 0.5, value 1, so the saturation bar gets 0.5 and the picker gets pure red 0xFFFF0000.
     */
    private void applyColor(int color) {
        float[] hsv = new float[3];
        // OR-ing in full alpha treats a color int without alpha bits as opaque before converting.
        Color.colorToHSV(color | 0xff000000, hsv);
        mSaturationBar.setSaturation(hsv[1]);
        // Saturation and value are forced to 1 so the picker only carries the hue; the value
        // component is dropped.
        hsv[1] = 1;
        hsv[2] = 1;
        mColorPicker.setColor(Color.HSVToColor(hsv) | 0xff000000);
        // The saturation bar is then tinted from the picker's current color, so the picker must be
        // set first.
        mSaturationBar.setColor(mColorPicker.getCurColor());
    }

    /**
     * Clears the favorite blocks and sets the normal brightness and speed bars to 50; the scene
     * bars are left unchanged.
     */
    private void resetSeekBars() {
        mDesiredLayout.reset();
        mBrightnessBar.setProgress(50);
        mSpeedBar.setProgress(50);
    }

    /**
     * getHitRect is in the text's parent coordinates, which is why callers subtract the layout
     * offsets first.
     */
    private boolean isInPresetText(int x, int y) {
        Rect rect = new Rect();
        mPresetText.getHitRect(rect);
        return rect.contains(x, y);
    }

    /**
     * Example: angle 120 gives 60, then mode 61 is sent to the listener.
     */
    private void notifyModeValue(int angle) {
        // every two degrees of the dial select the next mode
        int position = angle;
        position = position == 360 ? 0 : position / 2;
        position++;
        if (mOnModeValueChangedListener != null) {
            mOnModeValueChangedListener.onModeValueChanged(position);
        }
    }

    /**
     * Same mapping as notifyModeValue, but setPresetValue with false only updates the text and
     * sends nothing.
     */
    private void previewPresetValue(int angle) {
        int position = angle;
        position = position == 360 ? 0 : position / 2;
        position++;
        setPresetValue(position, false);
    }

    /**
     * Fades the circle and both arrows out over 300ms; at the end it sets the smaller text and
     * "AUTO", locks dial scrolling and hides the arrows, then fades only the circle back in.
     */
    private void switchToAuto() {
        ObjectAnimator circleAlpha = ObjectAnimator.ofFloat(mCircleLayout, "alpha", 1, 0);
        ObjectAnimator presetLeftAlpha = ObjectAnimator.ofFloat(mPresetLeftLayout, "alpha", 1, 0);
        ObjectAnimator presetRightAlpha = ObjectAnimator.ofFloat(mPresetRightLayout, "alpha", 1, 0);
        AnimatorSet s = new AnimatorSet();
        s.playTogether(circleAlpha, presetLeftAlpha, presetRightAlpha);
        s.setDuration(300).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mPresetText != null) {
                    if (TimeUtil.isSmallScreen(ThreadUtils.getContext())) {
                        mPresetText.setTextSize(14);
                    } else {
                        mPresetText.setTextSize(18);
                    }
                    mPresetText.setText("AUTO");
                    mPresetDial.setNotScrollMode(true);
                    // The arrows stay invisible at alpha 0 here; setPresetValue makes them visible
                    // again and fades them in on its animated path.
                    mPresetLeftLayout.setVisibility(INVISIBLE);
                    mPresetRightLayout.setVisibility(INVISIBLE);
                }
                ObjectAnimator circleAlpha = ObjectAnimator.ofFloat(mCircleLayout, "alpha", 0, 1);
                AnimatorSet s = new AnimatorSet();
                s.playTogether(circleAlpha);
                s.setDuration(300);
                s.start();
            }
        });
        s.start();
    }

    /**
     * Syncs values first, then fades and enlarges the center image and scene bars over 400ms, then
     * hides the scene view and fades the normal content back in.
     */
    private void returnToContent() {
        syncSceneValues();

        ObjectAnimator sceneProgressAlpha = ObjectAnimator.ofFloat(mSceneProgressLayout, "alpha", 1, 0.3f, 0);
        ObjectAnimator centerImageAlpha = ObjectAnimator.ofFloat(mCenterImageLayout, "alpha", 1, 0.3f, 0);
        ObjectAnimator centerImageScaleX = ObjectAnimator.ofFloat(mCenterImageLayout, "scaleX", 1, 2);
        ObjectAnimator centerImageScaleY = ObjectAnimator.ofFloat(mCenterImageLayout, "scaleY", 1, 2);
        AnimatorSet s = new AnimatorSet();
        s.playTogether(centerImageAlpha, centerImageScaleX, centerImageScaleY, sceneProgressAlpha);
        s.setDuration(400);
        s.setInterpolator(new AccelerateInterpolator());
        s.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mImageWrapLayout.setVisibility(GONE);
                mContentLayout.setVisibility(VISIBLE);

                ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(mContentLayout, "alpha", 0, 0.3f, 1);
                contentAlpha.setDuration(400);
                contentAlpha.setInterpolator(new DecelerateInterpolator());
                contentAlpha.start();
            }
        });
        s.start();
    }

    /**
     * Order matters: the scene brightness bar is set from DeviceState first and then copied to the
     * normal bar; speed is copied from the scene bar as it stands.
     */
    private void syncSceneValues() {
        applyColor(DeviceState.getColor() | 0xff000000);
        mSceneBrightnessBar.setProgress(DeviceState
                .getBrightness());
        mBrightnessBar.setProgress(mSceneBrightnessBar.getProgress());
        mSpeedBar.setProgress(mSceneSpeedBar.getProgress());
    }

    private void setImage(String path) {
        ThreadUtils.runOnUiThread(() -> loadImage(path));
    }

    /**
     * Scenes above 219 show the color picker; scenes up to 207 show the progress bars; those in
     * between show the music-sensitivity layout, e.g. 218 gives the music-sensitivity layout.
     */
    private void applySceneVisibility(int scene) {
        syncSceneValues();

        if (scene > 219) {
            showColorScene();
        } else {
            showProgressScene(scene <= 207);
        }
    }

    /**
     * Loads the image through Glide with a circular crop into the center image.
     */
    private void loadImage(String path) {
        RequestOptions options =
                new RequestOptions().transform(new CircleCrop());
        Glide.with(getContext()).load(path).apply(options).into(mCenterImage);
    }

    /**
     * Copies the normal brightness and speed into the scene bars, starts loading the image, fades
     * the content out over 400ms, then reveals the scene view as its image scales from twice its
     * size down while fading in.
     */
    private void animateToScene(SpecModeEntity mode) {
        mSceneBrightnessBar.setProgress(mBrightnessBar.getProgress());
        mSceneSpeedBar.setProgress(mSpeedBar.getProgress());

        setImage(mode.getImagePath());

        ObjectAnimator contentAlpha = ObjectAnimator.ofFloat(mContentLayout, "alpha", 1, 0.3f, 0);
        contentAlpha.setDuration(400);
        contentAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mContentLayout.setVisibility(INVISIBLE);
                mImageWrapLayout.setVisibility(VISIBLE);

                ObjectAnimator sceneProgressAlpha = ObjectAnimator.ofFloat(mSceneProgressLayout,
                        "alpha", 0, 0.3f, 1);
                ObjectAnimator centerImageAlpha = ObjectAnimator.ofFloat(mCenterImageLayout, "alpha", 0, 0.3f, 1);
                ObjectAnimator centerImageScaleX = ObjectAnimator.ofFloat(mCenterImageLayout, "scaleX", 2, 1);
                ObjectAnimator centerImageScaleY = ObjectAnimator.ofFloat(mCenterImageLayout, "scaleY", 2, 1);
                AnimatorSet s = new AnimatorSet();
                s.playTogether(centerImageAlpha, centerImageScaleX, centerImageScaleY, sceneProgressAlpha);
                s.setDuration(400);
                s.setInterpolator(new DecelerateInterpolator());
                s.start();
            }
        });
        contentAlpha.setInterpolator(new AccelerateInterpolator());
        contentAlpha.start();
    }

    private void scaleBadgeUp() {
        animateBadgeScale(mBadge, 0, 1);
    }

    private void scaleBadgeDown() {
        // Shrinks to 0.6 over a favorite block; restoreBadgeScale springs back to 1 from whatever
        // scale was reached.
        animateBadgeScale(mBadge, 1, 0.6);
    }

    private void restoreBadgeScale() {
        if (mBadge.getScaleX() < 1) {
            animateBadgeScale(mBadge, mBadge.getScaleX(), 1);
        }
    }

    /**
     * A new spring system is created per call; the spring starts at from and moves toward to, and
     * each update applies the current value to both scale axes.
     */
    private void animateBadgeScale(final View view, double from, double to) {
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 4));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float scale = (float) spring.getCurrentValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        spring.setCurrentValue(from);
        spring.setEndValue(to);
    }

    /**
     * With mBadgeRadius 100px and a touch at (400, 600), mBadgeX is 350 and mBadgeY 550, giving
     * margins 300 and 450; the 200px badge is centered horizontally on the finger, with its center
     * 50px above it.
     */
    private void updateBadgePosition() {
        FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams)
                mBadge.getLayoutParams();
        params.leftMargin = mBadgeX - mBadgeRadius / 2;
        params.topMargin = mBadgeY - mBadgeRadius;
        mBadge.setLayoutParams(params);
        // Margins only move the badge after a new layout pass, hence requestLayout.
        requestLayout();
    }

    private void postSwitchToAuto() {
        ThreadUtils.runOnUiThread(() -> switchToAuto());
    }

    private void postTurnDialBack() {
        ThreadUtils.runOnUiThread(() -> turnDialBack());
    }

    /**
     * The left arrow passes 2 to CircleDial.turn and the right arrow passes 1.
     */
    private void turnDialBack() {
        if (mPresetDial != null) {
            mPresetDial.turn(2);
        }
    }

    /**
     * Shows a numeric mode and makes the arrows visible and unlocks dial scrolling; with change it
     * fades the circle out, updates text at the end and fades circle and arrows in, then notifies;
     * without change it only updates the text at once.
     */
    private void setPresetValue(final int position, boolean change) {
        mPresetLeftLayout.setVisibility(VISIBLE);
        mPresetRightLayout.setVisibility(VISIBLE);
        if (change) {
            ObjectAnimator circleAlpha = ObjectAnimator.ofFloat(mCircleLayout, "alpha", 1, 0);
            AnimatorSet s = new AnimatorSet();
            s.playTogether(circleAlpha);
            s.setDuration(300).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mPresetText != null) {
                        mPresetDial.setNotScrollMode(false);
                        if (TimeUtil.isSmallScreen(ThreadUtils.getContext())) {
                            mPresetText.setTextSize(17);
                        } else {
                            mPresetText.setTextSize(25);
                        }
                        mPresetText.setText(String.valueOf(position));
                    }
                    ObjectAnimator circleAlpha = ObjectAnimator.ofFloat(mCircleLayout, "alpha", 0, 1);
                    ObjectAnimator presetLeftAlpha = ObjectAnimator.ofFloat(mPresetLeftLayout, "alpha", 0, 1);
                    ObjectAnimator presetRightAlpha = ObjectAnimator.ofFloat(mPresetRightLayout, "alpha", 0, 1);
                    AnimatorSet s = new AnimatorSet();
                    s.playTogether(circleAlpha, presetLeftAlpha, presetRightAlpha);
                    s.setDuration(300);
                    s.start();
                }
            });
            s.start();
            // The listener is told right after the animation starts, before the new number appears
            // in the text.
            if (mOnModeValueChangedListener != null) {
                mOnModeValueChangedListener.onModeValueChanged(position);
            }
        } else {
            if (mPresetText != null) {
                mPresetDial.setNotScrollMode(false);
                if (TimeUtil.isSmallScreen(ThreadUtils.getContext())) {
                    mPresetText.setTextSize(17);
                } else {
                    mPresetText.setTextSize(25);
                }
                mPresetText.setText(String.valueOf(position));
            }
        }
    }

    private void notifyFavModeChanged(int position, int data, int resId) {
        if (mOnFavModeChangedListener != null) {
            mOnFavModeChangedListener.onFavModeChanged(position, data);
        }
    }

    private void turnDialForward() {
        if (mPresetDial != null) {
            mPresetDial.turn(1);
        }
    }

    /**
     * Returns from the scene view to the normal content; the listener gets the mode under the dial
     * without waiting for the animation, e.g. angle 0 or 360 gives mode 1.
     */
    private void handleCenterTap() {
        ThreadUtils.runOnUiThread(() -> returnToContent());

        if (mOnBack2NormalModeListener != null) {
            int angle = mPresetDial.getAngle();
            int pos = angle == 360 ? 0 : angle / 2;
            mOnBack2NormalModeListener.onBack2NormalMode(++pos);
        }
    }
}
