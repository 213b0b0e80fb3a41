/*
 * Handles the login server's reply: onResponse casts the body to a String and passes it to
 * handleResponse, which removes the progress dialog, parses the JSON body and branches on its
 * status, with a toast for every failure.
 */
package com.dramevik;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.app.util.JsonResponseParser;
import com.app.util.UserPrefs;

import org.json.JSONObject;

class LoginResponseListener implements Response.Listener {
    final LoginActivity loginActivity;
    final ProgressDialog progressDialog;

    LoginResponseListener(LoginActivity loginActivity, ProgressDialog progressDialog)
    {
        this.loginActivity = loginActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Object response)
    {
        // The cast holds when this listener is attached to a string request, whose responses are
        // Strings.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
    	try {
    		// The dialog is dismissed before parsing so it goes away on every path, failures
    		// included.
    		if(progressDialog != null) { 
    			progressDialog.dismiss(); 
    		}
    		if(response != null) {
    			// Bad JSON, a missing status, data or msg key, or a failure while storing the
    			// student lands in the inner catch.
    			try {
    				JSONObject jsonObject = new JSONObject(response);
    				int status = jsonObject.getInt("status");
	                // A status of 1 keeps the student's details and leads to autoLoginIfSaved. Other
	                // statuses show the server "msg".
	                if(status == 1) { 
	                	UserPrefs.saveUserDetails(loginActivity, JsonResponseParser.parseStudent(jsonObject.getJSONObject("data")));
	                	loginActivity.autoLoginIfSaved(); 
	                } else { 
	                	Toast.makeText(loginActivity.activity, jsonObject.getString("msg"), Toast.LENGTH_LONG).show(); 
	                }
    			} catch(Exception exception) {
    				Toast.makeText(loginActivity.activity, exception.getMessage() + "\n" + exception.getStackTrace(), Toast.LENGTH_LONG).show();
    				exception.printStackTrace();
    			}
    		} else {
    			// A null body gets the generic try-later message.
    			Toast.makeText(loginActivity.activity, loginActivity.activity.getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
    		}
    	} catch(Exception e) { 
    		Toast.makeText(loginActivity.activity, e.getMessage() + "\n" + e.getStackTrace(), Toast.LENGTH_LONG).show();
    		e.printStackTrace();    		
    	}
    }
}
