/*
 * Volley error callback for the login request: it removes the login progress dialog when one was
 * passed in, tells the user to try later and prints the error.
 */
package com.dramevik;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.ProgressDialog;
import android.widget.Toast;

class LoginErrorListener implements Response.ErrorListener {
    final LoginActivity loginActivity;
    final ProgressDialog progressDialog;

    LoginErrorListener(LoginActivity loginActivity, ProgressDialog progressDialog)
    {
        this.loginActivity = loginActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        try {
            if(progressDialog != null) { 
            	progressDialog.dismiss(); 
            }
            Toast.makeText(loginActivity.activity, loginActivity.activity.getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
            
        } catch(Exception e) {
            // Reached if dismissing or the first toast throws; the toast is tried once more, and a
            // second failure escapes this method uncaught.
            e.printStackTrace();
            Toast.makeText(loginActivity.activity, loginActivity.activity.getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
        }
    }
}
