/*
 * Plain static fields shared by the whole process, with no defaults beyond Java's own: strings
 * start null, numbers 0 and forceUpdate false until other code assigns them, so readers must cope
 * with those values before loading finishes.
 */
package app.util;

import app.livetv.model.ChannelModel;

/**
 * Values the app reads at start from its remote configuration or portal answer: portal list,
 * update check and contact details; and the VPN server currently chosen.
 */
public final class AppConfig {

    public static String portalUrl;
    public static String apkUrl;
    public static String updateLink;
    public static String permissions;
    public static String wa0;
    public static String site0;
    public static String wa;
    public static String site;
    public static String infoNumber;
    public static String infoSite;
    public static long apkVersionCode;
    public static long versionCode;
    public static boolean forceUpdate;
    public static ChannelModel currentServer;

    private AppConfig() {
    }
}
