/*
 * Base for screens that share one frame layout. onCreate installs activity_base as the whole
 * window and starts analytics and crash reporting. Later setContentView(int) calls from subclasses
 * put their layout inside the sub_layout frame rather than replacing the window. Subclasses must
 * call super.onCreate before setContentView(int), because the frame lookup needs the base layout
 * to be in place.
 */
package activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.x.iptv.mytvonline2.R;

import app.helper.AppContext;


public abstract class BaseActivity extends AppCompatActivity {

    public AppContext appContext;
    public FrameLayout subLayout;
    public BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = new AppContext(activity);
        // This uses the View overload, not the int override below, so activity_base becomes the
        // window content itself.
        setContentView(View.inflate(appContext.context, R.layout.activity_base, null));

        FirebaseAnalytics.getInstance(this);
        AppCenter.start(getApplication(), "YOUR_APP_CENTER_SECRET", Analytics.class, Crashes.class);
    }

    /**
     * Replaces whatever sub_layout holds with the given layout, which keeps the layout_ attributes
     * of its root view.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        subLayout = findViewById(R.id.sub_layout);
        View view = inflater.inflate(layoutResID, subLayout, false);
        subLayout.removeAllViews();
        subLayout.addView(view);
    }
}
