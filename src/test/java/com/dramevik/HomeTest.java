/*
 * Tests the home screen's drawer rows, toolbar menu, map prompt and links for a student signed in
 * before each test. Most checks tap a row or call a handler, run the main looper and then read the
 * intent the screen started, asserting its target, action or data through drawer and assertView.
 * Sign-out is driven end to end: a login screen starts home for a result, and that result is
 * handed back to check the login screen stays open with an empty form.
 */
package com.dramevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import com.app.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The home screen's drawer, menu, map and links. */
public class HomeTest extends SchoolTest {
    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.dramevik";
    private HomeActivity home;

    @Before
    public void openHome() {
        // Runs before each test, so every test starts with home open for this student.
        signedIn("S1001");
        home = launch(HomeActivity.class);
    }

    @Test
    public void drawerOpensProfileAndPages() {
        assertEquals(ProfileActivity.class.getName(), drawer(R.id.drawer_profile).getComponent().getClassName());
        assertView("http://www.vendor.example/content/1/about-us.html", drawer(R.id.drawer_about_app));
        assertView("http://www.vendor.example/content/25/Contact-Us.html", drawer(R.id.drawer_contact_us));
        Intent share = drawer(R.id.drawer_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Get our school app: " + PLAY, share.getStringExtra(Intent.EXTRA_TEXT));
        assertView(PLAY, drawer(R.id.drawer_rate));
    }

    @Test
    public void drawerSignOutForgetsStudentAndShowsLogin() throws Exception {
        // The home opened in @Before is discarded; this test needs one started by a login screen
        // so its result can be passed back.
        home.finish();
        UserPrefs.saveGcmRegId(home, "reg-S1001");
        LoginActivity login = launch(LoginActivity.class);
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Built from the login's own intent so this home has the login screen as its caller.
        home = Robolectric.buildActivity(HomeActivity.class, started.intent).setup().get();
        drawer(R.id.drawer_signout);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to sign out?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The test expects the negative button to carry out the sign-out.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(home::isFinishing);
        assertEquals("You have signed out.", ShadowToast.getTextOfLatestToast());
        assertNull(UserPrefs.getIdNo(home));
        // Feeds home's result code back to the login screen, which should then stay open rather
        // than finish.
        shadowOf(login).receiveResult(started.intent, shadowOf(home).getResultCode(), null);
        assertFalse(login.isFinishing());
        assertEquals("", ((EditText) login.findViewById(R.id.login_edittext_idno)).getText().toString());
    }

    @Test
    public void notificationsFromMenuAndDrawer() throws Exception {
        // Runs pending main-thread work before the toolbar menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notifications, 0));
        Intent fromMenu = shadowOf(home).getNextStartedActivity();
        assertEquals(UserNotificationsActivity.class.getName(), fromMenu.getComponent().getClassName());
        Intent fromDrawer = drawer(R.id.drawer_notifications);
        // Menu and drawer must open the same screen.
        assertEquals(fromMenu.getComponent(), fromDrawer.getComponent());
        UserNotificationsActivity screen = Robolectric.buildActivity(UserNotificationsActivity.class, fromDrawer).setup().get();
        ListView list = screen.findViewById(R.id.notifications_listview_notifications);
        // The list fills once its data arrives, so this waits for an adapter holding both expected
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Asha was absent on 9 December.", ((TextView) row.findViewById(R.id.adapter_notification_textview_message)).getText().toString());
    }

    @Test
    public void mapOpensDirectionsOrLocationSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off the screen has no location, and the prompt pointing to location
        // settings is expected.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        home.viewOnMap(null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The settings intent is started from the button's handler, so the looper is run before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.5);
        here.setLongitude(77.25);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The start point of the directions comes from this last known fix; the destination is
        // fixed in the expected link.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        home.viewOnMap(null);
        assertView("http://maps.google.com/?saddr=12.5,77.25&daddr=12.345678,76.543210", shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void websiteAndVendorPageOpenInBrowser() {
        home.viewWebSite(null);
        // The site is the API base with its "/api/" part removed.
        assertView(MainActivity.apiUrl.replace("/api/", ""), shadowOf(home).getNextStartedActivity());
        ViewGroup bar = (ViewGroup) home.findViewById(R.id.toolbar_textview_title).getParent();
        // The view before the title in the toolbar opens the vendor page.
        assertTrue(bar.getChildAt(0).performClick());
        assertView("http://www.vendor.example/", shadowOf(home).getNextStartedActivity());
    }

    /** Taps the drawer row of the menu item and returns what it started. */
    private Intent drawer(int itemId) {
        // The navigation view's first child holds one row per menu item, and each row's tag is its
        // MenuItem, which is how the wanted row is found.
        ViewGroup rows = (ViewGroup) ((ViewGroup) home.findViewById(R.id.navigation_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            Object tag = rows.getChildAt(i).getTag();
            if (tag instanceof MenuItem && ((MenuItem) tag).getItemId() == itemId) {
                rows.getChildAt(i).performClick();
                // Lets the click's posted work run so the started intent can be read.
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(home).getNextStartedActivity();
            }
        }
        // Fails the test plainly when the menu has no such item, instead of with a null intent.
        throw new AssertionError("no drawer row " + itemId);
    }

    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
