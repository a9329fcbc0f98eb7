/*
 * A field-only holder that MovieDao copies to and from its table column by column.
 */
package app.livetv.model;

/**
 * The panel's user_info for one connection: one row of XstreamUserInfoModel. expDate is epoch
 * seconds as text, or "N/A"; isTrial is "Yes" or "No".
 */
public class AccountInfo {

    /**
     * 0 before saving; the insert turns 0 into NULL for the key column.
     */
    public long uid;
    public long connectionId;
    public String username;
    public String status;
    public String expDate;
    public String isTrial;
    public String activeConnections;
    public String createdAt;
    public String maxConnections;

    public AccountInfo() {
    }
}
