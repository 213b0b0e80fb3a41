/*
 * Signs a student in against the school server and, once a student is kept in preferences,
 * forwards to the home screen. The sign-in button requires all four fields, starts push
 * registration when no registration id is kept, then posts LoginRetryRunnable.
 * verifyUserWithServer posts the form and push id to the login endpoint, and its listeners receive
 * the progress dialog. Home is opened for a result, and its result code decides whether this form
 * is cleared or the app closes.
 */
package com.dramevik;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.app.util.ApiEndpoints;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.UserPrefs;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.model.HttpRequest;

/**
 * Sign-in form: verifies the student with the school server, keeps the student and opens the home
 * screen. A kept student skips the form.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Points at the most recently created instance; it is set in onCreate.
     */
    static LoginActivity activity;
    GoogleCloudMessaging gcmInstance;
    String gcmRegId;

    private EditText idNoText;
    private EditText passwordText;
    private EditText schoolIdText;
    private EditText sessionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;

        idNoText = (EditText) findViewById(R.id.login_edittext_idno);
        passwordText = (EditText) findViewById(R.id.login_edittext_password);
        schoolIdText = (EditText) findViewById(R.id.login_edittext_school_id);
        sessionText = (EditText) findViewById(R.id.login_edittext_session);

        // Read once here; saveRegistration only writes preferences and leaves this field as it is.
        gcmRegId = UserPrefs.getGcmRegId(this);
        // Runs only on a fresh start, not when the activity is re-created from saved state, so a
        // rotation does not open home a second time.
        if (savedInstanceState == null) {
            autoLoginIfSaved();
        }
    }

    /**
     * Keeps the push registration id.
     */
    void saveRegistration(Context context, String regId) {
        UserPrefs.saveGcmRegId(context, regId);
    }

    private String valueOf(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * The sign-in button: every field is needed; registers for push when no id is kept.
     */
    public void signIn(View view) {
        // Values are trimmed, so a field holding only spaces counts as empty.
        if (valueOf(idNoText).equals("") || valueOf(passwordText).equals("")
                || valueOf(schoolIdText).equals("") || valueOf(sessionText).equals("")) {
            Toast.makeText(this, getString(R.string.error_login_fields), Toast.LENGTH_SHORT).show();
            return;
        }
        // The runnable is posted whether or not registration was started.
        if (gcmRegId == null || gcmRegId.equals("")) {
            new LoginRegisterTask(this).execute(new Void[0]);
        }
        new Handler().post(new LoginRetryRunnable(this));
    }

    void verifyUserWithServer() {
        // Without a network the method returns silently, with no dialog and no message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(this));
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_login));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        HttpRequest request = new HttpRequest();
        request.setUrl(MainActivity.apiUrl + ApiEndpoints.getLoginPath());
        request.addParam("idno", valueOf(idNoText));
        request.addParam("password", valueOf(passwordText));
        request.addParam("school_id", valueOf(schoolIdText));
        request.addParam("session", valueOf(sessionText));
        // Only null leaves the push id out; an empty kept id is still sent as gcm_regid.
        if (gcmRegId != null) {
            request.addParam("gcm_regid", gcmRegId);
        }

        LoginRequest loginRequest = new LoginRequest(this, Request.Method.POST, request.getUrl(),
                new LoginResponseListener(this, progressDialog), new LoginErrorListener(this, progressDialog), request.getParams());
        // Each attempt waits 30 seconds, and Volley retries up to 3 more times; with a multiplier
        // of 1 the timeout stays at 30 seconds.
        loginRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0f));
        RequestManager.addToRequestQueue(this, loginRequest);
    }

    /**
     * Keeps the student just verified from the form (when filled), then opens the home screen if a
     * student is kept.
     */
    void autoLoginIfSaved() {
        String idno = valueOf(idNoText);
        String school = valueOf(schoolIdText);
        String session = valueOf(sessionText);
        // The id number, school id and session must all be non-empty before the student is saved;
        // the password is never kept.
        if (!idno.equals("") && !school.equals("") && !session.equals("")) {
            UserPrefs.saveStudent(this, idno, session, school);
        }
        // Home opens whenever a kept id number exists, whether it came from this call or an
        // earlier sign-in; request code 1 is not checked on return.
        if (UserPrefs.getIdNo(this) != null) {
            startActivityForResult(new Intent(this, HomeActivity.class), 1);
            overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
        }
    }

    /**
     * Home returns 100 after sign-out (the form shows again) and 101 on Back (the app closes).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            finish();
        } else if (resultCode == 100) {
            idNoText.setText("");
            passwordText.setText("");
            schoolIdText.setText("");
            sessionText.setText("");
        }
    }
}
