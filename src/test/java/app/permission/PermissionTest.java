/*
 * Drives checkPermissions for READ_CONTACTS under Robolectric. When the permission is missing, a
 * PermissionActivity is started; the helpers open it from the recorded Intent, answer its system
 * request and check the callback's outcome. The tests cover a grant, a refusal followed by a
 * rationale and a second request, and a refusal that leads through the settings dialog to the
 * app's settings page. Each test gets a fresh Screen from setUp.
 */
package app.permission;

import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalnoza.kommon.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** checkPermissions: the system dialog through PermissionActivity, the rationale, the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    public static class Screen extends AppCompatActivity {}

    /**
     * Turns the two callbacks into "granted" or "denied"; value stays null until one of them
     * fires.
     */
    static class Outcome extends PermissionCallback {
        String value;
        @Override public void onGranted() { value = "granted"; }
        @Override public void onDenied() { value = "denied"; }
    }

    private Screen screen;
    private final Outcome outcome = new Outcome();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can start other
        // activities and show dialogs.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    /** Opens the screen the request started (asserting it is PermissionActivity). */
    private PermissionActivity permissionScreen() {
        // getNextStartedActivity removes the Intent from the queue, so each started request can be
        // opened only once.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
    }

    /** The user answers the system dialog that PermissionActivity opened. */
    private void answer(boolean grant) {
        PermissionActivity asking = permissionScreen();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // The permission is granted in the shadow application before the result is delivered, so a
        // later permission check agrees with the result array.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        assertTrue(asking.isFinishing());
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms, running delayed posts as well as work that
        // is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private AlertDialog settingsDialog() {
        // Takes the last dialog created in this test; the cast expects the settings prompt to be
        // an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void grantedRunsTheAction() {
        // false means the permission was not held and a request was started; the later call passes
        // a null callback and returns true because the grant is now in place.
        assertFalse(PermissionsKt.checkPermissions(screen, outcome, READ_CONTACTS));
        answer(true);
        assertEquals("granted", outcome.value);
        assertTrue(PermissionsKt.checkPermissions(screen, null, READ_CONTACTS));
    }

    @Test
    public void refusedOnceShowsTheRationaleAndAsksAgain() {
        PermissionsKt.checkPermissions(screen, outcome, READ_CONTACTS);
        answer(false);
        // The negative button of the settings dialog gives up, and the callback must then report
        // denied.
        settingsDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("denied", outcome.value);

        // After one refusal the system asks for the rationale; the default one goes on to ask again.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        Outcome again = new Outcome();
        // A new Outcome keeps the earlier "denied" from being read as this request's result.
        PermissionsKt.checkPermissions(screen, again, READ_CONTACTS);
        answer(true);
        assertEquals("granted", again.value);
    }

    @Test
    public void refusedForGoodOpensTheSettings() {
        PermissionsKt.checkPermissions(screen, outcome, READ_CONTACTS);
        answer(false);
        AlertDialog dialog = settingsDialog();
        // The dialog message must mention 通讯录, the contacts permission as the app's text names it.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("通讯录"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // PermissionActivity opens the app's settings page and reports when the user is back.
        PermissionActivity waiting = permissionScreen();
        // PermissionActivity must have started the system app-details page for a result.
        Intent settings = shadowOf(waiting).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
        // The settings page returns RESULT_CANCELED whatever the user did, so the outcome depends
        // on checking the permission again; the grant is applied before the result arrives.
        shadowOf(waiting).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("granted", outcome.value);
    }
}
