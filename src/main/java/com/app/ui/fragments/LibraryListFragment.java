/*
 * Shows one library category as a scrollable book list. The tab index picks a name from
 * LibraryActivity.categoryNames, and that name keys the books in LibraryActivity.booksByCategory
 * that feed LibraryBooksAdapter. onCreate stores the index that onCreateView reads. If the host
 * activity implements ObservableScrollViewCallbacks, the list reports scrolls to it and passes
 * touch interception to its root view. It can also select an initial row after the first layout.
 */
package com.app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adapter.LibraryBooksAdapter;
import com.dramevik.LibraryActivity;
import com.dramevik.R;
import com.observablescrollview.ObservableListView;
import com.observablescrollview.ObservableScrollViewCallbacks;
import com.observablescrollview.ScrollUtils;

import java.util.ArrayList;

public class LibraryListFragment extends Fragment {

	int tabIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

			// No bundle gives -1, which leaves the list unfilled. A bundle without the key gives
			// 0, the first category.
			tabIndex = getArguments() != null ? getArguments().getInt("ARG_TAB_INDEX") : -1;

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		Activity parentActivity = getActivity();

		try {

			final ObservableListView listView = (ObservableListView) view.findViewById(R.id.fragment_observable_listview);

			{

				View paddingView = inflater.inflate(R.layout.padding, listView, false);
				// Every book row sits one position after this header.
				listView.addHeaderView(paddingView);

			}

			// --- Fill data into list view
			try {

				if (tabIndex != -1) {

					String category = (String) LibraryActivity.categoryNames.get(tabIndex);

					@SuppressWarnings("rawtypes")
					ArrayList adapterData = (ArrayList) LibraryActivity.booksByCategory.get(category);

					// An unknown category or an empty list leaves no adapter, so only the padding
					// header shows.
					if (adapterData != null && adapterData.size() > 0) {

						listView.setAdapter(new LibraryBooksAdapter(parentActivity, adapterData));

					}

				}

			}
			catch (Exception e) {

				e.printStackTrace();

			}

			// Touch Interception
			if (parentActivity instanceof ObservableScrollViewCallbacks) {

				Bundle args = getArguments();

				if (args != null && args.containsKey("ARG_INITIAL_POSITION")) {

					// Select the initial position once the list has been laid out.
					int initialPosition = args.getInt("ARG_INITIAL_POSITION", 0);
					// The listener defers the selection, because setSelection needs a laid-out
					// list.
					ScrollUtils.addOnGlobalLayoutListener(listView, new LibraryScrollTask(this, listView, initialPosition));

				}

				listView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.root));
				listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);

			}

		}
		catch (Exception e) {

			e.printStackTrace();

		}

		return view;

	}

}
