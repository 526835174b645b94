/*
 * Checks StatusBarUtil on a plain AppCompat activity. It covers the status bar colour, setting and
 * clearing the light-icon flag on the decor view, making the bar transparent, and adding a top
 * padding equal to the status bar height.
 */
package app.statusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
    public static class Screen extends AppCompatActivity {}

    @Test
    public void theBarTakesTheScreensColourAndIconTone() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        View decor = screen.getWindow().getDecorView();

        StatusBarUtil.INSTANCE.setStatusBarColor(screen, Color.WHITE);
        StatusBarUtil.INSTANCE.setLightStatusBar(screen, true);
        assertEquals(Color.WHITE, screen.getWindow().getStatusBarColor());
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on the decor view asks for dark icons over a light bar;
        // the mask tests just that bit.
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        StatusBarUtil.INSTANCE.setLightStatusBar(screen, false);
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // A view under a transparent bar is pushed down by the bar's height, once.
        StatusBarUtil.INSTANCE.setStatusBarTransparent(screen);
        assertEquals(Color.TRANSPARENT, screen.getWindow().getStatusBarColor());
        View title = new View(screen);
        StatusBarUtil.INSTANCE.addStatusBarPadding(screen, title);
        // After a second call the padding must still equal one bar height, not two.
        StatusBarUtil.INSTANCE.addStatusBarPadding(screen, title);
        assertNotEquals(0, title.getPaddingTop());
        assertEquals(ScreenMetricsUtil.getStatusBarHeight(screen), title.getPaddingTop());
    }
}
