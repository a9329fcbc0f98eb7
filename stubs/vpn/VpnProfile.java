// Stand-in for the OpenVPN library's profile: the server to reach, and the intent that starts the
// VPN service with it.
package vpn;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import de.blinkt.openvpn.core.OpenVPNService;

public class VpnProfile {

    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";

    public final UUID uuid = UUID.randomUUID();
    public String name;
    public String serverName;
    public int serverPort;
    public String protocol;

    public Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        intent.putExtra(EXTRA_PROFILE_UUID, uuid.toString());
        return intent;
    }
}
