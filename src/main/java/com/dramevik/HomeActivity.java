/*
 * Builds the home screen, where the toolbar and the navigation drawer header show the saved user's
 * name and profile photo, and each public click handler opens one feature screen. The photo comes
 * from a local file whose name UserPrefs stores. When that file can't be decoded, loadProfileImage
 * queues a Volley ImageRequest, and the package-visible refresh methods re-read the file and
 * redraw the two image views. onCreate must set the toolbar field before setupDrawer runs, because
 * the drawer toggle is built around it. Back first closes an open drawer; otherwise it finishes
 * with result code 100 or 101.
 */
package com.dramevik;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageRequest;
import com.locationprompt.GpsTracker;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.RequestManager;
import com.app.util.ScreenUtils;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;

/**
 * This is the Home Page on which different features are listed
 */
public class HomeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Package-visible so onBackPressed can test it; stays null until setupDrawer assigns it.
     */
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    /**
     * Picks how a back press finishes: true gives result code 100 and a left-slide exit, false
     * gives result code 101 and the default exit.
     */
    boolean returnWithSlide = false;

    /**
     * Fills the drawer header with a welcome line plus the saved name, or the app tag when no name
     * is stored, then the profile picture, and finally wires the drawer toggle to the toolbar.
     */
    private void setupDrawer() {
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        View header = navigationView.getHeaderView(0);
        TextView headingTextView = (TextView) header.findViewById(R.id.drawer_header_textview_heading);
        ImageView profileImgView = (ImageView) header.findViewById(R.id.drawer_header_imageview_image);
        String name = UserPrefs.getName(this);
        if (name != null) {
            headingTextView.setText(getString(R.string.drawer_welcome) + " " + name);
        } else {
            headingTextView.setText(getString(R.string.app_tag));
        }

        // There are three cases: the local file decodes and is shown rounded; the name is stored
        // but the file won't decode, so it is fetched from the server; or no name is stored, so
        // the bundled student drawable is shown.
        String photoLocal = UserPrefs.getPhotoLocal(this);
        if (photoLocal != null) {
            Bitmap bMap = ImageUtils.decodeBitmapFile(this, photoLocal);
            if (bMap == null) {
                loadProfileImage(photoLocal);
            } else {
                bMap = ImageUtils.getRoundedCornerBitmap(bMap, 20);
                profileImgView.setImageBitmap(bMap);
            }
        } else {
            profileImgView.setImageResource(R.drawable.student);
        }

        // Passing null removes the default tint, so the menu icons keep their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new HomeNavigationListener(this));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The toggle needs the toolbar set in onCreate. syncState makes the drawer indicator match
        // whether the drawer is open right now.
        drawerToggle = new HomeDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Requests the photo from the server and does not wait for it; the result arrives later
     * through HomeProfilePhotoCallback, which is given photoLocal, or through HomeErrorListener.
     */
    private void loadProfileImage(String photoLocal) {
        try {
            int maxwidth = -1;
            int maxheight = -1;
            Resources res = getResources();
            // On phones, the decode size is capped to the std2 image dimensions. On tablets, the
            // -1 values are passed to the request unchanged.
            if (!ScreenUtils.isTabletScreen(this)) {
                maxwidth = (int) res.getDimension(R.dimen.std2_img_width);
                maxheight = (int) res.getDimension(R.dimen.std2_img_height);
            }

            // The URL is the photo base URL with the stored file name appended, so a base ending
            // in a slash plus "a.jpg" gives that base followed by "a.jpg".
            final String photoUrl = ApiEndpoints.getPhotoBaseUrl() + photoLocal;
            ImageRequest imageRequest = new ImageRequest(photoUrl, new HomeProfilePhotoCallback(this, photoLocal), maxwidth, maxheight, Bitmap.Config.ARGB_8888, new HomeErrorListener(this));
            RequestManager.addToRequestQueue(this, imageRequest);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws the drawer header photo only when the local file now decodes. Unlike setupDrawer, it
     * never starts a download and never falls back to the default drawable. If setupDrawer has not
     * set navigationView, the exception is caught and logged.
     */
    final void refreshDrawerHeaderImage() {
        try {
            View headerView = navigationView.getHeaderView(0);
            ImageView profileImgView = (ImageView) headerView.findViewById(R.id.drawer_header_imageview_image);
            String photoLocal = UserPrefs.getPhotoLocal(this);
            if (photoLocal != null) {
                Bitmap bMap = ImageUtils.decodeBitmapFile(this, photoLocal);
                if (bMap != null) {
                    bMap = ImageUtils.getRoundedCornerBitmap(bMap, 20);
                    profileImgView.setImageBitmap(bMap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as refreshDrawerHeaderImage, but for the photo in the toolbar.
     */
    final void refreshToolbarImage() {
        try {
            ImageView profileImgView = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
            String photoLocal = UserPrefs.getPhotoLocal(this);
            if (photoLocal != null) {
                Bitmap bMap = ImageUtils.decodeBitmapFile(this, photoLocal);
                if (bMap != null) {
                    bMap = ImageUtils.getRoundedCornerBitmap(bMap, 20);
                    profileImgView.setImageBitmap(bMap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // An open drawer takes the back press for itself, so the activity finishes only when
            // the drawer is closed.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                if (returnWithSlide) {
                    setResult(100);
                    finish();
                    // Calling this right after finish sets the exit animation for this activity.
                    overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
                } else {
                    setResult(101);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the change lets the toggle adapt its indicator to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_home);

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // This inner try lets a failure in the toolbar title or photo still reach setupDrawer.
            try {
                TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
                ImageView profileImageView = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);

                String name = UserPrefs.getName(this);
                if (name != null) {
                    titleTextView.setText(name);
                } else {
                    titleTextView.setText(getString(R.string.app_name));
                }

                String photoLocal = UserPrefs.getPhotoLocal(this);
                if (photoLocal != null) {
                    Bitmap bMap = ImageUtils.decodeBitmapFile(this, photoLocal);
                    if (bMap != null) {
                        bMap = ImageUtils.getRoundedCornerBitmap(bMap, 20);
                        profileImageView.setImageBitmap(bMap);
                    } else {
                        // When the local file won't decode, the name passed to loadProfileImage
                        // comes from the user details' getCurrency value, not from photoLocal.
                        String photoName = UserPrefs.getUserDetails(this).getCurrency();
                        loadProfileImage(photoName);
                    }
                } else {
                    // The same applies when no local photo name is stored at all.
                    String photoName = UserPrefs.getUserDetails(this).getCurrency();
                    loadProfileImage(photoName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Must run after the toolbar is assigned above.
            setupDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        int id = item.getItemId();
        // The notifications action opens the same screen as the viewNotifications click handler,
        // which ignores its view argument, so null is passed.
        if (id == R.id.action_notifications) {
            viewNotifications(null);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing again after the saved state is restored makes the indicator reflect the drawer's
        // restored open or closed state.
        drawerToggle.syncState();
    }

    /**
     * Hands off to SiteLauncher.openHomePage; exceptions are only logged.
     */
    public void redirectToTechnoSoftHome(View view) {
        try {
            SiteLauncher.openHomePage(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every feature handler below has the public void method(View) signature that a layout onClick
     * attribute needs. Each one starts its screen and then applies a right-slide entry, which is
     * the mirror of the left-slide used when going back.
     */
    public void showCommunications(View view) {
        try {
            Intent intent = new Intent(this, ChatActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewAttendance(View view) {
        try {
            Intent intent = new Intent(this, AttendanceActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewCalendar(View view) {
        try {
            Intent intent = new Intent(this, CalendarActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewFees(View view) {
        try {
            Intent intent = new Intent(this, FeeDetailsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewHomeWork(View view) {
        try {
            Intent intent = new Intent(this, HomeWorkActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewImageGallery(View view) {
        try {
            Intent intent = new Intent(this, GalleryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewLibrary(View view) {
        try {
            Intent intent = new Intent(this, LibraryActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewNews(View view) {
        try {
            Intent intent = new Intent(this, NewsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewNotices(View view) {
        try {
            Intent intent = new Intent(this, NoticeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewNotifications(View view) {
        try {
            Intent intent = new Intent(this, UserNotificationsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewOnMap(View view) {
        try {
            // When a location is available, builds a directions request from the current GPS
            // position to a fixed destination; otherwise it asks the user to enable location.
            GpsTracker gps = new GpsTracker(this);
            if (gps.canGetLocation()) {
                Double lat = gps.getLatitude();
                Double lon = gps.getLongitude();

                // For example, latitude 1.5 and longitude 2.25 become the string "1.5,2.25".
                String from = Double.toString(lat) + "," + Double.toString(lon);
                String to = "12.345678" + "," + "76.543210";
                // An ACTION_VIEW intent on a maps web address lets the system pick a maps app or a
                // browser to handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/?saddr=" + from + "&daddr=" + to));
                startActivity(intent);
            } else {
                gps.showSettingsAlert();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewOnlineExams(View view) {
        try {
            Intent intent = new Intent(this, OnlineExamResultActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewProfile(View view) {
        try {
            Intent intent = new Intent(this, ProfileActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewResults(View view) {
        try {
            Intent intent = new Intent(this, ResultActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewTransport(View view) {
        try {
            Intent intent = new Intent(this, TransportActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewWebSite(View view) {
        try {
            // Keeps the API URL only up to "/api/", so "host/app/api/v1" becomes "host/app". If
            // "/api/" is absent, indexOf returns -1, substring throws, and the error is caught and
            // logged.
            String url = MainActivity.apiUrl.substring(0, MainActivity.apiUrl.indexOf("/api/"));
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
