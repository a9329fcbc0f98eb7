/*
 * Holds no status logic; every broadcast goes to the static VpnFragment.onStatusReceived, which is
 * handed the owning fragment so one static handler can serve any fragment instance.
 */
package app.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes each broadcast to the static VpnFragment.onStatusReceived along with the fragment given
 * at construction.
 */
public class VpnStatusReceiver extends BroadcastReceiver {
    public final VpnFragment owner;

    public VpnStatusReceiver(VpnFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VpnFragment.onStatusReceived(owner, context, intent);
    }
}
