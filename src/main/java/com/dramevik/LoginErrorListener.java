package com.dramevik;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Login error callback. It dismisses the dialog and shows a short retry toast.
 */
class LoginErrorListener implements com.b.a.u {
    final LoginActivity loginActivity;
    final ProgressDialog progressDialog;

    LoginErrorListener(LoginActivity loginactivity, ProgressDialog progressdialog)
    {
        loginActivity = loginactivity;
        progressDialog = progressdialog;
    }

    @Override
    public void a(com.b.a.aa requesterror)
    {
        com.b.a.aa requesterror1 = requesterror;
        
        try {
            if(progressDialog != null) { 
            	progressDialog.dismiss(); 
            }
            // The duration argument 0 is Toast.LENGTH_SHORT.
            Toast.makeText(loginActivity.activity, loginActivity.activity.getString(R.string.error_try_later), 0).show();
            requesterror1.printStackTrace();
            
        } catch(Exception exception2) {
            exception2.printStackTrace();
            // Shows the toast again if the first attempt or the dismiss threw.
            Toast.makeText(loginActivity.activity, loginActivity.activity.getString(R.string.error_try_later), 0).show();
        }
        return;
    }
}
