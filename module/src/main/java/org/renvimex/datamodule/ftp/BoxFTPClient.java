/*
 * Wraps two FTP libraries behind one set of methods: ftp4j when ProjectData.FtpType is 1 and
 * Apache Commons Net when it is 2. For any other value, most operations return false, -1 or an
 * empty array. FtpType is read on every call. Callers set up a session with the four-argument
 * connect. They then move through the remote tree with changeDirectory and changeDirectoryUp,
 * whose working directory is shared state that the recursive deleteOldFiles and downloadAllFiles
 * depend on. Transfer progress lives in instance state: ftp4j listeners fill uploadedBytes and
 * downloadedBytes, and a copy-stream listener serves the Apache client. The labelled upload polls
 * these from a background thread.
 */
package org.renvimex.datamodule.ftp;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ResourceBundle;

import javax.swing.JLabel;

import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;

public class BoxFTPClient {

    /**
     * ftp4j client used when FtpType is 1; the same instance is reused across every disconnect and
     * reconnect.
     */
    private final FTPClient ftpClient = new FTPClient();
    /**
     * Apache Commons Net client used when FtpType is 2; the progress listener is attached to it on
     * connect and detached on disconnect.
     */
    private final org.apache.commons.net.ftp.FTPClient apacheClient = new org.apache.commons.net.ftp.FTPClient();
    /**
     * Running byte count of the current ftp4j upload; it is reset to zero at the start of each
     * upload and read by the progress thread of the labelled upload.
     */
    private long uploadedBytes = 0;
    /**
     * Flags are ORed in, so several can be set at once; only the exact value 0x01 counts as a
     * successful upload.
     */
    private int uploadStatus = 0; //b0=ok, b1=bad size, b2=aborted, b3=failed
    /**
     * Byte count of the current ftp4j download, summed from the listener's chunk lengths and
     * compared with the remote size once the transfer returns.
     */
    private long downloadedBytes;
    /**
     * Uses the same flag scheme as uploadStatus; a download succeeds only when the value is
     * exactly 0x01.
     */
    private int downloadStatus; //b0=ok, b1=bad size, b2=aborted, b3=failed

    public boolean appleZip = false;
    public boolean appleStack = false;
    
    //apache ftp --------------------------------------------------------------
    
    private final TransferProgressListener progressListener = new TransferProgressListener();

    /**
     * Catch number of bytes transferred on FTP.
     */
    final class TransferProgressListener implements CopyStreamListener {

        /**
         * Overwritten with the library's cumulative total on each callback rather than added to,
         * so it holds the total of the latest transfer until the next callback replaces it.
         */
        private long bytesSoFar = 0;   // # bytes upload/download thus far

        private TransferProgressListener() {
        }

        /**
         * Just return number of bytes transferred.
         */
        public final long getBytesSoFar() {
            return bytesSoFar;
        }

        /**
         * From CopyStreamListener interface: callback returns "total bytes
         * transferred".
         */
        public final void bytesTransferred(CopyStreamEvent event) {
            // Unpacks the event into the three-argument overload so both callback shapes store the
            // same value.
            bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
        }

        /**
         * From CopyStreamListener interface: stores "total bytes
         * transferred".
         */
        public final void bytesTransferred(final long totalBytesTransferred, int bytesTransferred, long streamSize) {
            // The per-chunk count and the stream size are not used.
            bytesSoFar = totalBytesTransferred;
        }
    }
    
    //-------------------------------------------------------------------------

    private void applyTransferType() {
        // Switches the active client to binary transfers. A failure is only logged, so the
        // surrounding connect still reports success.
        try {
            if (ProjectData.FtpType == 1) {
                //Binary
                ftpClient.setType(FTPClient.TYPE_BINARY);
                return;
            }
            if (ProjectData.FtpType == 2) {
                apacheClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Sets passive data connections on the active client; the four-argument connect calls this
     * before connecting for ftp4j but after connecting for Apache.
     */
    private void applyPassiveMode() {
        if (ProjectData.FtpType == 1) {
            ftpClient.setPassive(true);
            return;
        }
        if (ProjectData.FtpType == 2) {
            apacheClient.enterLocalPassiveMode();
        }
    }

    /**
     * Opens the control connection only, without logging in. Returns true when the active client
     * reports itself connected. Any exception gives false, after closing an Apache socket that had
     * already opened.
     */
    public boolean connect(final String hostname, final int port) {
        try {
            if (ProjectData.FtpType == 1) {
                // ftp4j takes these timeouts in seconds, which matches the 30000 ms the Apache
                // branch passes below.
                ftpClient.getConnector().setConnectionTimeout(30);
                ftpClient.getConnector().setReadTimeout(30);
                ftpClient.setCharset("UTF-8");
                ftpClient.connect(hostname, port);
                if (ftpClient.isConnected()) {
                    return true;
                } else {
                    return false;
                }
            }
            if (ProjectData.FtpType == 2) {
                apacheClient.setCharset(Charset.forName("UTF-8"));
                apacheClient.setAutodetectUTF8(true);
                apacheClient.setConnectTimeout(30000);
                apacheClient.connect(hostname, port);

                // A failure to enable TCP keep-alive is ignored so it cannot fail an otherwise
                // good connection.
                try {
                    apacheClient.setKeepAlive(true);
                } catch (Exception ex) {
                }

                // A non-positive greeting reply closes the socket here, and the isConnected check
                // below then turns that into false instead of an exception.
                if (!FTPReply.isPositiveCompletion(apacheClient.getReplyCode())) {
                    apacheClient.disconnect();
                    System.err.println(">>>> FTP server: refused connection.");
                }
                if (apacheClient.isConnected()) {
                    // The listener has to be attached after every connect because disconnect
                    // removes it; upload, download and the progress thread read their Apache byte
                    // totals from it.
                    apacheClient.setBufferSize(1024);
                    apacheClient.setCopyStreamListener(progressListener);
                    return true;
                }
                return false;
            }
            // Any FtpType other than 1 or 2 opens no connection.
            return false;
        } catch (Exception ex) {
            // Closes an Apache socket that opened before the failure, so the next attempt starts
            // from a closed client.
            if (apacheClient.isConnected()) {
                try {
                    apacheClient.disconnect();
                } catch (IOException ioe) {
                    // do nothing
                }
            }
            System.err.println(">>>> FTP server: could not connect to server.");
            data.printStackTrace(ex);
            return false;
        }
    }

    /**
     * Closes the active client's session and swallows every error, so it can be called when
     * nothing is connected, as the four-argument connect does first. If ftp4j's disconnect throws,
     * nothing more happens, because the second branch needs FtpType 2.
     */
    public void disconnect() {
        if (ProjectData.FtpType == 1) {
            try {
                ftpClient.disconnect(true);
                return;
            } catch (Exception ex) {
            }
        }

        if (ProjectData.FtpType == 2) {
            try {
                // Detaching the listener stops progress callbacks until the next connect attaches
                // it again.
                apacheClient.setCopyStreamListener(null);
            } catch (Exception ex) {
            }
            if (apacheClient.isConnected()) {
                try {
                    // Logout and disconnect are tried separately, so a failed QUIT still lets the
                    // socket be closed.
                    apacheClient.logout();
                } catch (Exception ex) {
                }
                try {
                    apacheClient.disconnect();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Authenticates on an open connection. With ftp4j a rejected login throws and ends as false.
     * With Apache, up to 10 attempts are made 100 ms apart, so a run of refusals waits about 1 s
     * plus server round trips before returning false.
     */
    public boolean login(final String username, final String password) {
        try {
            if (ProjectData.FtpType == 1) {
                ftpClient.login(username, password);
                return true;
            }
            if (ProjectData.FtpType == 2) {
                boolean ok = false;
                for (int i = 0; i < 10; i++) {
                    final boolean login = apacheClient.login(username, password);
                    if (login) {
                        ok = true;
                        break;
                    } else {
                        // A refused Apache attempt is followed by logout before the pause and the
                        // next try.
                        apacheClient.logout();
                    }
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {
                    }
                }
                if (ok) {
                    if (ProjectData.DEBUG) {
                        System.out.println("Remote system is " + apacheClient.getSystemType());
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /**
     * Sets up a whole session: it drops any earlier session, connects, logs in and configures
     * transfers. It returns true only if both connect and login succeed. The two clients need
     * different orders. ftp4j takes passive mode and type before the connection exists. Apache
     * settings go to the live session, passive after connect and binary type after login.
     */
    public boolean connect(final String hostname, final int port, final String username, final String password) {
        if (ProjectData.FtpType == 1) {
            disconnect();
            applyPassiveMode();
            applyTransferType();
            if (connect(hostname, port)) {
                if (login(username, password)) {
                    return true;
                } else {
                    // A failed login closes the connection so the client is not left connected but
                    // unauthenticated.
                    try {
                        ftpClient.disconnect(true);
                    } catch (Exception ex) {
                    }
                }
            }
        } else if (ProjectData.FtpType == 2) {
            disconnect();
            if (connect(hostname, port)) {
                // Apache Commons Net resets the data connection mode to active on every connect,
                // so passive mode is set only after connecting.
                applyPassiveMode();
                if (login(username, password)) {
                    // The TYPE command is sent only after login, once the session accepts
                    // commands.
                    applyTransferType();
                    return true;
                } else {
                    try {
                        // A failed login drops the Apache connection so isConnected reports false
                        // afterwards.
                        apacheClient.disconnect();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports only the socket state of the active client; it does not show whether login
     * succeeded.
     */
    public boolean isConnected() {
        if (ProjectData.FtpType == 1) {
            return ftpClient.isConnected();
        }
        if (ProjectData.FtpType == 2) {
            return apacheClient.isConnected();
        }
        return false;
    }

    /**
     * Stops a running transfer. The flag is passed to ftp4j only. The Apache branch sends ABOR and
     * then drops the whole connection, so a new connect is needed before further work.
     */
    public void abortCurrentDataTransfer(boolean arg) {
        if (ProjectData.FtpType == 1) {
            try {
                ftpClient.abortCurrentDataTransfer(arg);
                return;
            } catch (Exception ex) {
            }
        } else if (ProjectData.FtpType == 2) {
            try {
                apacheClient.abort();
                apacheClient.disconnect();
                return;
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * Returns the remote size in bytes, or -1 on any error. ftp4j asks the server directly. The
     * Apache branch lists the path and takes the first entry, so an empty listing throws an index
     * error that also ends as -1.
     */
    public long fileSize(final String fileName){
        if (ProjectData.FtpType == 1) {
            try {
                return ftpClient.fileSize(fileName); 
            } catch (Exception ex) {
            }
        } else if (ProjectData.FtpType == 2) {
            try {
                return apacheClient.listFiles(fileName)[0].getSize(); 
            } catch (Exception ex) {
            }
        }
        return -1;
    }

    /**
     * Names starting with '@' count as deleted without any server call, which lets deleteOldFiles
     * keep going past them.
     */
    public boolean deleteFile(final String fileName) {
        if (ProjectData.FtpType == 1) {
            try {
                if (!fileName.startsWith("@")) {
                    ftpClient.deleteFile(fileName); //jako @ je smernik, ktery nema smysl mazat
                }
                // With ftp4j, a delete that does not throw counts as success.
                return true;
            } catch (Exception ex) {
                data.printStackTrace(ex);
                return false;
            }
        }
        if (ProjectData.FtpType == 2) {
            try {
                if (fileName.startsWith("@")){
                    return true;
                }
                // The Apache result comes from the server reply, so a refused delete returns false
                // rather than throwing.
                return apacheClient.deleteFile(fileName);
            } catch (Exception ex) {
                data.printStackTrace(ex);
                return false;
            }
        }
        return false;
    }

    /**
     * Starts the recursive cleanup of the current working directory with a count of zero. It
     * returns the number of files removed, or -1 once a delete or listing fails. It returns 0 when
     * FtpType is neither 1 nor 2.
     */
    public int deleteAllFiles(final JLabel jLabel) {
        return deleteOldFiles(jLabel, 0);
    }

    /**
     * Smaze vsechny soubory v aktualni slozce, vcetne podslozek (krome nekolika systemovych souboru).
     *
     * @param jLabel popisek pro zobrazeni postupu
     * @param deletedFiles pocet smazanych souboru
     * @return posledni pocet smazanych souboru, pri chybe -1
     */
    private int deleteOldFiles(final JLabel jLabel, int deletedFiles) {

        // A negative count means an earlier failure; skipping all work keeps -1 unchanged as it
        // passes back up the recursion.
        if (deletedFiles >= 0) {
            if (ProjectData.FtpType == 1) {
                try {
                    // The listing is taken once for the current working directory. Each
                    // subdirectory is entered and left again before the loop moves on. Entries
                    // that are neither files nor directories, such as links, are left alone.
                    for (final FTPFile file : ftpClient.list()) {
                        if (file.getType() == FTPFile.TYPE_DIRECTORY) {
                            // A directory that cannot be entered is skipped: nothing in it is
                            // counted and it is not removed.
                            if (!changeDirectory(file.getName())) {
                                continue;
                            }
                            // The running count is passed through the recursion so the label shows
                            // one total for the whole tree. For example, 3 files here plus 2 in a
                            // subfolder leave it at 5.
                            deletedFiles = deleteOldFiles(jLabel, deletedFiles);
                            changeDirectoryUp();
                            // The emptied folder is removed from its parent before the failure
                            // check, so removal is attempted even after a failed subtree; the
                            // result is not checked.
                            deleteDirectory(file.getName());
                            if (deletedFiles < 0) {
                                return deletedFiles;
                            }
                        } else if (file.getType() == FTPFile.TYPE_FILE) {
                            // Files with these exact names are kept wherever they appear in the
                            // tree and are not counted.
                            if (file.getName().equals(".done.txt") || file.getName().equals("logger.txt") || file.getName().equals("system.db") || file.getName().equals("free_sd_space.json") || file.getName().equals("android.txt")){
                                continue;
                            }
                            final boolean del = deleteFile(file.getName());
                            if (del) {
                                deletedFiles++;
                                // The label shows the bundle text followed by the count so far,
                                // refreshed after each delete.
                                jLabel.setText(ResourceBundle.getBundle("org/renvimex/datamodule/ftp/Bundle").getString("DELETE-OLD-FILE") + deletedFiles);
                            } else {
                                // The first refused delete ends the whole run with -1 and leaves
                                // the remaining files in place.
                                return -1;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A listing or other exception turns the count into -1, which every caller up
                    // the recursion returns unchanged.
                    deletedFiles = -1;
                }
            } else if (ProjectData.FtpType == 2) {
                try {
                    // Same walk as the ftp4j branch, using the Apache listing and its type
                    // constants.
                    for (org.apache.commons.net.ftp.FTPFile file : apacheClient.listFiles()) {
                        if (file.getType() == org.apache.commons.net.ftp.FTPFile.DIRECTORY_TYPE) {
                            if (!changeDirectory(file.getName())) {
                                continue;
                            }
                            deletedFiles = deleteOldFiles(jLabel, deletedFiles);
                            changeDirectoryUp();
                            deleteDirectory(file.getName());
                            if (deletedFiles < 0) {
                                return deletedFiles;
                            }
                        } else if (file.getType() == org.apache.commons.net.ftp.FTPFile.FILE_TYPE) {
                            if (file.getName().equals(".done.txt") || file.getName().equals("logger.txt") || file.getName().equals("system.db") || file.getName().equals("free_sd_space.json") || file.getName().equals("android.txt")){
                                continue;
                            }
                            final boolean del = deleteFile(file.getName());
                            if (del) {
                                deletedFiles++;
                                jLabel.setText(ResourceBundle.getBundle("org/renvimex/datamodule/ftp/Bundle").getString("DELETE-OLD-FILE") + deletedFiles);
                            } else {
                                return -1;
                            }
                        }
                    }
                } catch (Exception ex) {
                    deletedFiles = -1;
                }
            }
        }
        return deletedFiles;
    }

    //Nejdriv se musi smazat vse co je ve slozce krome pripadnych adresaru
    private boolean deleteDirectory(String remoteDirectory) {
        // Returns whether the server removed the directory. With ftp4j any exception means false;
        // the Apache branch returns the server reply, or false on error.
        if (ProjectData.FtpType == 1) {
            try {
                ftpClient.deleteDirectory(remoteDirectory);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        if (ProjectData.FtpType == 2) {
            try {
                try {
                    return apacheClient.removeDirectory(remoteDirectory);
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }
        return false;
    }

    /**
     * Odesle lokalni soubor na server.
     *
     * @param localFile lokalni soubor
     * @param remoteFile cilovy soubor na serveru
     * @param verify porovnat pocet prenesenych bajtu s velikosti souboru
     * @return true pri uspechu
     */
    public boolean upload(final String localFile, final String remoteFile, final boolean verify) {
        // The ftp4j branch does not consult verify. It always compares the counted bytes with the
        // local file length. Success needs a status of exactly 0x01: completed, with no size
        // mismatch, abort or failure.
        if (ProjectData.FtpType == 1) {
            if (isConnected()) {
                try {
                    final File source = new File(localFile);
                    // The counters are reset before each transfer because they are instance fields
                    // that the labelled upload's progress thread also reads.
                    uploadedBytes = 0;
                    uploadStatus = 0;
                    final InputStream in = new FileInputStream(source);
                    try {
                    // ftp4j's upload blocks until the transfer ends and calls the listener along
                    // the way, so the counters are final when it returns. The two zero offsets
                    // send the stream from its start with no restart point.
                    ftpClient.upload(remoteFile, in, 0, 0, new FTPDataTransferListener() {
                        @Override
                        public void started() {
                        }

                        @Override
                        public void transferred(int length) {
                            uploadedBytes = uploadedBytes + length;
                        }

                        @Override
                        public void completed() {
                            uploadStatus = uploadStatus | 0x01; //ok
                        }

                        @Override
                        public void aborted() {
                            uploadStatus = uploadStatus | 0x04; //abort
                        }

                        @Override
                        public void failed() {
                            uploadStatus = uploadStatus | 0x08; //fail
                        }
                    });
                    } finally {
                        // Closing in finally keeps the local file from staying open when the
                        // transfer throws.
                        in.close();
                    }
                    // Example: a 2048-byte file with only 1024 bytes reported sets 0x02, giving a
                    // status of 0x03 and a false result even though completed fired.
                    if (uploadedBytes != source.length()) {
                        uploadStatus = uploadStatus | 0x02; //bad size
                    }

                    // Builds a comma-joined status text that is used only in the debug line; a
                    // status of 0 means no end event arrived and is shown as ???.
                    String s = "";
                    if (uploadStatus == 0) {
                        s = "???";
                    }
                    if ((uploadStatus & 0x01) == 0x01) {
                        if (!s.isEmpty()) {
                            s += ",";
                        }
                        s += "OK";
                    }
                    if ((uploadStatus & 0x02) == 0x02) {
                        if (!s.isEmpty()) {
                            s += ",";
                        }
                        s += "BadLength";
                    }
                    if ((uploadStatus & 0x04) == 0x04) {
                        if (!s.isEmpty()) {
                            s += ",";
                        }
                        s += "Aborted";
                    }
                    if ((uploadStatus & 0x08) == 0x08) {
                        if (!s.isEmpty()) {
                            s += ",";
                        }
                        s += "Failed";
                    }
                    if (ProjectData.DEBUG) {
                        System.out.println(".... Upload to ftp " + s + ": " + uploadedBytes + "/" + source.length() + " B  " + localFile); //upload
                    }

                    // Any other status combination falls through to return false.
                    if (uploadStatus == 0x01) {
                        return true;
                    }
                } catch (Exception ex) {
                    // A missing local file or a server error is reported only in debug mode and
                    // gives false.
                    if (ProjectData.DEBUG) {
                        System.out.println(".... Upload to ftp error: " + ex.getMessage()); //upload
                    }
                }
            }
        } else if (ProjectData.FtpType == 2) {
            // The Apache branch counts bytes through the listener attached at connect, and
            // compares that total with the local length only when verify is set.
            if (isConnected()) {
                InputStream in = null;
                try {
                    in = new FileInputStream(localFile);
                    // storeFile returns the server's completion result, so a rejected store
                    // returns false before any size check.
                    final boolean stored = apacheClient.storeFile(remoteFile, in);
                    // The stream is closed right after the transfer. The close after the catch
                    // covers the exception path, and closing a FileInputStream twice is harmless.
                    in.close();
                    if (!stored) {
                        return false;
                    }
                    if (verify) {
                        final long transferred = progressListener.getBytesSoFar();
                        final long localSize = new File(localFile).length();
                        if (ProjectData.DEBUG) {
                            System.out.println("....... upload: " + transferred + "/" + localSize + " B  " + localFile); //upload
                        }
                        // A mismatch, for example 1000 of 1024 bytes, falls through to the final
                        // false.
                        if (transferred == localSize) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }

    /**
     * Works like upload in reverse. ftp4j compares its listener total with a size read before the
     * transfer and does not consult verify. Apache compares its listener total with a fresh
     * listing of the remote file, but only when verify is set.
     */
    public boolean download(final String localFile, final String remoteFile, final boolean verify) {
        if (ProjectData.FtpType == 1) {
            if (isConnected()) {
                try {
                    downloadedBytes = 0;
                    downloadStatus = 0;
                    // The remote size is read before downloading so the byte total can be checked
                    // against it; a missing remote file throws here and ends as false.
                    final long fileSize = ftpClient.fileSize(remoteFile);
                    ftpClient.download(remoteFile, new File(localFile), new FTPDataTransferListener() {
                        @Override
                        public void started() {
                        }

                        @Override
                        public void transferred(int length) {
                            downloadedBytes = downloadedBytes + length;
                        }

                        @Override
                        public void completed() {
                            downloadStatus = downloadStatus | 0x01; //ok
                        }

                        @Override
                        public void aborted() {
                            downloadStatus = downloadStatus | 0x04; //abort
                        }

                        @Override
                        public void failed() {
                            downloadStatus = downloadStatus | 0x08; //fail
                        }
                    });
                    // Example: a remote size of 500 with 500 bytes counted keeps the status at
                    // 0x01; 499 adds 0x02 and the result becomes false.
                    if (fileSize != downloadedBytes) {
                        downloadStatus = downloadStatus | 0x02; //bad size
                    }

                    String s = "";
                    if (downloadStatus == 0) {
                        s = "???";
                    }
                    if ((downloadStatus & 0x01) == 0x01) {
                        if (!s.isEmpty()) {
                            s += ",";
                        }
                        s += "OK";
                    }
                    if ((downloadStatus & 0x02) == 0x02) {
                        if (!s.isEmpty()) {
                            s += ",";
                        }
                        s += "BadLength";
                    }
                    if ((downloadStatus & 0x04) == 0x04) {
                        if (!s.isEmpty()) {
                            s += ",";
                        }
                        s += "Aborted";
                    }
                    if ((downloadStatus & 0x08) == 0x08) {
                        if (!s.isEmpty()) {
                            s += ",";
                        }
                        s += "Failed";
                    }
                    if (ProjectData.DEBUG) {
                        System.out.println(".... Download from ftp " + s + ": " + downloadedBytes + "/" + fileSize + " B  " + localFile); //download
                    }

                    // Only a completed transfer with a matching size returns true; every other
                    // status falls through to false.
                    if (downloadStatus == 0x01) {
                        return true;
                    }
                } catch (Exception ex) {
                    if (ProjectData.DEBUG) {
                        System.out.println(".... Download from ftp error: " + ex.getMessage()); //download
                    }
                }
            }
        } else if (ProjectData.FtpType == 2) {
            if (isConnected()) {
                OutputStream out = null;
                try {
                    out = new FileOutputStream(localFile);
                    final boolean retrieved = apacheClient.retrieveFile(remoteFile, out);
                    out.close();
                    if (!retrieved) {
                        // A failed retrieve removes the local file that FileOutputStream had
                        // already created, so no empty or partial copy is left.
                        new File(localFile).delete();
                        return false;
                    }
                    if (verify) {
                        final long transferred = progressListener.getBytesSoFar();
                        // -9 can never equal a byte count, so verification fails whenever the
                        // remote size cannot be read.
                        long remoteSize = -9;
                        try {
                            // An empty transfer skips the lookup, so with verify set a zero-byte
                            // remote file returns false: 0 is compared with -9.
                            if (transferred > 0) {
                                // The modification-time query works as an existence check; a null
                                // reply skips the listing and leaves the sentinel in place.
                                if (apacheClient.getModificationTime(remoteFile) != null) {
                                    remoteSize = apacheClient.listFiles(remoteFile)[0].getSize();
                                }
                            }
                        } catch (Exception ex) {
                        }
                        if (ProjectData.DEBUG) {
                            System.out.println("....... download: " + transferred + "/" + remoteSize + " B  " + localFile); //download
                        }
                        if (transferred == remoteSize) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }

    /**
     * Checks local paths built from server-supplied names. It returns true only if the canonical
     * path of localDirectory/name lies strictly below the canonical localDirectory. For example,
     * '..' or '../x' resolve outside and give false. '.' resolves to the base itself and fails the
     * length test. Any IOException also gives false.
     */
    private static boolean isInsideDirectory(final String localDirectory, final String name) {
        try {
            String base = new File(localDirectory + File.separatorChar).getCanonicalPath();
            // A trailing separator is added so that a sibling such as data2 does not pass as lying
            // inside data; a root path already ends with one.
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            final String target = new File(localDirectory + File.separatorChar + name).getCanonicalPath();
            return target.startsWith(base) && target.length() > base.length();
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Copies the remote tree below the current working directory into localDirectory, recursing
     * with changeDirectory and changeDirectoryUp. ngets and noks are one-element arrays that act
     * as counters shared across the recursion. ngets counts attempted downloads of non-empty files
     * and noks the successful ones. Errors are swallowed and nothing is returned, so callers
     * compare the two counts.
     */
    public void downloadAllFiles(final JLabel jLabel, final String localDirectory, final int[] ngets, final int[] noks, final boolean verify) {
        try {
            final File fDir;
            // Creates the target folder and any missing parents before files are written; an error
            // here is ignored and shows up later as failed downloads.
            fDir = new File(localDirectory);
            fDir.mkdirs();
        } catch (Exception ex) {
        }

        if (ProjectData.FtpType == 1) {
            try {
                for (final FTPFile file : ftpClient.list()) {
                    try {
                        // Entries whose names would resolve outside the target folder, including
                        // '.' and '..', are skipped.
                        if (!isInsideDirectory(localDirectory, file.getName())) {
                            continue;
                        }
                        if (file.getType() == FTPFile.TYPE_DIRECTORY) {
                            final boolean ok = changeDirectory(file.getName());
                            if (ok) {
                                // If entering the folder fails, it is skipped and the working
                                // directory stays where it was.
                                downloadAllFiles(jLabel, localDirectory + File.separatorChar + file.getName(), ngets, noks, verify);
                                changeDirectoryUp();
                            }
                        } else {
                            // In this branch every non-directory entry, links included, is handled
                            // as a file.
                            jLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/datamodule/ftp/Bundle").getString("LOAD-FILE-S"), file.getName()));
                            // Zero-size files are neither counted nor downloaded, so they are not
                            // created locally.
                            if (file.getSize() > 0) {
                                ngets[0]++;
                                final boolean ok = download(localDirectory + File.separatorChar + file.getName(), file.getName(), verify);
                                if (ok) {
                                    noks[0]++;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // In the ftp4j branch an error on one entry is logged and the loop
                        // continues; in the Apache branch an exception ends the loop for the whole
                        // folder.
                        data.printStackTrace(ex);
                    }
                }
            } catch (Exception ex) {
            }
        } else if (ProjectData.FtpType == 2) {
            try {
                // Only entries typed as directories or files are handled here; links and unknown
                // types are passed over.
                for (org.apache.commons.net.ftp.FTPFile file : apacheClient.listFiles()) {
                    if (!isInsideDirectory(localDirectory, file.getName())) {
                        continue;
                    }
                    if (file.getType() == org.apache.commons.net.ftp.FTPFile.DIRECTORY_TYPE) {
                        final boolean ok = changeDirectory(file.getName());
                        if (ok) {
                            downloadAllFiles(jLabel, localDirectory + File.separatorChar + file.getName(), ngets, noks, verify);
                            changeDirectoryUp();
                        }
                    } else if (file.getType() == org.apache.commons.net.ftp.FTPFile.FILE_TYPE) {
                        jLabel.setText(String.format(ResourceBundle.getBundle("org/renvimex/datamodule/ftp/Bundle").getString("LOAD-FILE-S"), file.getName()));
                        if (file.getSize() > 0) {
                            ngets[0]++;
                            final boolean ok = download(localDirectory + File.separatorChar + file.getName(), file.getName(), verify);
                            if (ok) {
                                noks[0]++;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns the server's status reply as lines, or an empty array on error; the Apache reply
     * text is split on newlines.
     */
    public String[] serverStatus() {
        if (ProjectData.FtpType == 1) {
            try {
                return ftpClient.serverStatus();
            } catch (Exception ex) {
            }
        } else if (ProjectData.FtpType == 2) {
            try {
                return apacheClient.getStatus().split("\n");
            } catch (Exception ex) {
            }
        }
        return new String[0];
    }

    /**
     * Unlike deleteFile, this needs a connection and has no '@' exception; with ftp4j it reports
     * true whenever no exception is thrown.
     */
    public boolean delete(final String fileName) {
        if (isConnected()) {
            if (ProjectData.FtpType == 1) {
                try {
                    ftpClient.deleteFile(fileName);
                    return true;
                } catch (Exception ex) {
                }
            } else if (ProjectData.FtpType == 2) {
                try {
                    return apacheClient.deleteFile(fileName);
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }
    
    /**
     * ftp4j signals a refused change by throwing, which becomes false; Apache returns the reply
     * result. Returns false when not connected.
     */
    public boolean changeDirectory(final String remoteDirectory) {
        if (isConnected()) {
            if (ProjectData.FtpType == 1) {
                try {
                    ftpClient.changeDirectory(remoteDirectory);
                    return true;
                } catch (Exception ex) {
                }
            } else if (ProjectData.FtpType == 2) {
                try {
                    return apacheClient.changeWorkingDirectory(remoteDirectory);
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }

    /**
     * Used after each recursive step to return to the parent folder. With ftp4j any exception
     * means false; Apache returns the reply result.
     */
    public boolean changeDirectoryUp() {
        if (isConnected()) {
            if (ProjectData.FtpType == 1) {
                try {
                    ftpClient.changeDirectoryUp();
                    return true;
                } catch (Exception ex) {
                }
            } else if (ProjectData.FtpType == 2) {
                try {
                    return apacheClient.changeToParentDirectory();
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }

    /**
     * Returns false when not connected, when ftp4j throws or when the Apache server refuses the
     * new folder.
     */
    public boolean createDirectory(final String directoryName) {
        if (isConnected()) {
            if (ProjectData.FtpType == 1) {
                try {
                    try {
                        ftpClient.createDirectory(directoryName);
                        return true;
                    } catch (Exception ex) {
                    }
                } catch (Exception ex) {
                }
            } else if (ProjectData.FtpType == 2) {
                try {
                    return apacheClient.makeDirectory(directoryName);
                } catch (Exception ex) {
                }
            }
        }
        return false;
    }

    /**
     * Odesle lokalni soubor na server a behem prenosu ukazuje v popisku, kolik procent je hotovo.
     * The label gets its old text back when the transfer ends; a null label uploads silently.
     *
     * @param localFile lokalni soubor
     * @param remoteFile cilovy soubor na serveru
     * @param verify porovnat pocet prenesenych bajtu s velikosti souboru
     * @param statusLabel popisek pro prubeh, muze byt null
     * @return true pri uspechu
     */
    public boolean upload(final String localFile, final String remoteFile, final boolean verify, final JLabel statusLabel) {
        // Without a label this is the plain upload, with no extra thread.
        if (statusLabel == null) {
            return upload(localFile, remoteFile, verify);
        }
        // The label's current text is kept so the percentage can be appended to it and then
        // restored.
        final String oldText = statusLabel.getText();
        // File.length gives 0 for a missing file, which turns off the percentage display below.
        final long size = new File(localFile).length();
        // A one-element array lets the anonymous thread read a flag the method clears later. The
        // interrupt in finally also ends the thread, because its sleep then throws at once.
        final boolean[] running = {true};
        final Thread progress = new Thread() {
            @Override
            public void run() {
                while (running[0]) {
                    // Progress comes from the Apache listener total or from the ftp4j counter that
                    // upload updates. Example: 512 of 2048 bytes gives 25 %, and Math.min caps the
                    // value at 100.
                    final long done = (ProjectData.FtpType == 2) ? progressListener.getBytesSoFar() : uploadedBytes;
                    // A zero size skips the display, which also avoids dividing by zero.
                    if (size > 0) {
                        statusLabel.setText(oldText + "  " + Math.min(100, done * 100 / size) + " %");
                    }
                    try {
                        // The label is refreshed every 200 ms while the transfer runs.
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        };
        // As a daemon thread it cannot keep the JVM alive if the upload never returns.
        progress.setDaemon(true);
        progress.start();
        try {
            return upload(localFile, remoteFile, verify);
        } finally {
            // Stops the thread and restores the label whether the upload succeeded, failed or
            // threw.
            running[0] = false;
            progress.interrupt();
            statusLabel.setText(oldText);
        }
    }
}
