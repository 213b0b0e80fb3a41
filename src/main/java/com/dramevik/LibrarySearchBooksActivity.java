/*
 * Collects a book category and title and hands them, trimmed, to the results screen as intent
 * extras. The toolbar shows the screen title and the student's rounded photo. Back and the
 * toolbar's up button both close the screen with a left slide, the reverse of the right slide used
 * when opening the results.
 */
package com.dramevik;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.ImageUtils;
import com.app.util.UserPrefs;

/**
 * Book search form: category and title; the search button opens the results screen.
 */
public class LibrarySearchBooksActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_search_books);

        // Toolbar setup is wrapped so that any failure here, such as a missing view or action bar,
        // is only logged and the search form still works.
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((TextView) toolbar.findViewById(R.id.toolbar_textview_title)).setText(getString(R.string.action_search_books));
            String photo = UserPrefs.getPhotoLocal(this);
            Bitmap bmp = photo != null ? ImageUtils.decodeBitmapFile(this, photo) : null;
            // Falls back to the bundled student picture when no local photo is kept or its file
            // does not decode.
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.student);
            }
            ((ImageView) toolbar.findViewById(R.id.toolbar_imageview_student_image)).setImageBitmap(ImageUtils.getRoundedCornerBitmap(bmp, 20));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The search button.
     */
    public void searchBooks(View view) {
        EditText categoryText = (EditText) findViewById(R.id.lib_search_edittext_category);
        EditText nameText = (EditText) findViewById(R.id.lib_search_edittext_book_name);
        Intent intent = new Intent(this, LibrarySearchBookResultActivity.class);
        // Neither field is checked, so an empty field is passed as an empty string; for example,
        // entering only a title sends book_category as "".
        intent.putExtra("book_category", categoryText.getText().toString().trim());
        intent.putExtra("book_name", nameText.getText().toString().trim());
        startActivity(intent);
        overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same path as Back, so both close with the left slide.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
