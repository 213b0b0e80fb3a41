/*
 * Launcher: on Android 6 and later it collects the location and storage permissions not yet
 * granted. If any are missing, it shows a non-cancelable dialog whose OK button is handled by
 * MainPermissionClickListener; otherwise it goes straight to the splash. The splash runs through
 * SplashRunnable, and after two seconds run() opens the login screen and finishes.
 */
package com.dramevik;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Launcher: shows the splash, asks the permissions the app lacks, then opens the login screen.
 */
public class MainActivity extends AppCompatActivity implements Runnable {

    /** The school server's address, read from the api_url setting unless already set. */
    public static String apiUrl;

    ArrayList<String> permissionsToRequest = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The static value survives while the process lives, so a value set before this activity
        // starts takes precedence over the resource.
        if (apiUrl == null) {
            apiUrl = getString(R.string.api_url);
        }

        String[] permissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permissions[i]);
                }
            }
        }

        if (permissionsToRequest.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.dialog_permissions);
            builder.setPositiveButton(android.R.string.ok, new MainPermissionClickListener(this));
            builder.setCancelable(false);
            builder.show();
        } else {
            showSplash();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 continues; the splash shows whatever the grant results are, so
        // denied permissions do not block the app.
        if (requestCode == 124) {
            showSplash();
        }
    }

    private void showSplash() {
        Handler handler = new Handler();
        handler.post(new SplashRunnable(this));
        handler.postDelayed(this, 2000L);
    }

    /**
     * Opens the login screen when the splash time is over.
     */
    @Override
    public void run() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the splash from the back stack, so Back on the login screen does not
        // return here.
        finish();
    }
}
