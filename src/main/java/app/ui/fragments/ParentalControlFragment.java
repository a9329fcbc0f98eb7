/*
 * Guards the parental-control settings behind a numeric password kept in the app preferences.
 * onCreateView uses showPanel to show one of three stacked panels: the set-password panel when no
 * password is stored, otherwise the entry panel. Saving a valid new password or entering the
 * correct one both call setupTabs. setupTabs switches to the list panel and fills a tab bar and
 * pager with a live TV category page and a change-password page. The host must be SettingActivity
 * or SettingsFragmentActivity, because activity is set only for those two.
 */
package app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brivetor.app.xtv.MyApplication;
import com.brivetor.app.xtv.activities.SettingActivity;
import com.brivetor.app.xtv.activities.SettingsFragmentActivity;
import com.x.iptv.mytvonline2.R;

import adapter.PagerFragmentAdapter;
import app.dialog.AppPreferences;
import app.helpers.InputValidator;
import app.livetv.model.ConnectionInfo;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ParentalControlFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ParentalControlFragment extends Fragment implements View.OnClickListener {
    /**
     * The argument key under which newInstance stores req_tag. Nothing in this class reads it
     * back.
     */
    private static final String ARG_PARAM1 = "req_tag";

    public FrameLayout passwordFrame;
    public EditText passwordField, confirmPasswordField;
    public TextView cancelButton, okButton;
    public FrameLayout changePasswordFrame;
    public EditText oldPasswordField;
    public TextView changeCancelButton, changeOkButton;
    public Activity activity;
    /**
     * Page titles in adapter order. setupTabs uses each index to dress the matching tab.
     */
    public ArrayList<String> tabTitles;
    public FrameLayout listFrame;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public ParentalControlFragment() {
        // Required empty public constructor
    }

    /**
     * A factory that puts req_tag in the arguments bundle, which Android restores when it
     * recreates the fragment.
     */
    public static ParentalControlFragment newInstance(String req_tag) {
        ParentalControlFragment fragment = new ParentalControlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, req_tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings_parental_control, container, false);

        passwordFrame = view.findViewById(R.id.frame_sp);
        passwordField = view.findViewById(R.id.sp_et_password);
        confirmPasswordField = (EditText)view. findViewById(R.id.sp_et_confirm_password);
        cancelButton = (TextView)view. findViewById(R.id.sp_btn_cancel);
        okButton = (TextView)view. findViewById(R.id.sp_btn_ok);

        changePasswordFrame = (FrameLayout )view.findViewById(R.id.frame_ep);
        oldPasswordField = (EditText)view. findViewById(R.id.ep_et_password);
        changeCancelButton = (TextView)view. findViewById(R.id.ep_btn_cancel);
        changeOkButton = (TextView)view. findViewById(R.id.ep_btn_ok);
        listFrame=view.findViewById(R.id.frame_list);

        tabLayout=view.findViewById(R.id.pc_tabLayout);
        viewPager=view.findViewById(R.id.pc_viewPager);

        // Selecting a tab moves the pager to the page at that tab's position.
        tabLayout.addOnTabSelectedListener(new TabSwitchListener(this));
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        changeOkButton.setOnClickListener(this);
        changeCancelButton.setOnClickListener(this);
        String password = MyApplication.getInstance().getPreferences().getParentalControlPassword();

        // A null stored password means none has been set yet, so the user creates one. Any stored
        // value leads to the entry panel instead.
        showPanel(password == null ? passwordFrame : changePasswordFrame);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectionInfo playlist;
        // activity is assigned only for these two hosts. The click handlers and setupTabs all call
        // activity.getString, so this fragment must be hosted by one of them.
        if(getActivity() instanceof SettingActivity)
        {
            activity=(SettingActivity)getActivity();
            playlist= ((SettingActivity)activity).connectionInfo;
        }
        else if(getActivity() instanceof SettingsFragmentActivity)
        {
            activity=(SettingsFragmentActivity)getActivity();
            playlist= ((SettingsFragmentActivity)activity).connectionInfo;
        }

    }

    /**
     * Hides all three panels and then shows the given one, so exactly one is visible afterwards.
     * Passing null leaves all three hidden.
     */
    public final void showPanel(View view) {
        passwordFrame.setVisibility(View.GONE);
        changePasswordFrame.setVisibility(View.GONE);
        listFrame.setVisibility(View.GONE);

        if (view != null)
            view.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.sp_btn_cancel:
            case R.id.ep_btn_cancel:
                // Cancel on either panel closes the whole host activity, not just this fragment.
                // requireNonNull throws if the fragment is detached.
                Objects.requireNonNull(getActivity()).finish();
            break;
            case R.id.sp_btn_ok:

                boolean canSetPassword = false;
                // Set-password path: an empty entry gets an error, and a non-numeric entry such as
                // "ab12" is dropped with no message. Otherwise the confirm field must be filled
                // and equal to the first field.
                if (InputValidator.getLength(passwordField) <= 0) {
                    passwordField.setError(activity.getString(R.string.login_enter_password));
                } else {
                    // only numeric passwords are accepted; anything else is ignored
                    boolean isNumber = true;
                    try {
                        Integer.parseInt(passwordField.getText().toString());
                    } catch (NumberFormatException e) {
                        isNumber = false;
                    }
                    if (isNumber) {
                        if (InputValidator.getLength(confirmPasswordField) <= 0) {
                            confirmPasswordField.setError(activity.getString(R.string.login_enter_confirm_password));
                        } else if (passwordField.getText().toString().equalsIgnoreCase(confirmPasswordField.getText().toString()))
                            canSetPassword = true;
                        else
                            Toast.makeText(activity, activity.getString(R.string.login_enter_confirm_password), Toast.LENGTH_LONG).show();
                    }
                }
                 // Saves the new password and goes straight to the tabs, without passing through
                 // the entry panel.
                 if (canSetPassword) {
                    String password = passwordField.getText().toString();
                    AppPreferences preferences = MyApplication.getInstance().getPreferences();
                    preferences.editor.putString("key_parental_control_password", password);
                    preferences.editor.commit();
                    setupTabs();
                }
                break;
            case R.id.ep_btn_ok:
                boolean isPassSet = false;
                // Entry path: the typed value must be non-empty and parse as an int before it is
                // compared, so "12ab" is refused without a message.
                if (InputValidator.getLength(oldPasswordField) <= 0) {
                    oldPasswordField.setError(activity.getString(R.string.login_enter_password));
                } else {
                    String parentalPassword=oldPasswordField.getText().toString();
                    try {
                        Integer.parseInt(parentalPassword);
                        isPassSet = true;
                    } catch (NumberFormatException e) {
                        // non-numeric input leaves isPassSet false
                    }
                }

                if(isPassSet) {
                    // Compares the typed value exactly with the stored password. A match opens the
                    // tabs; a mismatch only shows a toast and keeps the entry panel.
                    if (oldPasswordField.getText().toString().equals(MyApplication.getInstance().getPreferences().getParentalControlPassword())) {
                        setupTabs();
                        Toast.makeText(activity, "Parental password has been set successfully.", Toast.LENGTH_LONG).show();
                    } else Toast.makeText(activity, activity.getString(R.string.parental_incorrect_password), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
    /**
     * Uses getChildFragmentManager, so the fragment must be attached, and the two pages are nested
     * children of this fragment. Each call builds a new adapter and new pages, replacing what the
     * pager held.
     */
    public final void setupTabs(){
        showPanel(listFrame);
        tabTitles = new ArrayList<>();
        PagerFragmentAdapter pagerFragmentAdapter = new PagerFragmentAdapter(getChildFragmentManager());

        Fragment categoryFragment = new ParentControlCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("req_tag", "");
        categoryFragment.setArguments(bundle);

        // This is page 0, and its title matches tabTitles index 0 below.
        pagerFragmentAdapter.addFragment(categoryFragment,activity.getString(R.string.mainmenu_live_tv));


        Fragment passwordFragment = new ParentalChangePasswordFragment();
        Bundle passwordArgs = new Bundle();
        passwordArgs.putString("req_tag", "");
        passwordFragment.setArguments(passwordArgs);

        pagerFragmentAdapter.addFragment(passwordFragment,activity.getString(R.string.parental_change_password));

        tabTitles.add(activity.getString(R.string.mainmenu_live_tv));
        tabTitles.add(activity.getString(R.string.parental_change_password));
        // setupWithViewPager builds one tab per adapter page, so the adapter has to be set first.
        this.viewPager.setAdapter(pagerFragmentAdapter);

        tabLayout.setupWithViewPager(this.viewPager);

        // Gives tab i the custom layout with title i. This depends on tabTitles and the adapter
        // having the same count and order; otherwise getTabAt returns null and requireNonNull
        // throws.
        for (int i=0;i<tabTitles.size();i++) {
            View v = LayoutInflater.from(activity).inflate(R.layout.layout_search_tab, null);
            TextView tv  = v.findViewById(R.id.tab_text);
            tv.setText( tabTitles.get(i));
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(v);
        }
    }
}
