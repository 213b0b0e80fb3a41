/*
 * Shows the logged-in student's school bus details. onCreate sets up the toolbar title and a
 * rounded student photo, binds the detail rows and calls fetchTransportData. That method checks
 * the network and three stored profile values, shows a spinner and posts a form request whose
 * success and error callbacks come back to this activity. A status of 1 makes handleTransportData
 * parse the data object into busInfo and show the bus stop rows. The three show methods then
 * switch which group of rows is visible and fill them from busInfo, which stays null until a
 * successful response arrives.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;
import com.model.HttpRequest;
import com.model.Profile;

import java.util.HashMap;

import org.json.JSONObject;

public class TransportActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

	private String 						logTag = "Transport Activity";
	
	/**
	 * Heading above the rows; each show method sets it to the name of the group on display.
	 */
	private TextView 					infoText;
	private LinearLayout 				infoLayout;
	/**
	 * Row layouts fall into three groups: stop, driver and conductor, and in-charge. Each show
	 * method makes exactly one group visible and hides the other two.
	 */
	private LinearLayout 				busNameLayout, busNoLayout, busRouteLayout, pickupPointLayout, dropPointLayout;
	private LinearLayout 				driverNameLayout, driverNumberLayout, conductorNameLayout, conductorNumberLayout;
	private LinearLayout 				inchargeNameLayout, inchargeNumberLayout;
	/**
	 * Created anew by each fetch and dismissed by either Volley callback or by onDestroy; null
	 * until the first fetch.
	 */
	private ProgressDialog 				progressDialog;
	
	/**
	 * Set by handleTransportData from the data object; it stays null until a status-1 response is
	 * parsed, and the show methods read it directly.
	 */
	private Profile						busInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transport);
		
		// Any failure in this block skips the rest of setup, including the fetch, and is only
		// printed.
		try {
			// Set toolbar
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			// Show home and up buttons
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			
			// Header problems, such as a missing toolbar view or a bad photo file, are printed
			// here so row binding and the fetch still go ahead.
			try {
				
				TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
				ImageView studentImage = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);
				
				String screenTitle = getString(R.string.title_activity_transport);
				if (screenTitle != null) {
					titleText.setText(screenTitle);
				} else {
					titleText.setText(getString(R.string.app_name));
				}
				
				// The stored photo is decoded from its saved path; with no path or an undecodable
				// file the bundled student drawable is used instead, and either bitmap is rounded
				// with a radius of 20.
				String photo = UserPrefs.getPhotoLocal(TransportActivity.this); 
				if (photo != null) {
					Bitmap bmp = ImageUtils.decodeBitmapFile(TransportActivity.this, photo);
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
			
			infoText = (TextView) findViewById(R.id.transport_textview_info);	
			infoLayout = (LinearLayout) findViewById(R.id.transport_LL_info);
			busNameLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_name);
			busNoLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_no);
			busRouteLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_route);
			pickupPointLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_pickup_point);
			dropPointLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_drop_point);
			driverNameLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_driver_name);
			driverNumberLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_driver_number);
			conductorNameLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_conductor_name);
			conductorNumberLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_conductor_number);
			inchargeNameLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_incharge_name);
			inchargeNumberLayout = (LinearLayout) findViewById(R.id.transport_LL_bus_incharge_number);
			
			// Started only after every row layout is bound, since the callbacks and show methods
			// use those fields.
			fetchTransportData();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the bus detail request only when the network is up and id, session and school id are
	 * all stored; otherwise nothing is sent.
	 */
	private void fetchTransportData() {
		try {
			boolean isNetworkActive = NetworkUtils.isNetworkAvailable(TransportActivity.this);
			
			if (isNetworkActive) {
				
				String idno = UserPrefs.getIdNo(TransportActivity.this);
				String session = UserPrefs.getSession(TransportActivity.this);
				String school = UserPrefs.getSchoolId(TransportActivity.this);
				
				// If any of the three is missing, the profile error toast appears, no spinner is
				// shown and nothing is sent.
				if (idno != null && session != null && school != null) {
					
					// Built before the request is queued so that either callback can dismiss it.
					// It is not cancelable, so the dialog only goes away through those callbacks or
					// onDestroy.
					progressDialog = new ProgressDialog(TransportActivity.this);
					progressDialog.setMessage(getString(R.string.progress_transport));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					progressDialog.show();
					
					HttpRequest httpReq = new HttpRequest();
					// The full URL is the shared API base from MainActivity followed by the bus
					// detail path.
					httpReq.setUrl(MainActivity.apiUrl + ApiEndpoints.getBusDetailPath());
					
					httpReq.addParam("idno", idno);
					httpReq.addParam("session", session);
					httpReq.addParam("school_id", school);
					
					sendRequest(httpReq);
					
				} else {
					Toast.makeText(TransportActivity.this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
				}
			} else {
				// Without a network the only trace is this debug log; no toast or spinner appears
				// and no request is sent.
				Log.d("Network state", "" + NetworkUtils.isNetworkAvailable(TransportActivity.this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Errors while reading the stored values or building the request fall here and show
			// the generic try-later toast.
			Toast.makeText(TransportActivity.this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Posts the request. This activity is both the response and the error listener.
	 */
	private void sendRequest(HttpRequest httpReq) {
		try {
			HashMap params = httpReq.getParams(); 
			
			StringRequest req = new TransportPostRequest(this, Request.Method.POST, httpReq.getUrl(), this, this, params);
			// Volley waits 30 s on the first try and retries up to 3 times; with a backoff
			// multiplier of 1.0 each retry doubles the timeout, so attempts wait 30, 60, 120 and
			// 240 s, about 450 s in the worst case before onErrorResponse runs.
			req.setRetryPolicy(new DefaultRetryPolicy(30*1000, 3, 1.0F));
			// Once queued, Volley delivers the outcome to onResponse or onErrorResponse of this
			// activity.
			RequestManager.addToRequestQueue(TransportActivity.this, req);
	
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(TransportActivity.this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reached only from handleResponse on a status of 1, after the spinner is gone. A missing or
	 * non-object data key throws JSONException, which is printed with no message to the user.
	 */
	private void handleTransportData(JSONObject resp) {
		try {
			JSONObject dataObj = resp.getJSONObject("data");
			
			busInfo = JsonResponseParser.parseBusInfo(dataObj);
			// A null parse result hides the whole info panel and shows the no-data toast instead
			// of the rows.
			if (busInfo != null) {
				populateBusStopDetails();
			} else {
				infoLayout.setVisibility(View.GONE);
				Toast.makeText(TransportActivity.this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * overridePendingTransition must follow finish directly for the left slide pair to apply to
	 * this exit; the toolbar up button also comes through here.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
	}

	/**
	 * No menu resource is inflated; returning true still allows the options menu.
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
			// The settings item is consumed without any action.
			return true;
		} else if (id == android.R.id.home) {
			// The up arrow enabled in onCreate arrives as android.R.id.home and shares the back
			// behaviour and animation.
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Click handler for the bus stop group; v is not read. The layouts and heading switch before
	 * busInfo is read, so while busInfo is still null the rows become visible, the exception is
	 * printed and the row texts keep what they held.
	 */
	public void showBusStopDetails(View v) {
		try {
			busNameLayout.setVisibility(View.VISIBLE);
			busNoLayout.setVisibility(View.VISIBLE);
			busRouteLayout.setVisibility(View.VISIBLE);
			pickupPointLayout.setVisibility(View.VISIBLE);
			dropPointLayout.setVisibility(View.VISIBLE);
			
			driverNameLayout.setVisibility(View.GONE);
			driverNumberLayout.setVisibility(View.GONE);
			conductorNameLayout.setVisibility(View.GONE);
			conductorNumberLayout.setVisibility(View.GONE);
			
			inchargeNameLayout.setVisibility(View.GONE);
			inchargeNumberLayout.setVisibility(View.GONE);
			
			TextView busNameText = (TextView) findViewById(R.id.transport_textview_bus_name);
			TextView busNoText = (TextView) findViewById(R.id.transport_textview_bus_no);
			TextView busRouteText = (TextView) findViewById(R.id.transport_textview_bus_route);
			
			TextView pickupPointText = (TextView) findViewById(R.id.transport_textview_bus_pickup_point);
			TextView dropPointText = (TextView) findViewById(R.id.transport_textview_bus_drop_point);
			
			
			// Fill up details
			infoText.setText(getString(R.string.button_bus_stop));
			busNameText.setText(busInfo.getName());
			busNoText.setText(busInfo.getPhone());
			busRouteText.setText(busInfo.getEmail());
			
			pickupPointText.setText(busInfo.getAddress());
			dropPointText.setText(busInfo.getAddress());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Click handler for the driver and conductor group: it shows those four rows, hides the other
	 * groups and fills the texts from busInfo, with the same null behaviour as showBusStopDetails.
	 */
	public void showBusDriverDetails(View v) {
		try {
			busNameLayout.setVisibility(View.GONE);
			busNoLayout.setVisibility(View.GONE);
			busRouteLayout.setVisibility(View.GONE);
			pickupPointLayout.setVisibility(View.GONE);
			dropPointLayout.setVisibility(View.GONE);
			
			driverNameLayout.setVisibility(View.VISIBLE);
			driverNumberLayout.setVisibility(View.VISIBLE);
			conductorNameLayout.setVisibility(View.VISIBLE);
			conductorNumberLayout.setVisibility(View.VISIBLE);
			
			inchargeNameLayout.setVisibility(View.GONE);
			inchargeNumberLayout.setVisibility(View.GONE);
			
			TextView driverNameText = (TextView) findViewById(R.id.transport_textview_bus_driver_name);
			TextView driverNumberText = (TextView) findViewById(R.id.transport_textview_bus_driver_number);
			TextView conductorNameText = (TextView) findViewById(R.id.transport_textview_bus_conductor_name);
			TextView conductorNumberText = (TextView) findViewById(R.id.transport_textview_bus_conductor_number);
			
			// Fill up details
			infoText.setText(getString(R.string.button_bus_driver_conductor));
			driverNameText.setText(busInfo.getCity());
			driverNumberText.setText(busInfo.getState());
			conductorNameText.setText(busInfo.getZip());
			conductorNumberText.setText(busInfo.getCountry());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Click handler for the in-charge group; it shows only the two in-charge rows and fills them
	 * from busInfo.
	 */
	public void showBusInchargeDetails(View v) {
		try {
			busNameLayout.setVisibility(View.GONE);
			busNoLayout.setVisibility(View.GONE);
			busRouteLayout.setVisibility(View.GONE);
			pickupPointLayout.setVisibility(View.GONE);
			dropPointLayout.setVisibility(View.GONE);
			
			driverNameLayout.setVisibility(View.GONE);
			driverNumberLayout.setVisibility(View.GONE);
			conductorNameLayout.setVisibility(View.GONE);
			conductorNumberLayout.setVisibility(View.GONE);
			
			inchargeNameLayout.setVisibility(View.VISIBLE);
			inchargeNumberLayout.setVisibility(View.VISIBLE);
			
			TextView inchargeNameText = (TextView) findViewById(R.id.transport_textview_bus_incharge_name);
			TextView inchargeNumberText = (TextView) findViewById(R.id.transport_textview_bus_incharge_number);
			
			// Fill up details
			infoText.setText(getString(R.string.button_bus_incharge));
			inchargeNameText.setText(busInfo.getWebsite());
			inchargeNumberText.setText(busInfo.getNotes());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Puts up the same bus stop view as showBusStopDetails once data has loaded. Unlike the click
	 * handler, a failure here hides the info panel and shows the no-data toast.
	 */
	private void populateBusStopDetails() {
		try {
			busNameLayout.setVisibility(View.VISIBLE);
			busNoLayout.setVisibility(View.VISIBLE);
			busRouteLayout.setVisibility(View.VISIBLE);
			pickupPointLayout.setVisibility(View.VISIBLE);
			dropPointLayout.setVisibility(View.VISIBLE);
			
			driverNameLayout.setVisibility(View.GONE);
			driverNumberLayout.setVisibility(View.GONE);
			conductorNameLayout.setVisibility(View.GONE);
			conductorNumberLayout.setVisibility(View.GONE);
			
			inchargeNameLayout.setVisibility(View.GONE);
			inchargeNumberLayout.setVisibility(View.GONE);
			
			TextView busNameText = (TextView) findViewById(R.id.transport_textview_bus_name);
			TextView busNoText = (TextView) findViewById(R.id.transport_textview_bus_no);
			TextView busRouteText = (TextView) findViewById(R.id.transport_textview_bus_route);
			
			TextView pickupPointText = (TextView) findViewById(R.id.transport_textview_bus_pickup_point);
			TextView dropPointText = (TextView) findViewById(R.id.transport_textview_bus_drop_point);
			
			
			// Fill up details
			infoText.setText(getString(R.string.button_bus_stop));
			busNameText.setText(busInfo.getName());
			busNoText.setText(busInfo.getPhone());
			busRouteText.setText(busInfo.getEmail());
			
			pickupPointText.setText(busInfo.getAddress());
			dropPointText.setText(busInfo.getAddress());
			
		} catch (Exception e) {
			e.printStackTrace();
			infoLayout.setVisibility(View.GONE);
			Toast.makeText(TransportActivity.this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the home page through SiteLauncher; any failure is only printed.
	 */
	public void redirectToTechnoSoftHome(View v) {
		try {
			SiteLauncher.openHomePage(TransportActivity.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Volley calls this once the retries run out or the request fails outright. The spinner is
	 * dismissed and a try-later toast shown; busInfo and the rows keep whatever they held.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(TransportActivity.this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
			error.printStackTrace();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * The cast holds because the queued request is a StringRequest, whose responses are Strings.
	 */
	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}
	
	/**
	 * Dismisses the spinner first so that every outcome below removes it. A status of 1 leads to
	 * handleTransportData, and any other status shows the server msg text. Invalid JSON or a
	 * missing status or msg key lands in the inner catch with the try-later toast, as does a null
	 * body.
	 */
	public void handleResponse(String resp) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			
			if (resp != null) {
				try {
					JSONObject respObj = new JSONObject(resp);
					
					// Get service response status
					int status = respObj.getInt("status");
					
					if (status == 1) {
						// Handle transport data
						handleTransportData(respObj);
						
					} else {
						Toast.makeText(getApplicationContext(), respObj.getString("msg"), Toast.LENGTH_LONG).show();
					}
					
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
			}
			
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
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
