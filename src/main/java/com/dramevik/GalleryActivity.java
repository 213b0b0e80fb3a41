package com.dramevik;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.adapter.GalleryAdapter;
import com.meldabex.JazzyGridView;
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

import org.json.JSONObject;

/**
 * Loads gallery items and shows them in a JazzyGridView; a tap opens the cover-flow view at that
 * position.
 */
public class GalleryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, Response.ErrorListener, Response.Listener {

	private String				screenTitle		= "Gallery Activity";

	private ProgressDialog		progressDialog;

	//Default transition effect
	private int					transitionEffect	= 9;

	private JazzyGridView		gridView;

	private LinearLayout		noDataLayout;
	private TextView			noDataText;
	/**
	 * Static so that GalleryCoverFlowActivity can read the same list; it is null until a load
	 * succeeds in this process.
	 */
	public static ArrayList galleryItems;

	/**
	 * Get gallery details by sending request to server by post method
	 */
	private void loadGallery() {
		// Without a network this only logs; the screen shows no message.
		try {
			//Check for internet availability
			if (!NetworkUtils.isNetworkAvailable(this)) {
				//Log for network availability
				Log.d("Network state", NetworkUtils.isNetworkAvailable(this) + "");
			} else {
				//Read profile of current student
				String idno = UserPrefs.getIdNo(this);
				String session = UserPrefs.getSession(this);
				String school_id = UserPrefs.getSchoolId(this);

				//Check for user idno and session for current log id
				if (idno != null && session != null && school_id != null) {
					progressDialog = new ProgressDialog(this);
					// The gallery uses the notices progress string.
					progressDialog.setMessage(getString(R.string.progress_notices));
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setIndeterminate(true);
					progressDialog.setCancelable(false);
					progressDialog.show();

					HttpRequest httpRequest = new HttpRequest();

					//Set parameters for server
					httpRequest.setUrl(MainActivity.apiUrl + ApiEndpoints.getGalleryPath());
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
	 * Set grid view transition effect
	 * @param effect
	 */
	private void setTransitionEffect(int effect) {
		this.transitionEffect = effect;
		gridView.setTransitionEffect(this.transitionEffect);
	}


	/**
	 * Send request to web service for gallery
	 * @param httpRequest
	 */
	private void sendRequest(HttpRequest httpRequest) {
		try {
			HashMap<String, String> params = httpRequest.getParams();

			//Define request object and send request to server
			StringRequest request = new GalleryPostRequest(
					this,
					Request.Method.POST,
					httpRequest.getUrl(),
					this,
					this,
					params);

			//Create new retry policy with 30 second timeout
			request.setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F));
			// Retry policy of 30000 ms, 3 retries, backoff 1.0, the same as the fee screen.
			RequestManager.addToRequestQueue(this, request);
		} catch (Exception e) {
			e.printStackTrace();
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}


	/**
	 * Show gallery data
	 * @param response
	 */
	private void showGalleryData(JSONObject response) {
		try {
			// This dismisses again after handleResponse has already dismissed it.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// Extract json object using its name
			JSONObject jsonObject = response.getJSONObject("data");
			if (jsonObject != null) {
				galleryItems = JsonResponseParser.parseGalleryItems(jsonObject);
				if (galleryItems.size() > 0) {
					showGalleryGrid();
				} else {
					Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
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
			//Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		}
	}


	/**
	 * Displays gallery items in grid view
	 */
	private void showGalleryGrid() {
		try {
			//Check for gallery items
			if (galleryItems != null && galleryItems.size() != 0) {
				// Display grid view
				gridView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);

				GalleryAdapter gridViewAdapter = new GalleryAdapter(this, galleryItems);
				gridView.setAdapter(gridViewAdapter);
				// The click listener is attached only once items exist, so taps on an empty grid
				// do nothing.
				gridView.setOnItemClickListener(this);
			} else {
				//Display error message to user
				gridView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText(getString(R.string.error_try_later));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			//Display error message to user
			Toast.makeText(this, getString(R.string.error_no_data_found), Toast.LENGTH_SHORT).show();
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

			//Display error message to user
			Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
			error.printStackTrace();
			//Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String) response);
	}

	/**
	 * Handle server response
	 * @param response server response
	 */
	public void handleResponse(String response) {
		try {
			/* Dismiss the progress dialog */
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (response != null) {

				try {
					/* Trim leading and trailing whitespace from the response */
					response = response.trim();
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					/* Get response processor for server response and show it to user */
					if (status == 1) {
						showGalleryData(json);
					} else {
						Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
						//Show no data layout
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText(getString(R.string.error_no_data_found));
					}
				} catch (Exception ex) {
					Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
					//Show no data layout
					noDataLayout.setVisibility(View.VISIBLE);
					noDataText.setText(getString(R.string.error_try_later));
					ex.printStackTrace();
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
				//Show no data layout
				noDataLayout.setVisibility(View.VISIBLE);
				noDataText.setText(getString(R.string.error_try_later));
			}
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_try_later), Toast.LENGTH_LONG).show();
			//Show no data layout
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(getString(R.string.error_try_later));
			ex.printStackTrace();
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
		setContentView(R.layout.activity_gallery);

		try {
			final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			try {
				TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
				ImageView studentImage = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);

				String title = getString(R.string.title_activity_gallery);
				if (title != null) {
					toolbarTitle.setText(title);
				} else {
					toolbarTitle.setText(getString(R.string.app_name));
				}

				//Set actionbar image of current student
				String photo_local = UserPrefs.getPhotoLocal(GalleryActivity.this);
				if (photo_local != null) {
					Bitmap studentPhoto = ImageUtils.decodeBitmapFile(GalleryActivity.this, photo_local);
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

			//Find grid view
			gridView = (JazzyGridView) findViewById(android.R.id.list);
			// Find no data Layout
			noDataLayout = (LinearLayout) findViewById(R.id.nodata_LL);
			noDataText = (TextView) findViewById(R.id.nodata_textview);
			noDataLayout.setVisibility(View.GONE);

			// The saved effect is restored only on recreation; a first launch keeps the field
			// default of 9. The fallback 8 applies only when the key is missing.
			if (savedInstanceState != null) {
				transitionEffect = savedInstanceState.getInt("transition_effect", 8);
			}
			setTransitionEffect(transitionEffect);
			// Load gallery
			loadGallery();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Intent intent = new Intent(this, GalleryCoverFlowActivity.class);
			Bundle bundle = new Bundle();
			// Passes only the position; the cover-flow screen reads the items from the static
			// list.
			bundle.putInt("sequence", position);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle ActionBar item clicks here.
		boolean ret = true;
		switch (item.getItemId()) {
			case R.id.action_settings:
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the effect so the grid animation survives rotation.
		outState.putInt("transition_effect", transitionEffect);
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
