/*
 * Lists the logged-in student's notifications. onCreate sets up the toolbar title and rounded
 * photo, binds the list and a no-data panel, hides the panel and calls fetchNotifications. That
 * method checks the network and stored profile values, shows a non-cancelable spinner and posts a
 * form request with this activity as both listeners. On status 1, handleNotificationsData parses
 * the data object into the static notifications list and showNotifications feeds it to a
 * NotificationAdapter. Empty results, error statuses and failures switch to the no-data panel with
 * a message.
 */
package com.dramevik;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.adapter.NotificationAdapter;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.UserPrefs;
import com.model.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserNotificationsActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

	private String 						logTag = "User Notifications";
	
	private ProgressDialog 				progressDialog;
	private LinearLayout 				noDataLayout;
	private TextView 					noDataText;
	private ListView 					notificationsList;
	
	/**
	 * Static, so one list is shared by every instance and outlives this activity; each status-1
	 * response replaces it, and the adapter is built over it.
	 */
	public static ArrayList				notifications;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_notifications);
		
		try {
			// Set toolbar
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			
			// Show home and up buttons
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);			
			
			// Header failures are printed here so list binding and the fetch still run.
			try {
				
				TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
				ImageView studentImage = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
				
				String screenTitle = getString(R.string.title_activity_user_notifications);
				if (screenTitle != null) {
					titleText.setText(screenTitle);
				} else {
					titleText.setText(getString(R.string.app_name));
				}
				
				// No stored path or an undecodable file falls back to the bundled student image;
				// either bitmap is rounded with a radius of 20.
				String photo = UserPrefs.getPhotoLocal(UserNotificationsActivity.this); 
				if (photo != null) {
					Bitmap bmp = ImageUtils.decodeBitmapFile(UserNotificationsActivity.this, photo);
					if (bmp != null) {
						bmp = ImageUtils.getRoundedCornerBitmap(bmp, 20);
						studentImage.setImageBitmap(bmp);
					} else {
						Bitmap bmpDefault = BitmapFactory.decodeResource(getResources(), R.drawable.student);
						bmpDefault = ImageUtils.getRoundedCornerBitmap(bmpDefault, 20);
						studentImage.setImageBitmap(bmpDefault);
					}
				} else {
					Bitmap bmpDefault = BitmapFactory.decodeResource(getResources(), R.drawable.student);
					bmpDefault = ImageUtils.getRoundedCornerBitmap(bmpDefault, 20);
					studentImage.setImageBitmap(bmpDefault);
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			notificationsList = (ListView) findViewById(R.id.notifications_listview_notifications);
			
			noDataLayout = (LinearLayout) findViewById(R.id.nodata_LL);
			noDataText = (TextView) findViewById(R.id.nodata_textview);
			// The panel starts hidden and appears only when a fetch or response path switches to
			// it.
			noDataLayout.setVisibility(View.GONE);
			
			// Fetch notifications
			fetchNotifications();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the notification request only when the network is up and id, session and school id are
	 * all stored.
	 */
	private void fetchNotifications() {
		try {
			boolean isNetworkActive = NetworkUtils.isNetworkAvailable(UserNotificationsActivity.this);
			
			if (isNetworkActive) {
				String idno = UserPrefs.getIdNo(UserNotificationsActivity.this);
				String session = UserPrefs.getSession(UserNotificationsActivity.this);
				String school = UserPrefs.getSchoolId(UserNotificationsActivity.this);
				
				// If a value is missing, the profile error toast appears; nothing is sent and the
				// panel stays hidden.
				if (idno != null && session != null && school != null) {
					progressDialog = new ProgressDialog(UserNotificationsActivity.this);
					progressDialog.setMessage(getString(R.string.progress_user_notifications));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					progressDialog.show();
					
					HttpRequest httpReq = new HttpRequest();
					// Base API URL from MainActivity plus the notification path.
					httpReq.setUrl(MainActivity.apiUrl + ApiEndpoints.getNotificationPath());
					
					httpReq.addParam("idno", idno);
					httpReq.addParam("session", session);
					httpReq.addParam("school_id", school);
					
					sendRequest(httpReq);
					
				} else {
					Toast.makeText(UserNotificationsActivity.this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
				}
				
			} else {
				// With no network only this debug line is written; the list and the panel stay as
				// onCreate left them.
				Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(UserNotificationsActivity.this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Show no data layout
			notificationsList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}
	
	private void sendRequest(HttpRequest httpReq) {
		try {
			HashMap params = httpReq.getParams(); 
			
			// This activity is both listeners. The response must be a String.
			StringRequest req = new UserNotificationsPostRequest(this, Request.Method.POST, httpReq.getUrl(), this, this, params);
			// A 30 s first timeout with up to 3 retries; the 1.0 multiplier doubles the timeout on
			// each retry, giving 30, 60, 120 and 240 s.
			req.setRetryPolicy(new DefaultRetryPolicy(30*1000, 3, 1.0F));
			RequestManager.addToRequestQueue(UserNotificationsActivity.this, req);
		
		} catch (Exception e) {
			e.printStackTrace();
			// Show no data layout
			notificationsList.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}
	
	/**
	 * Called from handleResponse only for status 1. The dialog was already dismissed there, so
	 * dismissing it again has no further effect.
	 */
	private void handleNotificationsData(JSONObject resp) {
		try {
			// Dismiss progress alert
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			// getJSONObject throws when data is missing or not an object, which leads to the catch
			// and the try-later panel.
			JSONObject dataObj = resp.getJSONObject("data");
			
			if (dataObj != null) {
				// Replaces the shared static list with the alerts parsed from data.
				notifications = JsonResponseParser.parseAlerts(dataObj);
				
				// Zero alerts count as no data, not as an error.
				if (notifications.size() > 0) {
					// Show notifications
					showNotifications();
					
				} else {
					Toast.makeText(UserNotificationsActivity.this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
					notificationsList.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText(getString(R.string.error_no_data_found));
				}
				
			} else {
				Toast.makeText(UserNotificationsActivity.this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText(getString(R.string.error_try_later));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}
	
	/**
	 * Shows the list only when notifications is non-null and non-empty; the adapter is given the
	 * static list.
	 */
	private void showNotifications() {
		try {
			if (notifications != null && notifications.size() != 0) {
				notificationsList.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				
				// Fill up the list
				NotificationAdapter notificationAdapter = new NotificationAdapter(UserNotificationsActivity.this, notifications);
				notificationsList.setAdapter(notificationAdapter);
				
			} else {
				// Show no data layout
				notificationsList.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText(getString(R.string.error_try_later));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(UserNotificationsActivity.this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
			// Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}
	
	 
	/**
	 * overridePendingTransition right after finish applies the left slide pair; the toolbar up
	 * button also ends here.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
	}
	
	/**
	 * Volley calls this after the retries are used up or on a fatal error; the spinner goes, and
	 * the panel shows the try-later text while the list keeps its visibility.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(UserNotificationsActivity.this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
			error.printStackTrace();
			// Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * The cast holds because the queued request is a StringRequest.
	 */
	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}
	
	/**
	 * The spinner is dismissed first so every branch removes it.
	 */
	public void handleResponse(String resp) {
		try {
			// Dismiss progress alert
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			if (resp != null) {
				try {
					// Surrounding whitespace in the body is trimmed before it is parsed.
					resp = resp.trim();
					
					JSONObject respObj = new JSONObject(resp);
					
					// Get service response status
					int status = respObj.getInt("status");
					
					// Any other status shows the server's msg and the no-data text in the panel;
					// invalid JSON or a missing status or msg key falls to the catch below.
					if (status == 1) {
						// Handle notifications
						handleNotificationsData(respObj);
						
					} else {
						Toast.makeText(getApplicationContext(), respObj.getString("msg"), Toast.LENGTH_LONG).show();
						// Show no data layout
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText(getString(R.string.error_no_data_found));
					}
					
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
					// Show no data layout
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText(getString(R.string.error_try_later));
					e.printStackTrace();
				}
				
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
				// Show no data layout
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText(getString(R.string.error_try_later));
			}
			
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
			// Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
			e.printStackTrace();
		}
	}

	/**
	 * No menu resource is inflated; true still allows the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// Settings is consumed without action; the up arrow, android.R.id.home, goes through
			// onBackPressed.
			return true;
		} else if (id == android.R.id.home) {
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// The spinner goes with this screen, even while its request is still pending.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
