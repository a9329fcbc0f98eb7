// Stand-in for the OpenVPN library's profile manager: the profiles known to this process.
package vpn.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import vpn.VpnProfile;

public final class ProfileStore {

    private static final ProfileStore INSTANCE = new ProfileStore();

    public final Map<String, VpnProfile> profiles = new HashMap<>();

    /**
     * The context is ignored and nothing is loaded from storage, unlike the library's profile
     * manager, which reads stored profiles.
     */
    public static ProfileStore get(Context context) {
        return INSTANCE;
    }
}
