/*
 * Walks the app from launcher start to the home screen: permission prompt and request, the login
 * form and its failure, keeping the signed-in student, and the home screen's name and saved photo.
 * Screens started for a result are read back from the shadow activity and built as new activities;
 * closing the app is checked by returning home's result code to the login screen. Native graphics
 * mode makes the loaded photo a real bitmap whose pixels assertPhoto can read.
 */
package com.dramevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

import com.app.util.UserPrefs;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, sign in, home's name and photo. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends SchoolTest {
    /**
     * Shared context for preferences, the files directory and permission grants.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startAsksPermissionsThenShowsLogin() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The permission request is made only after the dialog's positive button is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The test pins the request code and the count of permissions asked for.
        assertEquals(124, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Zeros are PackageManager.PERMISSION_GRANTED for both permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { 0, 0 });
        // Advances the main looper's clock so work posted with a delay before opening login runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Cleared so the check below sees only what the login screen itself starts.
        shadowOf(app).clearNextStartedActivities();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // With no student signed in, login must stay on its form rather than go on to home.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.login_edittext_idno).isShown());
    }

    @Test
    public void signInKeepsStudentAndBackClosesApp() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        assertNull(signIn(login, "wrong"));
        waitFor(() -> "Wrong password.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed sign-in must store no student id.
        assertNull(UserPrefs.getIdNo(app));
        assertEquals(HomeActivity.class.getName(), signIn(login, "pass1001").intent.getComponent().getClassName());

        // Right after a sign-in, a new login screen goes straight on to home as a screen started
        // for result.
        LoginActivity again = launch(LoginActivity.class);
        IntentForResult home = shadowOf(again).getNextStartedActivityForResult();
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home.intent).setup().get();
        homeActivity.onBackPressed();
        assertTrue(homeActivity.isFinishing());
        // Returning home's result after back makes the login screen finish as well, so back leaves
        // the app.
        shadowOf(again).receiveResult(home.intent, shadowOf(homeActivity).getResultCode(), null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeShowsNameAndKeepsPhoto() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        Intent intent = signIn(login, "pass1001").intent;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals("Asha Verma", ((TextView) home.findViewById(R.id.toolbar_textview_title)).getText().toString());
        assertEquals("Welcome Asha Verma", ((TextView) home.findViewById(R.id.drawer_header_textview_heading)).getText().toString());
        waitFor(() -> UserPrefs.getPhotoLocal(app) != null);
        // The photo is saved under the student id with a .png extension.
        assertTrue(new File(app.getFilesDir(), "S1001.png").isFile());
        assertPhoto(home);
        server.close();
        // With the server closed, a new home screen can only show the photo kept locally.
        assertPhoto(Robolectric.buildActivity(HomeActivity.class, intent).setup().get());
    }

    private static void assertPhoto(HomeActivity home) {
        for (int id : new int[] { R.id.toolbar_imageview_student_image, R.id.drawer_header_imageview_image }) {
            Bitmap photo = ((BitmapDrawable) ((ImageView) home.findViewById(id)).getDrawable()).getBitmap();
            // Both image views must hold the same photo, checked by its pixel at (32, 32) against
            // the expected colour value.
            assertEquals(0xFFC85A78, photo.getPixel(32, 32));
        }
    }

    /** Fills the form for S1001, signs in and returns the screen started for result once answered. */
    private static IntentForResult signIn(LoginActivity login, String password) throws Exception {
        // Values line up with ids by index: id number, password, school id, session.
        String[] values = { "S1001", password, "GVS01", "2026-27" };
        int[] ids = { R.id.login_edittext_idno, R.id.login_edittext_password, R.id.login_edittext_school_id, R.id.login_edittext_session };
        for (int i = 0; i < ids.length; i++) {
            ((EditText) login.findViewById(ids[i])).setText(values[i]);
        }
        // Clearing old toasts keeps the wait below from ending on a toast from an earlier attempt.
        ShadowToast.reset();
        login.signIn(null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(login).peekNextStartedActivityForResult() != null);
        // Robolectric gives null here when sign-in failed and nothing was started.
        return shadowOf(login).getNextStartedActivityForResult();
    }
}
