/*
 * Drives ControlActivity's dynamic, RGB-effect, static-colour and white-light pages for users
 * whose devices live on the StandInServer, and checks the server device's fields after each
 * command. Each step taps, drags or seeks, then sent() waits for the device field to change and
 * then for the loading dialog to close, so no step starts while a command is pending. Several
 * tests preset a device field before opening and reset it after, so a later check proves the page
 * sent it. Geometry helpers turn view centres and favourite blocks into touch coordinates.
 */
package com.norvilio.aicontrol.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.norvilio.aicontrol.R;
import com.norvilio.aicontrol.activity.control.ControlActivity;
import com.norvilio.aicontrol.session.DeviceState;
import com.norvilio.aicontrol.standin.StandInServer;
import com.norvilio.aicontrol.view.DesiredModeLayout;
import com.norvilio.aicontrol.view.MySeekBar;

import org.junit.Test;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** D7 to D10: the control pages. */
public class ControlJobsTest extends DeviceJobs {

    /** Waits for the stand-in device to show the command's effect and the answer to arrive. */
    private static void sent(BooleanSupplier received) {
        // Waits for the effect first, then also for the loading dialog to close, so the next
        // command starts from an answered state.
        frames(received);
        settle();
    }

    /** Centre of the child in the coordinates of the ancestor. */
    private static float[] centre(View ancestor, View child) {
        // Starts from the child's own centre and adds each view's offset within its parent until
        // the ancestor is reached.
        float x = child.getWidth() / 2f, y = child.getHeight() / 2f;
        // The child must lie inside ancestor; otherwise the walk runs past the top of the view
        // tree.
        for (View v = child; v != ancestor; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        return new float[]{x, y};
    }

    /**
     * A long press at the centre of the source, a drag and the release on block n of the favourites,
     * all in the layout's coordinates.
     */
    private static void dragToBlock(View layout, View source, DesiredModeLayout favorites, int block) {
        float[] from = centre(layout, source), to = centre(layout, favorites);
        // Block is zero-based: the favourites' centre sits two cells from the left, so block b
        // lands at the middle of cell b; width 400 gives cells of 100, and block 2 gives 200 + 400
        // × 0.5 / 4 = 250, the middle of the third cell.
        float x = to[0] + favorites.getWidth() * (block - 1.5f) / 4;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // A second of main-looper time between press and move passes the long-press timeout before
        // the finger moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // All events go to the layout, which holds both source and favourites, in its coordinates;
        // move and release share one time.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_MOVE, x, to[1], 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, now, MotionEvent.ACTION_UP, x, to[1], 0));
    }

    /** Types the channels into the exact-RGB dialog and confirms it. */
    private static void typeRgb(int... channels) {
        android.app.AlertDialog rgb = (android.app.AlertDialog) dialog();
        // Needs at least three channels; only the first three are used, in red, green, blue order.
        int[] fields = {R.id.id_red_value, R.id.id_green_value, R.id.id_blue_value};
        for (int i = 0; i < 3; i++) {
            ((TextView) rgb.findViewById(fields[i])).setText(String.valueOf(channels[i]));
        }
        rgb.getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
    }

    /** Touches the colour wheel's ring at its bottom (the ring runs 12dp inside the edge). */
    private static void ring(View wheel) {
        // Half the width also serves as radius for the vertical offset, so the wheel is taken as
        // square.
        float r = wheel.getWidth() / 2f;
        touch(wheel, r, wheel.getHeight() / 2f + r - 12 * wheel.getResources().getDisplayMetrics().density);
    }

    private static View scene(ControlActivity control, int position) {
        // Takes the pager view's first child page, then the child at the position inside it.
        ViewGroup page = (ViewGroup) ((ViewGroup) control.findViewById(R.id.id_spec_mode)).getChildAt(0);
        return page.getChildAt(position);
    }

    @Test
    public void dynamicPage() {
        // One device of category 4.
        String[] keys = user(4);
        StandInServer.Device dev = server.device(keys[0]);
        // Preset before opening, so one arrow step is expected to give 38.
        dev.m = 37;
        ControlActivity control = control(home(), 0);
        View layout = control.findViewById(R.id.id_mode_sel_lo);
        View preset = control.findViewById(R.id.id_preset_txt);

        // SP511E. The right arrow turns the dial one mode on; a tap on the number is AUTO (181),
        // and a tap on AUTO goes back to the mode under the dial.
        control.findViewById(R.id.id_preset_im_right_lo).performClick();
        sent(() -> dev.m == 38);
        float[] p = centre(layout, preset);
        touch(layout, p[0], p[1]);
        sent(() -> dev.m == 181);
        frames(() -> "AUTO".equals(text(control, R.id.id_preset_txt)));
        touch(layout, p[0], p[1]);
        sent(() -> dev.m == 38);
        // Dragging the knob a quarter turn, from the top to the right, is mode 90 / 2 + 1.
        View dial = control.findViewById(R.id.id_preset_circle);
        float r = dial.getWidth() / 2f;
        // From near the dial's top at 0.1 r to its right edge at 1.9 r on the centre line, a
        // quarter turn.
        drag(dial, r, r * 0.1f, r * 1.9f, r);
        sent(() -> dev.m == 46);

        // The number, long pressed and dragged onto the third block, becomes favourite 3; a tap on
        // the first block plays that one.
        DesiredModeLayout favorites = control.findViewById(R.id.id_desired_lo);
        // One of four equal cells across the favourites, and their vertical middle, for the taps
        // below.
        int cell = favorites.getWidth() / 4, middle = favorites.getHeight() / 2;
        // Block 2 is the third cell, which the device holds in favourites slot 3.
        dragToBlock(layout, preset, favorites, 2);
        sent(() -> dev.favorites.get(3) == 46);
        // The first cell's middle.
        touch(favorites, cell / 2, middle);
        sent(() -> dev.m == 1);

        MySeekBar brightness = control.findViewById(R.id.id_brightness);
        seek(brightness, 0.3f);
        // A tap at 30% of the width is expected below 40 once the bar's padding is allowed for;
        // the exact value is whatever the bar's progress reads.
        sent(() -> dev.bn == brightness.getProgress() && dev.bn < 40);
        MySeekBar speed = control.findViewById(R.id.id_speed);
        seek(speed, 0.8f);
        sent(() -> dev.s == speed.getProgress() && dev.s > 70);

        // SP511E: the first scene page holds 216..223; 216 shows the sensitivity bar, 220 the colour.
        scene(control, 0).performClick();
        sent(() -> dev.m == 216);
        MySeekBar sensitivity = control.findViewById(R.id.id_scene_sensitivity_1);
        // The sensitivity bar gets a width only after the scene is chosen, so the tap waits for
        // it.
        frames(() -> sensitivity.getWidth() > 0);
        seek(sensitivity, 0.2f);
        sent(() -> dev.ms == sensitivity.getProgress() && dev.ms < 30);
        scene(control, 4).performClick();
        sent(() -> dev.m == 220);
        View picker = control.findViewById(R.id.id_scene_color_picker);
        frames(() -> picker.getWidth() > 0);
        int before = dev.c;
        seek(picker, 0.5f);
        sent(() -> dev.c != before);
        // The device gets the app's colour without its alpha byte.
        assertEquals(DeviceState.getColor() & 0xFFFFFF, dev.c);
        float[] hsv = new float[3];
        Color.colorToHSV(dev.c, hsv);
        // Brightness is carried as the colour's HSV value: a bn of 30 goes with a value of 0.30.
        assertEquals(dev.bn, Math.round(hsv[2] * 100));

        control.findViewById(R.id.id_center_img).performClick();
        // After the centre image is tapped, the device's m field must read 1 again.
        sent(() -> dev.m == 1);
    }

    /** The mode item at the position on the RGB page's shown effect page. */
    private static View effect(ControlActivity control, int position) {
        View page = ((ViewGroup) control.findViewById(R.id.id_spec_mode)).getChildAt(0);
        // Unlike scene, reaches into the page's spec_mode_list for the item.
        return ((ViewGroup) page.findViewById(R.id.spec_mode_list)).getChildAt(position);
    }

    /** The colour the RGB page sends for a picked colour: its hue and saturation at the brightness. */
    private static int atBrightness(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The brightness from DeviceState, 0 to 100, becomes the value, 0 to 1.
        hsv[2] = DeviceState.getBrightness() / 100f;
        // Masked to 24 bits to match dev.c; brightness 50 gives a largest channel of about 127.
        return Color.HSVToColor(hsv) & 0xFFFFFF;
    }

    @Test
    public void rgbEffectPage() {
        // A category 6 device first and a category 3 device second, for the two screens opened
        // below.
        String[] keys = user(6, 3);
        StandInServer.Device dev = server.device(keys[0]);
        // Preset so the page opens on effect 204; position 1 then gives 205.
        dev.m = 204;
        ControlActivity control = control(home(), 0);
        View layout = control.findViewById(R.id.id_color_sel_lo);

        effect(control, 1).performClick();
        sent(() -> dev.m == 205);

        // DIY effects have the colour face: the wheel, its centre dialog and the favourites.
        control.findViewById(R.id.id_edit_lo).performClick();
        ColorPicker wheel = control.findViewById(R.id.id_color_picker);
        frames(wheel::isShown);
        ring(wheel);
        // The device gets the wheel's hue and saturation at the current brightness, not the
        // wheel's colour itself.
        sent(() -> dev.c == atBrightness(wheel.getColor()));

        // A tap on the wheel's centre opens the exact-RGB dialog, which only moves the wheel.
        float[] c = centre(layout, wheel);
        touch(layout, c[0], c[1]);
        typeRgb(18, 52, 86);
        // Only the wheel is checked; no command is awaited here.
        assertEquals(Color.rgb(18, 52, 86), wheel.getColor());

        // The wheel's colour dragged onto the second block becomes favourite 2; a tap sends it.
        DesiredModeLayout favorites = control.findViewById(R.id.id_desired_lo);
        int cell = favorites.getWidth() / 4, middle = favorites.getHeight() / 2;
        // Block 1 is the second cell: the device stores it in slot 2, and DeviceState's favourite
        // list at index 1.
        dragToBlock(layout, wheel, favorites, 1);
        sent(() -> dev.favorites.get(2) == 0x123456);
        assertEquals(0x123456, (int) DeviceState.getFavorites().get(1).getValue());
        // cell × 3 / 2 is the middle of the second cell.
        touch(favorites, cell * 3 / 2, middle);
        sent(() -> dev.c == atBrightness(0x123456));

        control.findViewById(R.id.id_return_lo).performClick();
        MySeekBar brightness = control.findViewById(R.id.id_scene_brightness);
        frames(brightness::isShown);
        seek(brightness, 0.3f);
        sent(() -> dev.bn == brightness.getProgress() && dev.bn < 40);
        MySeekBar speed = control.findViewById(R.id.id_scene_speed);
        seek(speed, 0.8f);
        sent(() -> dev.s == speed.getProgress() && dev.s > 70);

        // SP514E's first page is the music one: 216 has the sensitivity bar, 218 the colour bar.
        ((androidx.viewpager.widget.ViewPager) control.findViewById(R.id.id_spec_mode)).setCurrentItem(0);
        // After setCurrentItem(0), position 0 of the music page gives 216.
        effect(control, 0).performClick();
        sent(() -> dev.m == 216);
        MySeekBar sensitivity = control.findViewById(R.id.id_scene_sensitivity_1);
        frames(sensitivity::isShown);
        seek(sensitivity, 0.2f);
        sent(() -> dev.ms == sensitivity.getProgress() && dev.ms < 30);
        effect(control, 2).performClick();
        sent(() -> dev.m == 218);
        View music = control.findViewById(R.id.id_scene_color_picker);
        frames(music::isShown);
        int before = dev.c;
        seek(music, 0.5f);
        sent(() -> dev.c != before);
        // The same 24-bit rule as on the dynamic page.
        assertEquals(DeviceState.getColor() & 0xFFFFFF, dev.c);

        // SP503E has two pages of four: its DIY page sends 204 to 207.
        control.finish();
        // A new home, and the second device's row, which opens the category 3 device.
        ControlActivity sp503 = control(home(), 1);
        ((androidx.viewpager.widget.ViewPager) sp503.findViewById(R.id.id_spec_mode)).setCurrentItem(1);
        assertEquals("DIY 4", text(effect(sp503, 3), R.id.id_title));
        effect(sp503, 3).performClick();
        StandInServer.Device diy = server.device(keys[1]);
        // The fourth item of that page is expected to give 207.
        sent(() -> diy.m == 207);
    }

    @Test
    public void staticColourPage() {
        String[] keys = user(1);
        StandInServer.Device dev = server.device(keys[0]);
        dev.c = 0x00FF00;
        ControlActivity control = control(home(), 0);
        // Cleared after opening, so 0x00FF00 appearing later can only come from the page resending
        // the colour it loaded.
        dev.c = 0;
        // From the dynamic page to the static one, which resends the device's colour on open.
        control.findViewById(R.id.id_change_ctrl_frag).performClick();
        sent(() -> dev.m == 0xB6 && dev.c == 0x00FF00);

        ColorPicker wheel = control.findViewById(R.id.id_color_picker);
        frames(() -> wheel.getWidth() > 0);
        ring(wheel);
        // Here the wheel's colour is sent as it is, less alpha, with no brightness applied as on
        // the RGB page.
        sent(() -> dev.c == (wheel.getColor() & 0xFFFFFF));
        // DeviceState keeps the alpha byte; only the device's value is masked.
        assertEquals(wheel.getColor(), DeviceState.getColor());

        View layout = control.findViewById(R.id.id_color_sel_lo);
        float[] c = centre(layout, wheel);
        touch(layout, c[0], c[1]);
        typeRgb(18, 52, 86);
        // On this page, the exact-RGB dialog sends the colour as well.
        sent(() -> dev.c == 0x123456);

        // Static favourites are device slots 5 to 8; the first holds red.
        DesiredModeLayout favorites = control.findViewById(R.id.id_desired_lo);
        int cell = favorites.getWidth() / 4, middle = favorites.getHeight() / 2;
        // Block 1 is the second cell, which maps to device slot 6.
        dragToBlock(layout, wheel, favorites, 1);
        sent(() -> dev.favorites.get(6) == 0x123456);
        touch(favorites, cell / 2, middle);
        // Tapping the first cell sends that slot's colour.
        sent(() -> dev.c == 0xFF0000);

        ViewGroup scenes = (ViewGroup) ((ViewGroup) control.findViewById(R.id.id_spec_mode)).getChildAt(0);
        // The third scene item gives 210.
        scenes.getChildAt(2).performClick();
        sent(() -> dev.m == 210);
        MySeekBar brightness = control.findViewById(R.id.id_brightness);
        frames(brightness::isShown);
        seek(brightness, 0.3f);
        sent(() -> dev.bn == brightness.getProgress() && dev.bn < 40);
        control.findViewById(R.id.id_center_img).performClick();
        // Back to 0xB6, the value the static page opened with.
        sent(() -> dev.m == 0xB6);
    }

    @Test
    public void whiteLightPage() {
        String[] keys = user(6);
        StandInServer.Device dev = server.device(keys[0]);
        dev.m = 201;
        dev.w = 60;
        ControlActivity control = control(home(), 0);
        // Cleared after opening, so seeing 60 again proves the white-light tap resent the stored
        // level.
        dev.w = 0;
        control.findViewById(R.id.id_white_light).performClick();
        sent(() -> dev.w == 60);
        control.findViewById(R.id.id_25_brightness).performClick();
        sent(() -> dev.w == 25);
        View bar = control.findViewById(R.id.id_white_light_seek_bar);
        // A vertical drag from 80% down the bar up to 30%; moving up raises the level past 70.
        drag(bar, bar.getWidth() / 2f, bar.getHeight() * 0.8f, bar.getWidth() / 2f, bar.getHeight() * 0.3f);
        sent(() -> dev.w > 70);
        // DeviceState holds the same level the device got.
        assertEquals(dev.w, DeviceState.getW());
        control.findViewById(R.id.id_white_light).performClick();
        // A second tap on the white-light button leaves that page: its bar is gone and the colour
        // area is an RGBDyncEditLayout.
        frames(() -> control.findViewById(R.id.id_white_light_seek_bar) == null);
        assertTrue(control.findViewById(R.id.id_color_sel_lo) instanceof com.norvilio.aicontrol.view.RGBDyncEditLayout);
    }
}
