/*
 * Stand-in for the ftp4j library, which no package registry serves: the connection timeouts, in
 * seconds, that BoxFTPClient sets before it connects.
 */
package it.sauronsoftware.ftp4j;

public class FTPConnector {

    int connectionTimeout = 10;
    int readTimeout = 10;

    public void setConnectionTimeout(int seconds) {
        connectionTimeout = seconds;
    }

    public void setReadTimeout(int seconds) {
        readTimeout = seconds;
    }
}
