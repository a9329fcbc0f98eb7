// Stand-in for the OpenVPN library's connection management: stopping the connection.
package vpn.core;

public interface VpnManager {
    void stop(boolean replaceConnection);
}
