// Stand-in for the OpenVPN library's configuration parser: it reads the options of an .ovpn text
// (one per line, comments and inline blocks skipped) and keeps the remote server and protocol.
package vpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import vpn.VpnProfile;

public class ConfigParser {

    public static class ParseException extends Exception {
        public ParseException(String message) {
            super(message);
        }
    }

    private String remoteHost;
    private int remotePort = 1194;
    private String protocol = "udp";

    public void parse(Reader reader) throws IOException, ParseException {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        boolean inBlock = false;
        while ((line = lines.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("</")) {
                inBlock = false;
                continue;
            }
            if (line.startsWith("<")) {
                inBlock = true;
                continue;
            }
            // Lines inside a <...> block are skipped here, so inline certificates and keys are
            // dropped, whereas the library's parser keeps inline blocks such as <ca> in the
            // profile.
            if (inBlock || line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            String[] words = line.split("\\s+");
            if (words[0].equals("remote") && words.length > 1) {
                remoteHost = words[1];
                if (words.length > 2) {
                    try {
                        remotePort = Integer.parseInt(words[2]);
                    } catch (NumberFormatException e) {
                        throw new ParseException("Bad port: " + words[2]);
                    }
                }
            } else if (words[0].equals("proto") && words.length > 1) {
                protocol = words[1];
            }
        }
        if (remoteHost == null) {
            throw new ParseException("No remote server in the configuration");
        }
    }

    public VpnProfile build() {
        VpnProfile profile = new VpnProfile();
        profile.serverName = remoteHost;
        profile.serverPort = remotePort;
        profile.protocol = protocol;
        return profile;
    }
}
