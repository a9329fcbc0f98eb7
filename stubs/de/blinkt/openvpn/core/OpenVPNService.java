// Stand-in for the OpenVPN for Android service (a device VPN service, not rebuilt here): it runs no
// tunnel. Started with a profile it reports connecting, then connected; stopped, it reports not
// connected, through VpnStatusUtil's status broadcasts, which the VPN screen listens to.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import vpn.VpnProfile;
import vpn.core.ProfileStore;
import vpn.core.VpnManager;
import vpn.core.VpnStatusUtil;

public class OpenVPNService extends Service implements VpnManager {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final IBinder binder = new LocalBinder();
    private VpnProfile profile;

    public class LocalBinder extends Binder {
        public OpenVPNService getService() {
            return OpenVPNService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VpnStatusUtil.context = getApplicationContext();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnStatusUtil.context = getApplicationContext();
        String uuid = intent == null ? null : intent.getStringExtra(VpnProfile.EXTRA_PROFILE_UUID);
        profile = uuid == null ? null : ProfileStore.get(this).profiles.get(uuid);
        if (profile != null) {
            VpnStatusUtil.setStatus("CONNECTING", profile.name, 0, VpnStatusUtil.StatusLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (profile != null) {
                    VpnStatusUtil.setStatus("CONNECTED", profile.name, 0, VpnStatusUtil.StatusLevel.LEVEL_CONNECTED);
                }
            });
        }
        return START_NOT_STICKY;
    }

    /**
     * The running connection's manager, or null when none runs.
     */
    public VpnManager getManagement() {
        return profile == null ? null : this;
    }

    @Override
    public void stop(boolean replaceConnection) {
        profile = null;
        VpnStatusUtil.setStatus("NOPROCESS", "", 0, VpnStatusUtil.StatusLevel.LEVEL_NOTCONNECTED);
        stopSelf();
    }
}
