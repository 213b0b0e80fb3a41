/*
 * Reads the device's last known location once, at construction, trying the GPS provider and then
 * the network provider. The getters only report that snapshot and never refresh it. When no
 * location is found, showSettingsAlert offers to open the system location settings.
 */
package com.locationprompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device's last known location from an enabled GPS or network provider; without one it
 * offers the location settings.
 */
public class GpsTracker {

    private final Context context;
    private Location location;

    public GpsTracker(Context context) {
        this.context = context;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
            // Stops at the first provider that gives a fix; an enabled GPS provider with no stored
            // fix still falls through to the network provider.
            for (int i = 0; i < providers.length && location == null; i++) {
                if (locationManager.isProviderEnabled(providers[i])) {
                    location = locationManager.getLastKnownLocation(providers[i]);
                }
            }
        } catch (Exception e) {
            // Includes SecurityException when the location permission is not granted.
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // Returns 0 when there is no fix, which is also a valid coordinate, so callers should
        // check canGetLocation first.
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /**
     * A dialog whose Settings button opens the location source settings.
     */
    public void showSettingsAlert() {
        // Showing the dialog needs a context that can show windows, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle("Location settings")
                .setMessage("Your location is not available. Do you want to turn on location in the settings?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen where location providers are switched on; the
                        // location held here is not re-read afterwards.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
