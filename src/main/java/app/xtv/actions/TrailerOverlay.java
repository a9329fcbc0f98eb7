package app.xtv.actions;

import android.content.Context;

import com.brivetor.app.xtv.activities.TrailerActivity;

/**
 * Keeps a reference to the trailer activity alongside the given context.
 */
public class TrailerOverlay extends c.a.a.d_2 {

    public final TrailerActivity activity;

    public TrailerOverlay(TrailerActivity trailerActivity, Context context) {
        super(context);
        this.activity = trailerActivity;
    }
}
