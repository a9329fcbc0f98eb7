/*
 * A mutable holder with no behaviour; ServerDao copies it to and from its table column by column.
 */
package app.livetv.model;

/**
 * A VPN server from the server list: one row of VpnServer. configData is the OpenVPN profile,
 * Base64-encoded as the list gives it.
 */
public class ChannelModel {

    /**
     * 0 before saving; ServerDao's insert turns 0 into NULL for the key column.
     */
    public long num;
    public String hostName;
    public String ip;
    public String score;
    public String ping;
    public String speed;
    public String countryLong;
    public String countryShort;
    public String numVpnSessions;
    public String uptime;
    public String totalUsers;
    public String totalTraffic;
    public String logType;
    public String operator;
    public String message;
    public String configData;
    public int quality;
    public String city;
    public int type;
    public String regionName;
    /**
     * Primitive, so an unset position is 0.0 and is stored as 0.0.
     */
    public double lat;
    public double lon;

    public ChannelModel() {
    }
}
