/*
 * Displays the app's version code and version name on an info screen. onCreate caches the host
 * activity as context, and onCreateView, which the fragment lifecycle runs afterwards, uses it to
 * read the two label strings and appends fixed literal values to them.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.x.iptv.mytvonline2.R;

public class AppInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate from getActivity() and null before then, so only code that runs after
     * onCreate may use it.
     */
    public Context context;
    public TextView versionCodeText;
    public TextView versionNameText;

    public AppInfoFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_app_info,
                container, false);
        versionCodeText = rootView.findViewById(R.id.text_version_code);
        versionNameText = rootView.findViewById(R.id.text_version_name);

        // Each line is the label text from resources followed by a literal, here "3" and below
        // "1.2"; changing the displayed version means editing these literals.
        versionCodeText.setText(context.getString(R.string.text_version_code)
                + "3");
        versionNameText.setText(context.getString(R.string.text_version_name)
                + "1.2");

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Factory that stores reqTag under the "req_tag" argument key; setArguments keeps the bundle
     * across fragment recreation, which the bare constructor alone would not.
     */
    public static AppInfoFragment newInstance(String reqTag) {
        AppInfoFragment fragment = new AppInfoFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", reqTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
