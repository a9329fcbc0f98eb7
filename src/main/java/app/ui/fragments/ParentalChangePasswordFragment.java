/*
 * Lets the user replace the stored parental-control password. The confirm button runs its checks
 * in order: all three fields are filled, the old entry matches the stored password, the two new
 * entries match, and the new entry parses as an int. The new value is written under the
 * preferences key, and a confirmation toast shown, only when every check passes.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.dialog.AppPreferences;
import app.helpers.InputValidator;
import com.brivetor.app.xtv.MyApplication;
import com.x.iptv.mytvonline2.R;

public class ParentalChangePasswordFragment extends Fragment implements View.OnClickListener {


    public EditText oldPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public TextView confirmButton;
    public Context context;

    public ParentalChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_setting_parent_control_change_password, container, false);

        FrameLayout frameCp = view.findViewById(R.id.frame_cp);
        oldPasswordField = view.findViewById(R.id.cp_et_old_password);
        newPasswordField = view.findViewById(R.id.cp_et_new_password);
        confirmPasswordField = view.findViewById(R.id.cp_et_confirm_new_password);
        confirmButton = view.findViewById(R.id.cp_btn_ok);
        confirmButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the host activity from onCreate onward. onClick uses it for string lookups and
        // toasts.
        context = getActivity();


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cp_btn_ok:
                // Becomes true only when the fill and match checks all pass. The numeric check
                // below can still reset it.
                boolean canSetPassword= false;
                // The first empty field, taken in the order old, new, confirm, gets an error, and
                // the later checks are skipped.
                if (InputValidator.getLength(oldPasswordField) <= 0) {
                    oldPasswordField.setError(context.getString(R.string.parental_enter_old_password));
                } else if (InputValidator.getLength(newPasswordField) <= 0) {
                    newPasswordField.setError(context.getString(R.string.parental_enter_new_password));
                } else if (InputValidator.getLength(confirmPasswordField) <= 0) {
                    confirmPasswordField.setError(context.getString(R.string.parental_enter_confirm_new_password));
                } else {
                    String oldPassword=MyApplication.getInstance().getPreferences().getParentalControlPassword();
                    // A mismatch with the stored value only shows a toast and puts no error on a
                    // field.
                    if(!oldPasswordField.getText().toString().equalsIgnoreCase(oldPassword)){
                        Toast.makeText(context,context.getString(R.string.parental_invalid_old_password),Toast.LENGTH_LONG).show();
                    }else  if (newPasswordField.getText().toString().equalsIgnoreCase(confirmPasswordField.getText().toString()))
                        canSetPassword=true;
                    else Toast.makeText(context, context.getString(R.string.login_confirm_password_same), Toast.LENGTH_LONG).show();
                }
                // The unlock panel accepts only a numeric password, so no other is stored.
                try {
                    // This runs even when an earlier check failed. For example, "12a" throws, as
                    // does an entry outside int range such as "3000000000", while "-12" parses.
                    Integer.parseInt(newPasswordField.getText().toString());
                } catch (NumberFormatException e) {
                    // The field error appears only when a non-numeric new password is the sole
                    // reason the change is refused.
                    if (canSetPassword) {
                        newPasswordField.setError(context.getString(R.string.parental_enter_new_password));
                    }
                    canSetPassword = false;
                }
                // canSetPassword stays false after any failed check above. Nothing is written
                // unless all fields are filled, the old password matches, both new entries agree
                // and the new one is numeric.
                if (canSetPassword){
                    String password = newPasswordField.getText().toString();
                    AppPreferences preferences = MyApplication.getInstance().getPreferences();
                    // Uses the same key that ParentalControlFragment writes when the first
                    // password is set.
                    preferences.editor.putString("key_parental_control_password", password);
                    preferences.editor.commit();
                    Toast.makeText(context,context.getString(R.string.parental_password_changed_successfully),Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

}
