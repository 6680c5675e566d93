package org.renvimex.myscadaproject;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.JLabel;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.renvimex.myscadaproject.node.ProjectChildren;
import org.renvimex.myscadaproject.node.RootNode;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class Utility {
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");
    private int counter = 0;

    public final HashMap<String, String> getSystemDB(ProjectData.device device0, Integer desired_server_port) {
        HashMap<String, String> db = new HashMap<>();

        if (device0 != null) {
            String httpsURL = "";
            File file1 = new File(data.getHomeDir() + File.separator + "free_sd_space.json");
            try {
                Boolean res = null;
                httpsURL = "http://" + device0.ip + ":" + desired_server_port.toString() + "/data/every/free_sd_space.json";
                res = (new DownloadUtility()).copyFromURL(httpsURL, file1.getAbsoluteFile());
                if (res == false) {
                    //if connection over http not working, try connect over https
                    httpsURL = "https://" + device0.ip + ":" + desired_server_port.toString() + "/data/every/free_sd_space.json";
                    res = (new DownloadUtility()).copyFromURL(httpsURL, file1.getAbsoluteFile());
                }

                if (res != null && res) {

                    FileInputStream in = new FileInputStream(file1);
                    String x = "";
                    try {
                        x = IOUtils.toString(in);
                    } catch (Exception e) {
                    }
                    try {
                        in.close();
                    } catch (Exception e) {
                    }

                    if (!x.isEmpty()) {
                        HashMap<String, Object> jj = (HashMap<String, Object>) JSONValue.parse(x);
                        Iterator<Map.Entry<String, Object>> it = jj.entrySet().iterator();

                        while (it.hasNext()) {
                            Map.Entry<String, Object> pairs = it.next();
                            String key = pairs.getKey();
                            Object d = pairs.getValue();
                            if (d.getClass().equals(String.class)) {
                                db.put(key, (String) d);
                            } else if (d.getClass().equals(Long.class)) {
                                db.put(key, ((Long) d).toString());
                            }
                        }

                        // the serial number arrives XOR-masked
                        String sn = db.get("sn");
                        if (sn != null) {
                            try {
                                Long l_sn = Long.valueOf(sn);
                                l_sn = l_sn ^ 123456789;
                                db.put("sn", String.valueOf(l_sn));
                            } catch (Exception ex) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }

            if (file1.exists()) {
                try {
                    file1.delete();
                } catch (Exception e) {
                }
            }
        }
        return db;
    }

    public final Map<String, String> getLicFile(ProjectData.device device0, BoxFTPClient client) {
        Map<String, String> db = new HashMap<>();

        boolean closeFtp = false;

        if (client == null)
            closeFtp = true;

        if (device0 != null) {
            try {
                if (client == null)
                    client = connectDevice(device0, false);

                if (client != null && client.isConnected()) {
                    if (device0.type.equals("myBOX")) {

                        String folder = data.getHomeDir();
                        String sep = File.separator;
                        String localName = folder + sep + "free_sd_space.json";

                        boolean res = download(client, "free_sd_space.json", localName, false);
                        if (res) {
                            File file1 = new File(localName);
                            parseLicFile(file1, db);
                        }

                        try {
                            new File(localName).delete();
                        } catch (Exception e) {
                        }
                    } else {
                        String folder = data.getHomeDir();
                        String sep = File.separator;
                        String localName = folder + sep + "lic.txt";

                        boolean res = download(client, "lic.txt", localName, false);
                        if (res) {
                            File file1 = new File(localName);
                            parseLicFile(file1, db);
                        }

                        try {
                            new File(localName).delete();
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        try {
            if (closeFtp && client != null) {
                client.disconnect();
            }
        } catch (Exception e) {
        }

        return db;
    }

    private static void parseLicFile(File file, Map<String, String> db) {
        if (file.exists() && file.length() > 0) {
            BufferedReader br = null;
            try {
                String x, line;
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

                x = br.readLine();
                if (x != null && !x.isEmpty()) {
                    line = x.substring(1, x.length() - 1);

                    String[] strings = line.split(",");
                    if (strings != null && strings.length > 0) {
                        for (String item : strings) {
                            String[] val = item.trim().split(":", 2);
                            if (val != null && val.length == 2)
                                db.put(val[0].replace("\"", "").trim(), val[1].replace("\"", "").trim());
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            try {
                br.close();
            } catch (Exception e) {
            }
        }
    }

    public final HashMap<String, String> getLicFile(ProjectData.device device0) {
        HashMap<String, String> db = null;

        if (device0 != null) {
            try {
                Boolean res = null;
                String httpsURL = "";
                String fileName = "lic.txt";

                //http://192.168.10.101:80/data/every/free_sd_space.json
                if (device0.type.equals("myBOX"))
                    fileName = "free_sd_space.json";

                File file1 = new File(data.getHomeDir() + File.separator + "lic.txt");

                if (device0.connType == 1) { //via http
                    httpsURL = "http://" + device0.ip + ":" + device0.port + "/data/every/" + fileName;
                    res = (new DownloadUtility()).copyFromURL(httpsURL, file1.getAbsoluteFile());
                } else if (device0.connType == 2) { //via https
                    httpsURL = "https://" + device0.ip + ":" + device0.port + "/data/every/" + fileName;
                    res = (new DownloadUtility()).copyFromURL(httpsURL, file1.getAbsoluteFile());
                }

                if (res != null && res) {

                    if (device0.type.equals("myBOX")) {
                        db = new HashMap<>();
                        parseLicFile(file1, db);
                        if (db.isEmpty())
                            db = null;
                    } else {
                        BufferedReader br = null;
                        try {
                            String x, line;
                            if (file1.exists() && file1.length() > 0) {
                                br = new BufferedReader(new InputStreamReader(new FileInputStream(file1), "UTF-8"));

                                x = br.readLine();
                                if (x != null && !x.isEmpty()) {
                                    line = x.substring(1, x.length() - 1);

                                    String[] strings = line.split(",");
                                    if (strings != null && strings.length > 0) {
                                        for (String item : strings) {
                                            String[] val = item.trim().split(":", 2);
                                            if (val != null && val.length == 2) {
                                                if (db == null)
                                                    db = new HashMap<>();
                                                db.put(val[0].replace("\"", "").trim(), val[1].replace("\"", "").trim());
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        } finally {
                            if (br != null)
                                br.close();
                        }
                    }

                    try {
                        file1.delete();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        return db;
    }

    public final boolean sendByHttp(ProjectData.device device0, String fullName, JLabel mesgJL) {

        boolean success = false;
        OutputStream output = null;
        PrintWriter writer = null;
        HttpURLConnection httpConn = null;

        try {
            File uploadFile = new File(fullName);
            String strURL = "http://" + device0.ip + ":" + device0.port + "/upload?" + uploadFile.getName();
            final String baseUserPass = Base64.encodeBase64String((device0.httpName + ":" + device0.httpPassword).getBytes());
            final String charset = "UTF-8";
            final String boundary = Long.toHexString(System.currentTimeMillis());

            if (device0.connType == 2) { //via https
                strURL = strURL.replace("http://", "https://");
            }

            final URL uTMP = new URL(strURL);
            httpConn = (HttpURLConnection) uTMP.openConnection();
            httpConn.setRequestMethod("POST");
            httpConn.setDoOutput(true);
            httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            httpConn.setRequestProperty("Authorization", "Basic " + baseUserPass);
            httpConn.setConnectTimeout(10 * 1000);
            httpConn.setReadTimeout(10 * 1000);

            output = httpConn.getOutputStream();

            if (ProjectData.DEBUG)
                System.out.println("...... url: " + strURL);

            try {
                writer = new PrintWriter(new OutputStreamWriter(output, charset), true);

                Files.copy(uploadFile.toPath(), output);
                output.flush();

                if (ProjectData.DEBUG) {
                    if (device0.connType == 2) {
                        System.out.println(".... Upload to https: " + uploadFile.getName());
                    } else {
                        System.out.println(".... Upload to http: " + uploadFile.getName());
                    }
                }
            } catch (Exception e) {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                if (output != null) {
                    output.close();
                    output = null;
                }
            } finally {
                if (writer != null) {
                    writer.close();
                    writer = null;
                }
                if (output != null) {
                    output.close();
                    output = null;
                }
            }

            // shows a running seconds counter on the label while waiting for the response
            Flag flag = new Flag();
            if (mesgJL != null) {
                final String oldText = mesgJL.getText();

                (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int j = 0;
                        while (flag.enabled && ++j < 10 * 60) {
                            try {
                                if (j % 3 == 0)
                                    mesgJL.setText(oldText + "  " + j / 3);
                                    
                                Thread.sleep(100);
                            } catch (Exception ee) {}
                        }
                    }
                })).start();
            }

            final int responseCode = httpConn.getResponseCode();

            flag.enabled = false;

            if (ProjectData.DEBUG)
                System.out.println("...... response: " + responseCode);

            if (httpConn != null) {
                try {
                    httpConn.disconnect();
                } catch (Exception e) {
                }
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                success = true;
            } else {
                success = false;
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);

            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }

            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }

            }
            if (httpConn != null) {
                try {
                    httpConn.disconnect();
                } catch (Exception e) {
                }
            }

            success = false;
        }

        return success;
    }

    public final boolean upload(BoxFTPClient client, String fullFilePath, boolean no_overwrite, JLabel statusLabel) {
        boolean success = false;

        File f = new File(fullFilePath);
        success = client.upload(fullFilePath, f.getName(), no_overwrite, statusLabel);

        return success;
    }

    public final boolean download(BoxFTPClient client, String file1, String path2, boolean no_overwrite) {
        boolean success = false;

        success = client.download(path2, file1, no_overwrite);

        return success;
    }

    public final BoxFTPClient connectDevice(ProjectData.device device0, boolean wait) {
        BoxFTPClient client = null;

        ProgressHandle ph = null;
        if (wait) {
            ph = ProgressHandleFactory.createHandle(bundle.getString("CONNECTING..."));
            ph.start();
        }

        client = connectWithTimeout(device0);

        if (ph != null)
            ph.finish();

        return client;
    }

    private BoxFTPClient connectWithTimeout(ProjectData.device device0) {
        int j = 0;
        BoxFTPClient client = null;
        FtpConnectThread t = new FtpConnectThread(device0);
        t.start();
        while (t.running) {
            if (++j > 300)
                break;
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
            }
        }

        if (t.running) {
            try {
                t.ftpClient.abortCurrentDataTransfer(true);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            try {
                t.interrupt();
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            client = null;
        } else
            client = t.ftpClient;

        return client;
    }

    // Connects on its own thread so that the caller can give up after a timeout
    final class FtpConnectThread extends Thread {

        public boolean     running   = true;
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;

        public FtpConnectThread(ProjectData.device device0) {
            this.device = device0;
        }

        @Override
        public final void run() {
            if (device != null) {
                try {

                    ftpClient = new BoxFTPClient();

                    if (ftpClient != null) {
                        for (ProjectData.TypeDevice item : ProjectData.typeDeviceArray) {
                            if (item.name.equalsIgnoreCase(device.type)) {
                                ftpClient.connect(device.ip, device.port, item.ftpName, item.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    try {
                        ftpClient.disconnect();
                    } catch (Exception ex) {
                        data.printStackTrace(e);
                    }
                    ftpClient = null;
                }
            }

            running = false;
        }
    }

    public final void repaintStrom() {
        try {
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {

                ProjectTopComponent ptc = (ProjectTopComponent) tc;
                ExplorerManager mgr = ptc.getExplorerManager();
                RootNode rootNode = new RootNode(new ProjectChildren());
                mgr.setRootContext(rootNode);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final void showProject() {

        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            ProjectTopComponent  ptc   = (ProjectTopComponent) tc;
            ExplorerManager mgr   = ptc.getExplorerManager();
            Node            root  = mgr.getRootContext();
            ProjectChildren pc    = (ProjectChildren) root.getChildren();
            pc.setProjects(data.projects);
        }
    }

    public final void addProject(Project p, Project after) {
        try {
            Project[] pX;

            if (data.projects != null) {
                pX = new Project[data.projects.length + 1];

                if (after != null) {

                    int inX = 0;
                    for (Project item : data.projects) {
                        pX[inX++] = item;
                        if (item == after) {
                            pX[inX++] = p;
                        }
                    }
                } else {
                    System.arraycopy(data.projects, 0, pX, 0, data.projects.length);
                    pX[data.projects.length] = p;
                }

            } else {
                pX = new Project[1];
                pX[0] = p;
            }

            data.saveProjects(pX);
            data.projects = pX;

            showProject();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void closeProject(String name) {
        try {
            Project[] pX = new Project[data.projects.length - 1];
            int j = 0;
            for (Project item : data.projects) {
                if (!item.getName().equals(name))
                    pX[j++] = item;
            }

            data.saveProjects(pX);
            data.projects = pX;

            showProject();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void addView(Project masterProject, ProjectData.obrazovka o) {
        try {
            masterProject.getData().obrazovky.add(o);
            masterProject.getData().writeSVG();
            showElement(masterProject, "Views");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void addLayoutView(Project masterProject, ProjectData.obrazovka o) {
        try {
            masterProject.getData().layoutObr.add(o);
            masterProject.getData().writeLayoutSVG();
            showPart(masterProject, "Layouts", "Layout Views");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void closeView(Project masterProject, String name) {
        try {
            for (ProjectData.obrazovka item : masterProject.getData().obrazovky) {
                if (item.name.equals(name)) {

                    String fullFilePath = masterProject.getData().cesta + File.separator + name + ".svg";
                    try {
                        File f = new File(fullFilePath);
                        f.delete();

                        try {
                            File ef = new File(fullFilePath.substring(0, fullFilePath.length()-4) + ".eff");
                            ef.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        try {
                            File mf = new File(fullFilePath + ".mem");
                            mf.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        try {
                            File jsf = new File(fullFilePath + ".js");
                            jsf.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        try {

                            File f1 = new File(fullFilePath + ".key");
                            f1.delete();
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }

                        masterProject.getData().obrazovky.remove(item);
                        masterProject.getData().writeSVG();
                        showElement(masterProject, "Views");
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final void closeDocument(Project masterProject, String name) {
        try {
            String fullFilePath = masterProject.getData().cesta + File.separator + "Documents" + File.separator + name;
            try {
                File f = new File(fullFilePath);
                f.delete();
                masterProject.getData().readDocuments();
                showElement(masterProject, "Documents");
            } catch (Exception e) {
                data.printStackTrace(e);
            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final void addTrend(Project masterProject, trendAdv o) {
        try {
            masterProject.getData().trendyAdv.add(o);
            masterProject.getData().writeTrendsAdv();
            showElement(masterProject, "AdvancedTrends");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void closeAdvTrend(Project masterProject, String name) {
        try {
            final String fullName = name;
            for (trendAdv item : masterProject.getData().trendyAdv) {
                if (item.name.equals(fullName)) {

                    String fullFilePath = masterProject.getData().cesta + File.separator + name;
                    try {
                        File f = new File(fullFilePath);
                        f.delete();

                        // give the file system up to about a second to drop the file
                        int j = 100;
                        while (j > 0 && f.exists()) {
                            --j;
                            try {
                                Thread.sleep(10);
                            } catch (Exception ex) {
                            }
                        }

                        masterProject.getData().trendyAdv.remove(item);
                        masterProject.getData().writeTrendsAdv();
                        showElement(masterProject, "AdvancedTrends");
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }

                    break;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public final void addDatalog(Project masterProject, ProjectData.datalog o) {
        try {
            masterProject.getData().datalogs.datalogs.add(o);
            masterProject.getData().writeDatalogs();

            if (o.scriptDatalog)
                showPart(masterProject, "Scripts", "Script Data-logs");
            else
                showElement(masterProject, "Datalogs");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    public final void addAggregateDatalog(Project masterProject, ProjectData.aggregate a, ProjectData.datalog o) {
        try {
            masterProject.getData().aggregates.data.add(a);
            masterProject.getData().writeAggregates();

            masterProject.getData().datalogs.datalogs.add(o);
            masterProject.getData().writeDatalogs();

            showElement(masterProject, "Aggregate");
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

}
