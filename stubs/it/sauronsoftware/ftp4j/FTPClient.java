/*
 * Stand-in for the ftp4j library, which no package registry serves: the members that
 * org.renvimex.datamodule.ftp.BoxFTPClient calls, doing the work through Apache Commons Net.
 * As in ftp4j, a refused command throws FTPException instead of returning false.
 */
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {

    public static final int TYPE_AUTO = 0;
    public static final int TYPE_TEXTUAL = 1;
    public static final int TYPE_BINARY = 2;

    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
    private final FTPConnector connector = new FTPConnector();
    private int type = TYPE_AUTO;
    private boolean passive = true;
    private volatile boolean aborted;

    public FTPConnector getConnector() {
        return connector;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public void setCharset(String charset) {
        client.setControlEncoding(charset);
    }

    public String[] connect(String host, int port) throws IOException, FTPException {
        client.setConnectTimeout(connector.connectionTimeout * 1000);
        client.setDefaultTimeout(connector.readTimeout * 1000);
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            int code = client.getReplyCode();
            client.disconnect();
            throw new FTPException(code, "connection refused");
        }
        return client.getReplyStrings();
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void login(String user, String password) throws IOException, FTPException {
        check(client.login(user, password));
        if (passive) {
            client.enterLocalPassiveMode();
        } else {
            client.enterLocalActiveMode();
        }
        client.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
    }

    public void disconnect(boolean sendQuit) throws IOException {
        if (sendQuit && client.isConnected()) {
            client.logout();
        }
        client.disconnect();
    }

    public void abortCurrentDataTransfer(boolean sendAbor) throws IOException {
        aborted = true;
        if (sendAbor) {
            client.abort();
        }
    }

    public long fileSize(String path) throws IOException, FTPException {
        String size = client.getSize(path);
        if (size == null) {
            throw new FTPException(client.getReplyCode(), client.getReplyString());
        }
        return Long.parseLong(size.trim());
    }

    public void deleteFile(String path) throws IOException, FTPException {
        check(client.deleteFile(path));
    }

    public void deleteDirectory(String path) throws IOException, FTPException {
        check(client.removeDirectory(path));
    }

    public void createDirectory(String path) throws IOException, FTPException {
        check(client.makeDirectory(path));
    }

    public void changeDirectory(String path) throws IOException, FTPException {
        check(client.changeWorkingDirectory(path));
    }

    public void changeDirectoryUp() throws IOException, FTPException {
        check(client.changeToParentDirectory());
    }

    public String[] serverStatus() throws IOException, FTPException {
        check(FTPReply.isPositiveCompletion(client.stat()));
        return client.getReplyStrings();
    }

    public FTPFile[] list() throws IOException {
        List<FTPFile> files = new ArrayList<>();
        for (org.apache.commons.net.ftp.FTPFile f : client.listFiles()) {
            if (f == null || f.getName().equals(".") || f.getName().equals("..")) {
                continue;
            }
            int t = f.isDirectory() ? FTPFile.TYPE_DIRECTORY : f.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE;
            files.add(new FTPFile(f.getName(), t, f.getSize()));
        }
        return files.toArray(new FTPFile[0]);
    }

    /** Stores the stream under fileName; restartAt and streamOffset are not used (always 0 here). */
    public void upload(String fileName, InputStream in, long restartAt, long streamOffset, FTPDataTransferListener listener) throws IOException, FTPException {
        OutputStream data = client.storeFileStream(fileName);
        transfer(in, data, data, listener);
    }

    public void download(String remoteFile, File localFile, FTPDataTransferListener listener) throws IOException, FTPException {
        try (OutputStream out = new FileOutputStream(localFile)) {
            InputStream data = client.retrieveFileStream(remoteFile);
            transfer(data, out, data, listener);
        }
    }

    /**
     * Copies one data connection (the stream that came from the server, closed here), reporting
     * to the listener as ftp4j does, then reads the server's reply that ends the command.
     */
    private void transfer(InputStream in, OutputStream out, java.io.Closeable data, FTPDataTransferListener listener) throws IOException, FTPException {
        if (data == null) {
            listener.failed();
            throw new FTPException(client.getReplyCode(), client.getReplyString());
        }
        aborted = false;
        listener.started();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while (!aborted && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                listener.transferred(n);
            }
        } catch (IOException ex) {
            data.close();
            listener.failed();
            throw ex;
        }
        data.close();
        if (aborted) {
            listener.aborted();
        } else if (client.completePendingCommand()) {
            listener.completed();
        } else {
            listener.failed();
        }
    }

    private void check(boolean ok) throws FTPException {
        if (!ok) {
            throw new FTPException(client.getReplyCode(), client.getReplyString());
        }
    }
}
