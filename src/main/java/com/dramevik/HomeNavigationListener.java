/*
 * Handles taps on the home screen's navigation drawer. It closes the drawer first, then opens the
 * profile or notifications screen with a slide animation, opens the about and contact pages in a
 * browser, shares or rates the app through its store listing, or asks for confirmation before
 * handing sign-out to SignoutClickListener.
 */
package com.dramevik;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import androidx.appcompat.app.AlertDialog;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Navigation Drawer Item Listener
 */
class HomeNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    final HomeActivity activity;

    HomeNavigationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Closing comes before the switch, so the drawer is shut even for an unknown item id.
        activity.drawerLayout.closeDrawers();

        switch (menuItem.getItemId()) {

            case R.id.drawer_profile:
                Intent profile = new Intent(activity,
                        ProfileActivity.class);
                activity.startActivity(profile);
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                // Returning false tells NavigationView not to mark the item as selected, so each
                // handled item leaves the drawer's checked state unchanged.
                return false;

            case R.id.drawer_notifications:
                Intent notifications = new Intent(activity,
                        UserNotificationsActivity.class);

                activity.startActivity(notifications);
                activity.overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                return false;

            case R.id.drawer_about_app:
                //Open the About App Website
                Uri about = Uri.parse("http://www.vendor.example/content/1/about-us.html");
                Intent about_intent = new Intent(Intent.ACTION_VIEW, about);
                activity.startActivity(about_intent);
                return false;

            case R.id.drawer_contact_us:
                //Open the Contact Us Website
                Uri contactus = Uri.parse("http://www.vendor.example/content/25/Contact-Us.html");
                Intent contactus_intent = new Intent(Intent.ACTION_VIEW, contactus);
                activity.startActivity(contactus_intent);
                return false;

            case R.id.drawer_share:

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The shared text is the share message followed by a store link built from this
                // app's own package name.
                shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.school_share_message)
                        + " https://play.google.com/store/apps/details?id="
                        + activity.getApplicationContext().getPackageName());
                shareIntent.setType("text/plain");
                activity.startActivity(shareIntent);

                return false;

            case R.id.drawer_rate:
                Intent appRating = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName()));
                activity.startActivity(appRating);
                return false;

            case R.id.drawer_signout:
                //Show user signout dialog

                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.dialog_user_signout);
                // The positive button is labelled No and has no listener, so it only closes the
                // dialog; the negative Signout button starts the logout.
                builder.setPositiveButton("No", null);
                builder.setNegativeButton("Signout", new SignoutClickListener(this));
                builder.setCancelable(true);
                builder.show();

                return false;

            default:
                Toast.makeText(activity.getApplicationContext(), "Invalid Selection", Toast.LENGTH_SHORT).show();
                // Only unknown ids reach this branch, and returning true would mark that item as
                // selected.
                return true;
        }
    }

}
