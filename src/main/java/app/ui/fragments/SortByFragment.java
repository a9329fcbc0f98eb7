/*
 * Shows a list of options for one setting, chosen by a request tag. newInstance puts the tag into
 * the arguments, onCreate reads it back along with the host activity as context, and onCreateView
 * compares it with four string resources to build the option list. A non-empty list is given to a
 * SettingListAdapter with a SortSelectionListener that holds the same list.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.x.iptv.mytvonline2.R;

import adapter.SettingListAdapter;

import java.util.ArrayList;

public class SortByFragment extends Fragment implements View.OnClickListener {

    public Context context;
    public RecyclerView recyclerView;
    public SettingListAdapter adapter;
    public String requestTag;

    // Fills the option list according to the requested setting.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_sort_by, container, false);
        recyclerView = view.findViewById(R.id.settings_recycler);

        // With a null tag, or one that matches no resource, the list is empty, no adapter is set
        // and the recycler shows nothing.
        if (requestTag != null) {
            ArrayList<String> items = new ArrayList<>();
            // Uses context and requestTag, which onCreate sets before onCreateView runs.
            if (requestTag.equals(context.getString(R.string.settings_channel_list_style))) {
                items.add("Normal");
                items.add("Classic");
            } else if (requestTag.equals(context.getString(R.string.channel_list_sort))) {
                items.add("Default");
                items.add("A - Z");
                items.add("Z - A");
            } else if (requestTag.equals(context.getString(R.string.settings_time_format))) {
                items.add("12 Hour");
                items.add("24 Hour");
            } else if (requestTag.equals(context.getString(R.string.settings_epg_time_shift))) {
                // Runs from -12 up to 11, giving 24 entries; +12 is not included.
                for (int i = -12; i < 12; i++) {
                    items.add(String.valueOf(i));
                }
            }

            if (items.size() > 0) {
                adapter = new SettingListAdapter(context, items, new SortSelectionListener(this, items));
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapter);
            }
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString("req_tag");
        }
    }

    public static SortByFragment newInstance(String tag) {
        SortByFragment fragment = new SortByFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
