/*
 * On a dialog button tap, asks the system for every permission in the main activity's
 * permissionsToRequest list, using request code 124, which the permission result callback gets
 * back.
 */
package com.dramevik;

import android.content.DialogInterface;

class MainPermissionClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainPermissionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestPermissions(activity.permissionsToRequest.toArray(new String[activity.permissionsToRequest.size()]), 124);
    }

}
