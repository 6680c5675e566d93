package org.renvimex.datamodule.objects;

/**
 * One endpoint offered by an OPC UA server for a security policy: the message security mode,
 * whether user/password and anonymous logins are accepted, and the endpoint URL.
 */
public class OpcUaData {

    public String mode = "";
    public Boolean userPsw = false;
    public Boolean anonymous = false;
    public String url = "";

    /**
     * Takes primitive booleans, so the Boolean fields are not null right after construction.
     */
    public OpcUaData(String mode, boolean userPsw, boolean anonymous, String url) {
        this.mode = mode;
        this.userPsw = userPsw;
        this.anonymous = anonymous;
        this.url = url;
    }
}
