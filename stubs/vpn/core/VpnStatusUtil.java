// Stand-in for the OpenVPN library's status keeper: the last state, sent as the
// "de.blinkt.openvpn.VPN_STATUS" broadcast (extras "status" and "detailstatus").
package vpn.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

public final class VpnStatusUtil {

    public enum StatusLevel {
        LEVEL_CONNECTED,
        LEVEL_VPNPAUSED,
        LEVEL_CONNECTING_SERVER_REPLIED,
        LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
        LEVEL_NONETWORK,
        LEVEL_NOTCONNECTED,
        LEVEL_START,
        LEVEL_AUTH_FAILED,
        LEVEL_WAITING_FOR_USER_INPUT,
        UNKNOWN_LEVEL
    }

    public static Context context;

    private static StatusLevel level = StatusLevel.LEVEL_NOTCONNECTED;
    private static String state = "NOPROCESS";
    private static String message = "";
    private static int messageId;

    private VpnStatusUtil() {
    }

    public static synchronized void setStatus(String newState, String newMessage, int resId, StatusLevel newLevel) {
        state = newState;
        message = newMessage;
        messageId = resId;
        level = newLevel;
        if (context != null) {
            Intent intent = new Intent("de.blinkt.openvpn.VPN_STATUS");
            intent.putExtra("status", newLevel.name());
            intent.putExtra("detailstatus", newState);
            context.sendBroadcast(intent);
        }
    }

    public static synchronized boolean isConnected() {
        return level == StatusLevel.LEVEL_CONNECTED;
    }

    public static synchronized String getStatusText(Context context) {
        // A state without its own message is named by the string "state_" + its lower-case name.
        int id = messageId != 0 ? messageId
                : context.getResources().getIdentifier("state_" + state.toLowerCase(Locale.ROOT), "string", context.getPackageName());
        String text = id != 0 ? context.getString(id) : state;
        return message == null || message.isEmpty() ? text : text + " " + message;
    }

    public static void showMessage(int resId) {
        Log.w("VpnStatus", context != null ? context.getString(resId) : String.valueOf(resId));
    }
}
