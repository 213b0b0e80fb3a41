/*
 * Runs the app end to end under Robolectric with native rendering and saves a PNG of each screen.
 * It starts the local school server on the port from the api_url resource, launches the manifest's
 * launcher activity, grants the permissions it asked for, signs in with fixed credentials, then
 * calls each home tile handler by reflection and photographs the activity that handler started.
 * Every screen is built from the intent the previous one started, after the looper has run long
 * enough for server answers to arrive. The gallery and library screens also follow one deeper path
 * before they are finished.
 */
package com.dramevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.dramevik.server.SchoolServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in school server on this machine at the api_url setting's port, the launcher
 * activity from the manifest, then the screens a student opens, each written as a PNG to
 * target/screens/. Not a test: {@code mvn test -Dtest=Start} runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Names of HomeActivity methods that take a View, one per tile. Each is invoked with null, and
     * its file name is the method name without the leading view or show.
     */
    private static final String[] HOME_TILES = { "viewProfile", "viewAttendance", "viewCalendar", "viewFees",
            "viewImageGallery", "viewHomeWork", "viewLibrary", "viewNews", "viewNotices", "viewOnlineExams",
            "viewResults", "viewTransport", "viewNotifications", "showCommunications" };

    /**
     * Output folder, which the screens.dir system property can change.
     */
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Counter for the two-digit file prefix that keeps the PNGs in the order they were taken.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server must listen on the port the app's own URL names, because the app's api URL is
        // not pointed elsewhere here.
        int port = Uri.parse(app.getString(R.string.api_url)).getPort();
        // try-with-resources closes the server whether the walk ends or fails.
        try (SchoolServer server = SchoolServer.start("localhost", port)) {
            System.out.println("Start: stand-in school server on " + server.apiUrl());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher activity", launch);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
            screenshot(main.get(), "splash");
            // Grants exactly the permissions MainActivity asked for, then calls its result handler
            // by hand with request code 124 and empty arrays, after which it starts the next
            // activity.
            shadowOf(app).grantPermissions(main.get().permissionsToRequest.toArray(new String[0]));
            main.get().onRequestPermissionsResult(124, new String[0], new int[0]);
            // Gives the splash screen time to start the login screen.
            settle(2500);

            LoginActivity login = (LoginActivity) open(shadowOf(main.get()).getNextStartedActivity(), "login");
            ((EditText) login.findViewById(R.id.login_edittext_idno)).setText("S1001");
            ((EditText) login.findViewById(R.id.login_edittext_password)).setText("pass1001");
            ((EditText) login.findViewById(R.id.login_edittext_school_id)).setText("GVS01");
            ((EditText) login.findViewById(R.id.login_edittext_session)).setText("2026-27");
            // Null stands for the clicked view.
            login.signIn(null);
            settle(3000);

            Activity home = open(shadowOf(login).getNextStartedActivity(), "home");
            for (String tile : HOME_TILES) {
                // Reflection lets one loop call every tile handler by name.
                HomeActivity.class.getMethod(tile, View.class).invoke(home, (View) null);
                Activity screen = open(shadowOf(home).getNextStartedActivity(), tile.replaceFirst("^(view|show)", ""));
                if (screen instanceof GalleryActivity) {
                    AdapterView<?> grid = screen.findViewById(android.R.id.list);
                    // Taps the second gallery cell so the cover flow opens on an item.
                    grid.performItemClick(grid.getChildAt(1), 1, 1);
                    open(shadowOf(screen).getNextStartedActivity(), "CoverFlow").finish();
                } else if (screen instanceof LibraryActivity) {
                    shadowOf(screen).clickMenuItem(R.id.action_search_books);
                    Activity search = open(shadowOf(screen).getNextStartedActivity(), "SearchBooks");
                    ((EditText) search.findViewById(R.id.lib_search_edittext_category)).setText("Science");
                    ((LibrarySearchBooksActivity) search).searchBooks(null);
                    open(shadowOf(search).getNextStartedActivity(), "SearchResults").finish();
                    // Child screens are finished before their parent, so the stack does not grow
                    // across tiles.
                    search.finish();
                }
                screen.finish();
            }
        }
    }

    private Activity open(Intent intent, String name) throws Exception {
        // A null intent means the previous step started nothing; the message names the screen that
        // was expected.
        assertNotNull("nothing started before " + name, intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(3000);
        screenshot(activity, name);
        return activity;
    }

    /** Runs the main looper while the server's answers arrive. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // First waits in real time so background work can answer and post to the main looper, then
        // advances the looper's clock by the same amount so delayed posts also run.
        MainLooper.idleUntil(() -> System.currentTimeMillis() > end, Duration.ofMillis(millis + 1000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** PixelCopy of the activity window (real rendering: needs @GraphicsMode(NATIVE)). */
    private void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out decor view's size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        AtomicInteger result = new AtomicInteger(-1);
        // The callback is delivered through a handler on the main looper, so it runs only during
        // the idle below; until then result stays -1.
        PixelCopy.request(activity.getWindow(), bitmap, result::set, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PixelCopy result", PixelCopy.SUCCESS, result.get());
        // The prefix is incremented before use, so the first file is 01-splash.png.
        File png = new File(screens, String.format("%02d-%s.png", ++shown, name));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Start: wrote " + png);
    }
}
