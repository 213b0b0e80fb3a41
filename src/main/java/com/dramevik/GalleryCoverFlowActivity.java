package com.dramevik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.GalleryCoverFlowAdapter;
import com.fancycoverflow.FancyCoverFlow;
import com.model.Thumbnail;
import com.app.util.ImageUtils;
import com.app.util.SiteLauncher;
import com.app.util.UserPrefs;

import java.util.ArrayList;

/**
 * Shows the gallery images from GalleryActivity.galleryItems in a cover flow, starting at the
 * tapped position.
 */
public class GalleryCoverFlowActivity extends AppCompatActivity {

	private FancyCoverFlow			coverFlow;

	private ArrayList<Bitmap> images = new ArrayList<Bitmap>();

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
		setContentView(R.layout.activity_gallery_cover_flow);

		try {
			final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			try {
				TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_textview_title);
				ImageView studentImage = (ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image);

				String title = getString(R.string.title_activity_gallery_cover_flow);
				if (title != null) {
					toolbarTitle.setText(title);
				} else {
					toolbarTitle.setText(getString(R.string.app_name));
				}

				//Set actionbar image of current student
				String photo_local = UserPrefs.getPhotoLocal(GalleryCoverFlowActivity.this);
				if (photo_local != null) {
					Bitmap studentPhoto = ImageUtils.decodeBitmapFile(GalleryCoverFlowActivity.this, photo_local);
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

			// Defaults to 0, the first item, when no position is passed.
			int sequence = getIntent().getIntExtra("sequence", 0);
			// If the process was recreated, this static list is null and the loop throws; the
			// catch then tells the user and goes back to the gallery.
			ArrayList<Thumbnail> galleryItems = GalleryActivity.galleryItems;

			for (int i = 0; i < galleryItems.size(); i++) {
				Thumbnail thumbnail = galleryItems.get(i);
				Bitmap image = thumbnail.getImage();
				images.add(image);
			}

			coverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
			coverFlow.setAdapter(new GalleryCoverFlowAdapter(this, images));
			coverFlow.setUnselectedAlpha(1.0f);
			// The selection is set after the adapter, so the position refers to the loaded bitmaps.
			coverFlow.setSelection(sequence);
			// A saturation of 0.0 shows unselected items in grayscale, while an alpha of 1.0 keeps
			// them fully opaque.
			coverFlow.setUnselectedSaturation(0.0f);
			coverFlow.setUnselectedScale(0.5f);
			coverFlow.setSpacing(50);
			coverFlow.setMaxRotation(0);
			coverFlow.setScaleDownGravity(0.2f);
			// Integer.MAX_VALUE lets every item take part in the scale effect.
			coverFlow.setActionDistance(Integer.MAX_VALUE);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.error_try_later), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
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

	/**
	 * Called on click of the logo; opens the home page behind it.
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
