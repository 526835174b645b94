/*
 * Runs the full app start on a 360x720 dp xhdpi screen, with Robolectric's native graphics so real
 * pixels are drawn. It starts the local backend, gives the package a signature, launches the
 * launcher activity and lets pending main-thread work run. It then paints the activity's window
 * and every other shown window into one bitmap and walks each view tree for visible texts. The
 * result is a PNG under target plus the texts on standard output.
 */
package com.midaza.fanyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.network.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

/**
 * The start command (not a test; see README): starts the server stand-in, runs the app from its
 * Application and launcher activity as a phone would, and leaves what the screen shows in
 * target/app-start.png, its visible texts printed.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        SignInTest.signed(RuntimeEnvironment.getApplication());
        Activity launcher = SignInTest.launch(RuntimeEnvironment.getApplication());
        // Lets the server config arrive; nothing else is waited for.
        Backend.idleUntil(() -> true);
        shadowOf(Looper.getMainLooper()).idle();
        // WindowManagerGlobal's mViews holds the root view of every window added, dialogs and
        // popups included; it is reached by reflection because it is not public API.
        List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        View screen = launcher.getWindow().getDecorView();
        // Sized from the activity's decor view, so every overlay window is drawn onto the same
        // full-screen canvas.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        StringBuilder texts = new StringBuilder();
        screen.draw(canvas);
        collectTexts(screen, texts);
        for (View window : windows) {
            if (window != screen && window.isShown()) {
                // A dialog or popup: the dim behind it, then the window where the system puts it.
                canvas.drawColor(Color.argb(0x99, 0, 0, 0));
                int[] at = new int[2];
                window.getLocationOnScreen(at);
                // A window reporting (0,0) is centred instead: a 200x100 window on the 720x1440 px
                // screen goes to (260, 670).
                if (at[0] == 0 && at[1] == 0) {
                    at[0] = (screen.getWidth() - window.getWidth()) / 2;
                    at[1] = (screen.getHeight() - window.getHeight()) / 2;
                }
                // save and restore undo the translate, so the next window is placed from the
                // screen origin again.
                canvas.save();
                canvas.translate(at[0], at[1]);
                window.draw(canvas);
                canvas.restore();
                collectTexts(window, texts);
            }
        }
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + launcher.getClass().getSimpleName() + " (" + png.getAbsolutePath() + ")");
        System.out.print(texts);
        server.stop();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown also requires every ancestor to be visible, so a hidden view is skipped together
        // with its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText is listed by its hint in square brackets, so a field hinted Phone
            // prints "[Phone]"; a null hint prints "[null]".
            CharSequence text = tv.getText().length() == 0 && tv instanceof EditText ? "[" + tv.getHint() + "]" : tv.getText();
            if (text.length() > 0) texts.append("  ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
