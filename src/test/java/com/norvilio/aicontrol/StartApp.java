/*
 * A smoke test: it launches SignInSplashActivity, waits for the first-run flag, and checks that
 * the country table is filled and the title shows the app name. It then renders the decor view to
 * a PNG.
 */
package com.norvilio.aicontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.norvilio.aicontrol.activity.splash.SignInSplashActivity;
import com.norvilio.aicontrol.util.DatabaseManager;
import com.norvilio.aicontrol.util.SpHelper;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher activity against the stand-in cloud, lets the first-run country
 * import finish and writes the screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        SignInSplashActivity splash = start(SignInSplashActivity.class);
        // The flag is set once the country import finishes, and the country check below relies on
        // it.
        waitFor(() -> SpHelper.getInstance().getBoolean(splash, "sp_data", "sp_country_region_initiated", false));
        assertTrue(DatabaseManager.getInstance().getCountryOrRegionDao().queryBuilder().list().size() > 20);
        assertEquals(splash.getString(R.string.app_name),
                ((TextView) splash.findViewById(R.id.id_title)).getText().toString());

        View screen = splash.getWindow().getDecorView();
        // Measured and laid out at a fixed 1080x1920, so the drawn screen and the bitmap match in
        // size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The system property start.png can send the image elsewhere.
        File out = new File(System.getProperty("start.png", "target/start.png"));
        // Creates the output folder when it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
