/*
 * Stand-in for the ftp4j library, which no package registry serves: only the members that
 * org.renvimex.datamodule.ftp.BoxFTPClient calls. A transfer reports its progress here.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {

    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
