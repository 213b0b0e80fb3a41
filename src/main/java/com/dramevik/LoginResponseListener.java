package com.dramevik;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.util.JsonResponseParser;
import com.app.util.UserPrefs;

import org.json.JSONObject;

/**
 * Handles the login verification response and dismisses the dialog it was given.
 */
class LoginResponseListener implements Response.Listener {
    final LoginActivity loginActivity;
    final ProgressDialog progressDialog;

    LoginResponseListener(LoginActivity loginactivity, ProgressDialog progressdialog)
    {
        loginActivity = loginactivity;
        progressDialog = progressdialog;
    }

    @Override
    public void onResponse(Object obj)
    {
        String s = (String)obj;
        
        handleResponse(s);
    }

    public void handleResponse(String s) {
    	try {
    		if(progressDialog != null) { 
    			progressDialog.dismiss(); 
    		}
    		// A null body shows the retry text.
    		if(s != null) {
    			try {
    				JSONObject jsonobject = new JSONObject(s);
    				int i = jsonobject.getInt("status");
	                // A status of 1 keeps the student's details and leads to autoLoginIfSaved. Other
	                // statuses show the server "msg".
	                if(i == 1) { 
	                	UserPrefs.saveUserDetails(loginActivity, JsonResponseParser.parseStudent(jsonobject.getJSONObject("data")));
	                	loginActivity.autoLoginIfSaved(); 
	                } else { 
	                	// The duration argument 1 is Toast.LENGTH_LONG.
	                	Toast.makeText(loginActivity.activity, jsonobject.getString("msg"), 1).show(); 
	                }
    			} catch(Exception exception) {
    				// Shows the exception message and the stack trace array's toString to the
    				// user.
    				Toast.makeText(loginActivity.activity, (new StringBuilder()).append(exception.getMessage()).append("\n").append(exception.getStackTrace()).toString(), 1).show();
    				exception.printStackTrace();
    			}
    		} else {
    			Toast.makeText(loginActivity.activity, loginActivity.activity.getString(R.string.error_try_later), 1).show();
    		}
    	} catch(Exception exception1) { 
    		Toast.makeText(loginActivity.activity, (new StringBuilder()).append(exception1.getMessage()).append("\n").append(exception1.getStackTrace()).toString(), 1).show();
    		exception1.printStackTrace();    		
    	}
    }
}
