/*
 * Lists the stream formats a user can pick, a default entry followed by m3u8 and ts, in a
 * RecyclerView whose adapter reports choices to a StreamFormatListener holding this fragment. The
 * back button finishes the host activity and the reset button writes the default back to the
 * stored stream_format preference.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DefaultSettings;
import app.dialog.AppPreferences;
import adapter.StreamFormatAdapter;

import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

import java.util.ArrayList;
import java.util.Objects;

public class StreamFormatFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "req_tag";


    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so the adapter and
     * layout manager get the activity as context.
     */
    public Context context;

    public RecyclerView formatList;
    public TextView resetButton;
    public TextView backButton;
    public LinearLayout formatContainer;
    public TextView emptyView;

    public StreamFormatAdapter formatAdapter;

    public ArrayList<String> formats;

    public StreamFormatFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings_stream_format, container, false);
        formatList = root.findViewById(R.id.recycler_sf);
        resetButton = root.findViewById(R.id.tv_btn_reset);
        backButton = root.findViewById(R.id.tv_btn_back);
        formatContainer = root.findViewById(R.id.ll_list_format);
        emptyView = root.findViewById(R.id.tv_no_format);


        resetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        formats = new ArrayList<>();
        formats.add(DefaultSettings.defaultStreamFormat);
        formats.add("m3u8");
        formats.add("ts");


        // The list is always filled here, so the list container is shown and the empty message
        // hidden.
        formatContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        formatAdapter = new StreamFormatAdapter(context, formats, new StreamFormatListener(this));
        formatList.setLayoutManager(new LinearLayoutManager(context));
        formatList.setAdapter(formatAdapter);


        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_back:
                // Finishes the whole activity, not just this fragment; requireNonNull throws if
                // the fragment is detached.
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.tv_btn_reset:
                AppPreferences preferences = MyApplication.getInstance().getPreferences();
                preferences.editor.putString("stream_format", DefaultSettings.defaultStreamFormat);
                // commit writes synchronously, so the preference holds the default before the list
                // is redrawn; notifyDataSetChanged then rebinds every row.
                preferences.editor.commit();
                formatAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Stores the given name in the arguments under the req_tag key; the empty constructor is kept
     * because Android uses it when it recreates the fragment.
     */
    public static StreamFormatFragment newInstance(String userName) {
        StreamFormatFragment fragment = new StreamFormatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, userName);
        fragment.setArguments(args);
        return fragment;
    }

}
