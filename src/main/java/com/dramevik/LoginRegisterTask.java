/*
 * Registers the device with Google Cloud Messaging off the main thread. doInBackground calls
 * register, which stores the messaging instance and registration id on the login activity and
 * persists the id. onPostExecute then passes the result text to onRegistered on the main thread.
 */
package com.dramevik;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class LoginRegisterTask extends AsyncTask {
    final LoginActivity loginActivity;

    LoginRegisterTask(LoginActivity loginActivity)
    {
        this.loginActivity = loginActivity;
    }

    protected String register(Void... params)
    {
        String msg = "";
        try {
            // The messaging instance is created once and reused on later runs.
            if(loginActivity.gcmInstance == null) { 
            	loginActivity.gcmInstance = GoogleCloudMessaging.getInstance(loginActivity.activity); 
            }
            loginActivity.gcmRegId = loginActivity.gcmInstance.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + loginActivity.gcmRegId;

            // Persist the registration ID
            loginActivity.saveRegistration(loginActivity.activity, loginActivity.gcmRegId);
            
        } catch(IOException ex) { 
        	// saveRegistration is skipped on this path because it follows the failed register
        	// call.
        	msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    protected void onRegistered(String msg) {
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return register((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onRegistered((String) result);
    }
}
