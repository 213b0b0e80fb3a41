package com.dramevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.app.util.UserPrefs;
import com.dramevik.server.SchoolServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests: the stand-in school server on this machine, and the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class SchoolTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start("127.0.0.1", 0);
        MainActivity.apiUrl = server.apiUrl();
    }

    @After
    public void stopServer() {
        server.close();
        MainActivity.apiUrl = null;
    }

    /** Keeps a student as a sign-in does. */
    protected static void signedIn(String idNo) {
        UserPrefs.saveStudent(RuntimeEnvironment.getApplication(), idNo, "2026-27", "GVS01");
    }

    /** Starts an activity with its intent, as another screen starts it. */
    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Runs the main looper until the condition holds (the server's answers arrive on it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        MainLooper.idleUntil(condition, Duration.ofSeconds(10));
    }

    /** Runs the main looper for a while, for answers that change nothing a test can wait on. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        MainLooper.idleUntil(() -> System.currentTimeMillis() > end, Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
