package com.dramevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        // Port 0 takes a free port, so every test gets its own server; apiUrl carries the chosen
        // port.
        server = SchoolServer.start("127.0.0.1", 0);
        // A static field redirects the app to this server. It is reset after each test so no test
        // reaches an earlier, closed server.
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
        // Fails the test if the condition does not hold within ten seconds.
        MainLooper.idleUntil(condition, Duration.ofSeconds(10));
    }

    /** Runs the main looper for a while, for answers that change nothing a test can wait on. */
    protected static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        // Runs by wall clock for 1.5 s, capped at five, then a last idle delivers whatever was
        // posted at the end.
        MainLooper.idleUntil(() -> System.currentTimeMillis() > end, Duration.ofSeconds(5));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible, non-empty texts of a view, each followed by "|". */
    protected static String texts(Object o) {
        View v = (View) o;
        // Hidden views and empty texts add nothing, so layout padding views do not shift the
        // joined string.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + "|" : "";
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
