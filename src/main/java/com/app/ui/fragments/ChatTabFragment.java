/*
 * Builds one of two tab pages, chosen by the tab index from the fragment arguments. Index 0 gets a
 * chat list with a padding header. Any other index gets the compose layout, including the -1 used
 * when there are no arguments. onCreate must store the index before onCreateView reads it.
 */
package com.app.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.R;
import com.observablescrollview.ObservableListView;

public class ChatTabFragment extends Fragment {

	int tabIndex;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try {

			// A bundle that lacks the key gives 0 from getInt, so that case shows the chat list.
			tabIndex = getArguments() != null ? getArguments().getInt("ARG_TAB_INDEX") : -1;

		}
		catch (Exception e) {

			e.printStackTrace();

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = null;

		try {

			if (tabIndex == 0) {

				view = inflater.inflate(R.layout.fragment_pager_mychat, container, false);

				final ObservableListView listView = (ObservableListView) view.findViewById(R.id.fragment_observable_listview);
				listView.addHeaderView(inflater.inflate(R.layout.padding, listView, false));

			}
			else {

				view = inflater.inflate(R.layout.fragment_pager_compose, container, false);

			}

		}
		catch (Exception e) {

			e.printStackTrace();
			// If inflation fails, the fragment gets a null view and shows no UI.
			view = null;

		}

		return view;

	}

}
