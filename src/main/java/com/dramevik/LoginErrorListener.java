package com.dramevik;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Login error callback. It dismisses the dialog and shows a short retry toast.
 */
class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity loginActivity;
    final ProgressDialog progressDialog;

    LoginErrorListener(LoginActivity loginactivity, ProgressDialog progressdialog)
    {
        loginActivity = loginactivity;
        progressDialog = progressdialog;
    }

    @Override
    public void onErrorResponse(VolleyError requesterror)
    {
        VolleyError requesterror1 = requesterror;
        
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
