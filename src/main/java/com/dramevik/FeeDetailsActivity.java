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
import com.adapter.FeeDetailsAdapter;
import com.library.AnimatedExpandableListView;
import com.model.HttpRequest;
import com.app.util.ApiEndpoints;
import com.app.util.ImageUtils;
import com.app.util.JsonResponseParser;
import com.app.util.NetworkUtils;
import com.app.util.RequestManager;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the fee record from the server through the Response.ErrorListener and Response.Listener
 * callbacks, and fills the summary views and the expandable fee list.
 */
public class FeeDetailsActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener {

	private String				feeTitle	= "Fee Details";

	private ArrayList			feeItems;

	private ProgressDialog		progressDialog;
	private LinearLayout		noDataLayout;
	private TextView			noDataText;

	private AnimatedExpandableListView	feeList;

	private String 				subject;
	private String 				amount;
	private String 				remain;
	private String 				given;
	private String 				status;

	/**
	 * Get fee details by sending request to server by post method
	 */
	private void loadFeeDetails() {
		// Without a network this only logs, so the no-data layout stays hidden and the screen
		// stays empty with no message.
		try {
			/* Check for internet availability */
			if (!NetworkUtils.isNetworkAvailable(this)) {
				/* Log for network availability */
				Log.d("Network state", NetworkUtils.isNetworkAvailable(this) + "");
			} else {
				//Hide no data layout
				noDataLayout.setVisibility(View.GONE);
				// The text is set while the layout is hidden, so a later no-data case that only
				// flips visibility still shows a sensible message.
				noDataText.setText(getString(R.string.error_no_data_found));

				String idno = UserPrefs.getIdNo(this);
				String session = UserPrefs.getSession(this);
				String school_id = UserPrefs.getSchoolId(this);

				// All three profile values must be present or no request is sent; a missing one
				// shows a toast and no dialog.
				if (idno != null && session != null && school_id != null) {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getString(R.string.progress_fee_details));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					// The dialog cannot be cancelled, so only the response or error callback can
					// remove it by calling dismiss.
					progressDialog.setCancelable(false);
					progressDialog.show();

					HttpRequest httpRequest = new HttpRequest();

					/* Set parameters for server */
					httpRequest.setUrl(MainActivity.apiUrl + ApiEndpoints.getFeeRecordPath());
					// The three values are sent as POST parameters and must match the field names
					// the fee endpoint reads.
					httpRequest.addParam("idno", idno);
					httpRequest.addParam("session", session);
					httpRequest.addParam("school_id", school_id);

					//Send request to server
					sendRequest(httpRequest);
				} else {
					//Display error message to user
					Toast.makeText(this, getString(R.string.error_cannot_get_profile), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}


	/**
	 * Send request to web service for fee details
	 * @param httpRequest
	 */
	private void sendRequest(HttpRequest httpRequest) {
		try {
			// The params map is handed to FeeDetailsPostRequest.
			HashMap<String, String> params = httpRequest.getParams();

			//Define request object and send request to server
			StringRequest request = new FeeDetailsPostRequest(
					this,
					Request.Method.POST,
					httpRequest.getUrl(),
					this,
					this,
					params);

			//Create new retry policy with 30 second timeout
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
			// 30000 ms per attempt, 3 retries, backoff 1.0, so timeouts grow to about 30 s, 60 s,
			// 120 s and 240 s before the error callback runs.
			RequestManager.addToRequestQueue(this, request);
		} catch (Exception e) {
			e.printStackTrace();
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}


	/**
	 * Show fee details data
	 * @param response
	 */
	private void showFeeDetails(JSONObject response) {
		try {
			// A missing "data" key throws and ends in the outer catch, so the null check below
			// only covers a value that is explicitly null.
			JSONArray feeArray = response.getJSONArray("data");
			if (feeArray != null) {
				// The ledger list is parsed first, so the list still shows if "current_status" is
				// absent or incomplete.
				feeItems = JsonResponseParser.parseFeeLedgers(this,feeArray);

				// Getting the values
				try {
					// This block has its own catch, so a failed summary only leaves the header
					// text unset and the list is still shown.
					JSONObject currentStatus = response.getJSONObject("current_status");
					subject = currentStatus.getString("subject");
					amount = currentStatus.getString("amount");
					remain = currentStatus.getString("remain");
					given = currentStatus.getString("given");
					status = currentStatus.getString("status");

					TextView current_month_fee_tag = (TextView) findViewById(R.id.fee_textview_current_month_fee_tag);
					TextView total_fee = (TextView) findViewById(R.id.fee_textview_total_fee);
					TextView due_fee = (TextView) findViewById(R.id.fee_textview_due_fee);
					TextView paid_fee = (TextView) findViewById(R.id.fee_textview_paid_fee);

					current_month_fee_tag.setText(getString(R.string.current_month_fee)+" "+subject);
					total_fee.setText(getString(R.string.rupees)+" "+amount);
					due_fee.setText(getString(R.string.rupees)+ " "+remain);
					paid_fee.setText(getString(R.string.rupees)+" " + given);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// A successful status with an empty ledger array counts as no data, not as an
				// error.
				if (feeItems.size() > 0) {
					showFeeList();
				} else {
					Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
					// Show no data layout
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText(getString(R.string.error_no_data_found));
				}
			} else {
				Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
				//Show no data layout
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText(getString(R.string.error_try_later));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
			//Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}

	/**
	 * Display fee details list
	 */
	private void showFeeList() {
		try {
			FeeDetailsAdapter feeAdapter = new FeeDetailsAdapter(this);
			feeAdapter.setFeeGroups(feeItems);
			feeList.setAdapter(feeAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			//Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}


	@Override
	public void onErrorResponse(VolleyError error) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			/* Display error message to user */
			Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
			//Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
			error.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object response) {
		// The request delivers a String body, so the cast fails if the request type is changed to
		// return another type.
		handleResponse((String) response);
	}

	/**
	 * Handle server response
	 * @param response server response
	 */
	public void handleResponse(String response) {
		try {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (response != null) {

				try {
					/* Trim leading and trailing whitespace from the response */
					response = response.trim();
					// Trimming first helps when the body has stray whitespace around the JSON
					// text.
					JSONObject json = new JSONObject(response);
					// Only status 1 counts as success; any other value shows the server "msg" text
					// to the user.
					int status = json.getInt("status");
					/* Get response processor for server response and show it to user */
					if (status == 1) {
						showFeeDetails(json);
					} else {
						Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
						//Show no data layout
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText(getString(R.string.error_no_data_found));
					}
				} catch (Exception ex) {
					Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
					ex.printStackTrace();
					//Show no data layout
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText(getString(R.string.error_try_later));
				}
			} else {
				// A null body sets no text, so the no-data layout shows whatever text it had
				// before.
				Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
				noDataLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
			ex.printStackTrace();
			//Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
	}

	/*
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fee_details);

		try {
			final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);

			try {
				TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
				ImageView studentImage = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);

				String title = getString(R.string.title_activity_fee_details);
				// getString never returns null for a valid id, so the app_name fallback is not
				// reached in practice.
				if (title != null) {
					toolbarTitle.setText(title);
				} else {
					toolbarTitle.setText(getString(R.string.app_name));
				}

				//Set actionbar image of current student
				String photo_local = UserPrefs.getPhotoLocal(FeeDetailsActivity.this);
				// When there is no stored photo, or it fails to decode, the bundled student image
				// is shown, rounded with a radius of 20.
				if (photo_local != null) {
					Bitmap studentPhoto = ImageUtils.decodeBitmapFile(FeeDetailsActivity.this, photo_local);
					if (studentPhoto != null) {
						//Set image to action bar with round corner
						studentImage.setImageBitmap(ImageUtils.getRoundedCornerBitmap(studentPhoto, 20));
					} else {
						studentImage.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20));
					}
				} else {
					studentImage.setImageBitmap(ImageUtils.getRoundedCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.student), 20));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The views must be bound before loadFeeDetails, because its error paths use
			// noDataLayout and noDataText.
			feeList = (AnimatedExpandableListView) findViewById(R.id.fee_listview);

			// Find no data Layout
			noDataLayout = (LinearLayout) findViewById(R.id.nodata_LL);
			noDataText = (TextView) findViewById(R.id.nodata_textview);
			noDataLayout.setVisibility(View.GONE);
			// Load fee details for current student
			loadFeeDetails();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the toolbar has no overflow menu items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle ActionBar item clicks here.
		boolean ret = true;
		switch (item.getItemId()) {
			case R.id.action_settings:
				break;
			// The toolbar up arrow uses the same path as Back, including the slide-out animation.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	/**
	 * Called on click of the logo; opens the home page behind it.
	 *
	 * @param v
	 */
	public void redirectToTechnoSoftHome(View v) {
		try {
			SiteLauncher.openHomePage(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
