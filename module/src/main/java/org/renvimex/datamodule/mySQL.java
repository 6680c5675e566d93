package org.renvimex.datamodule;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import org.openide.util.NbPreferences;

/**
 * The MySQL database of a data logger (renviMex Box, myLOGGER), schema l_histosql: the tag
 * definitions (DEFINITION) and the connection tables PLC (Rockwell), MODBUS, MBS (Modbus serial),
 * PLC_SIEMENS, MELSECQ and TOYOPUC. Rows that the designer adds are marked by addvisu (upload of
 * a project) or addliveview (live view); the logger's own rows have both "0".
 * <p>
 * The database listens on port 3306 of the device. The account is the one set in the module
 * preferences (keys loggerSqlUser, loggerSqlPassword); without a password set, the serial number
 * of the device is the password, so a login that works also proves the serial number. Needs the
 * MySQL JDBC driver (com.mysql:mysql-connector-j) at run time.
 */
public class mySQL {

    public static final String SCHEMA = "l_histosql";
    public static final int PORT = 3306;
    /** Seconds a login or a statement may take. */
    public static final int TIMEOUT = 10;

    public static final String T_DEFINITION = "DEFINITION";
    public static final String T_PLC = "PLC";
    public static final String T_MODBUS = "MODBUS";
    public static final String T_MBS = "MBS";
    public static final String T_SIEMENS = "PLC_SIEMENS";
    public static final String T_MELSEC = "MELSECQ";
    public static final String T_TOYOPUC = "TOYOPUC";
    public static final String T_SERIALS = "serials";

    /** Which rows are read: every row, the logger's own only, or every row but the live view's. */
    public static final int ROWS_ALL = 0;
    public static final int ROWS_OWN = 1;
    public static final int ROWS_NO_LIVEVIEW = 2;

    public mySQL() {
    }

    // ------------------------------------------------------------------ connection

    /** A connection to the logger database at ip (host or host:port). */
    public Connection connect(String ip, String serNo) throws SQLException {
        try {
            Class.forName("com.mysql.cj.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            try {
                Class.forName("com.mysql.jdbc.Driver");
            } catch (ClassNotFoundException e2) {
                throw new SQLException("MySQL JDBC driver not found", e2);
            }
        }
        if (ip == null || ip.trim().isEmpty()) {
            throw new SQLException("no address");
        }
        String host = ip.trim();
        if (host.indexOf(':') < 0) {
            host = host + ":" + PORT;
        }
        Preferences pref = NbPreferences.forModule(mySQL.class);
        String user = pref.get("loggerSqlUser", "logger");
        String psw = pref.get("loggerSqlPassword", "");
        if (psw.isEmpty()) {
            psw = serNo == null ? "" : serNo;
        }
        DriverManager.setLoginTimeout(TIMEOUT);
        String url = "jdbc:mysql://" + host + "/" + SCHEMA
                + "?connectTimeout=" + (TIMEOUT * 1000) + "&socketTimeout=" + (TIMEOUT * 3000)
                + "&useUnicode=true&characterEncoding=UTF-8&sslMode=REQUIRED&allowPublicKeyRetrieval=false";
        return DriverManager.getConnection(url, user, psw);
    }

    private static void close(Connection c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }

    /** True when the logger at ip answers and takes the login of the serial number serNo. */
    public boolean testLogger(String ip, String serNo) {
        Connection c = null;
        try {
            c = connect(ip, serNo);
            return c.isValid(TIMEOUT);
        } catch (Exception e) {
            data.printStackTrace(e);
            return false;
        } finally {
            close(c);
        }
    }

    /**
     * Runs the statements in one transaction (the first failure undoes all of them).
     *
     * @return true when every statement ran
     */
    public boolean executeSql(String ip, String serNo, List<String> sqls) {
        if (sqls == null || sqls.isEmpty()) {
            return true;
        }
        Connection c = null;
        try {
            c = connect(ip, serNo);
            c.setAutoCommit(false);
            try (Statement st = c.createStatement()) {
                st.setQueryTimeout(TIMEOUT * 3);
                for (String s : sqls) {
                    if (s != null && !s.trim().isEmpty()) {
                        st.execute(s);
                    }
                }
            }
            c.commit();
            return true;
        } catch (Exception e) {
            data.printStackTrace(e);
            try {
                if (c != null) {
                    c.rollback();
                }
            } catch (Exception e2) {
            }
            return false;
        } finally {
            close(c);
        }
    }

    private static String where(int rows) {
        if (rows == ROWS_OWN) {
            return " WHERE `addvisu`='0' AND `addliveview`='0'";
        } else if (rows == ROWS_NO_LIVEVIEW) {
            return " WHERE `addliveview`='0'";
        }
        return "";
    }

    // ------------------------------------------------------------------ reading

    /**
     * The tag definitions of the logger (rows: see ROWS_*), ordered by connection and tag name;
     * null when the logger could not be read.
     */
    public ArrayList<LoggerTag> getLoggerTags(String ip, String serNo, int rows) {
        Connection c = null;
        try {
            c = connect(ip, serNo);
            ArrayList<LoggerTag> ret = new ArrayList<LoggerTag>();
            try (Statement st = c.createStatement()) {
                st.setQueryTimeout(TIMEOUT * 3);
                try (ResultSet rs = st.executeQuery("SELECT * FROM `" + T_DEFINITION + "`" + where(rows) + " ORDER BY `PLCNAME`, `TAGNAME`")) {
                    while (rs.next()) {
                        ret.add(new LoggerTag(rs));
                    }
                }
            }
            return ret;
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        } finally {
            close(c);
        }
    }

    /** The connection tables of the logger (rows: see ROWS_*); null when it could not be read. */
    public LoggerConn getLoggerConnections(String ip, String serNo, int rows) {
        Connection c = null;
        try {
            c = connect(ip, serNo);
            LoggerConn lc = new LoggerConn();
            String w = where(rows);
            try (Statement st = c.createStatement()) {
                st.setQueryTimeout(TIMEOUT * 3);
                try (ResultSet rs = st.executeQuery("SELECT * FROM `" + T_PLC + "`" + w)) {
                    while (rs.next()) {
                        lc.listPLC.add(new LoggerConn.LoggerPLC(rs));
                    }
                }
                try (ResultSet rs = st.executeQuery("SELECT * FROM `" + T_MODBUS + "`" + w)) {
                    while (rs.next()) {
                        lc.listMODBUS.add(new LoggerConn.LoggerMODBUS(rs));
                    }
                }
                try (ResultSet rs = st.executeQuery("SELECT * FROM `" + T_MBS + "`" + w)) {
                    while (rs.next()) {
                        lc.listMBS.add(new LoggerConn.LoggerMBSer(rs));
                    }
                }
                try (ResultSet rs = st.executeQuery("SELECT * FROM `" + T_SIEMENS + "`" + w)) {
                    while (rs.next()) {
                        lc.listPLC_SIEMENS.add(new LoggerConn.LoggerPLC_SIEMENS(rs));
                    }
                }
                try (ResultSet rs = st.executeQuery("SELECT * FROM `" + T_MELSEC + "`" + w)) {
                    while (rs.next()) {
                        lc.listMELSEC.add(new LoggerConn.LoggerMELSEC(rs));
                    }
                }
                try (ResultSet rs = st.executeQuery("SELECT * FROM `" + T_TOYOPUC + "`" + w)) {
                    while (rs.next()) {
                        lc.listTOYOPUC.add(new LoggerConn.LoggerTOYOPUC(rs));
                    }
                }
                try (ResultSet rs = st.executeQuery("SELECT * FROM `" + T_SERIALS + "`")) {
                    while (rs.next()) {
                        lc.listSerials.add(new LoggerConn.LoggerSerials(rs));
                    }
                } catch (SQLException e) {
                    // a logger without serial lines has no serials table
                }
            }
            return lc;
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        } finally {
            close(c);
        }
    }

    /** A connection of the logger: its name, the project connection type and its address. */
    public static final class DeviceConn {
        public final String name;
        public final ProjectData.TypeDev type;
        public final String address;
        public final String table;

        DeviceConn(String name, ProjectData.TypeDev type, String address, String table) {
            this.name = name == null ? "" : name;
            this.type = type;
            this.address = address == null ? "" : address;
            this.table = table;
        }

        /** The host part of the address (before ":", "," or "/"). */
        public String host() {
            String a = address.trim();
            for (char ch : new char[]{',', '/', ':'}) {
                int i = a.indexOf(ch);
                if (i >= 0) {
                    a = a.substring(0, i);
                }
            }
            return a;
        }

        @Override
        public String toString() {
            return type.name + " " + address;
        }
    }

    /** The rows of lc as one list, in table order PLC, MODBUS, MBS, PLC_SIEMENS, MELSECQ, TOYOPUC. */
    public static ArrayList<DeviceConn> listConnections(LoggerConn lc) {
        ArrayList<DeviceConn> ret = new ArrayList<DeviceConn>();
        if (lc == null) {
            return ret;
        }
        for (LoggerConn.LoggerPLC p : lc.listPLC) {
            ProjectData.TypeDev t = ProjectData.TYPE_Rockwell;
            for (ProjectData.TypeDev r : ProjectData.rockwellTypeArray) {
                if (r.name.equalsIgnoreCase(p.PLC_MODEL) || r.name.equalsIgnoreCase(p.PLC_TYPE)) {
                    t = r;
                }
            }
            ret.add(new DeviceConn(p.PLCNAME, t, p.PLC_PATH, T_PLC));
        }
        for (LoggerConn.LoggerMODBUS p : lc.listMODBUS) {
            ret.add(new DeviceConn(p.PLCNAME, ProjectData.TYPE_MB, p.PLC_PATH, T_MODBUS));
        }
        for (LoggerConn.LoggerMBSer p : lc.listMBS) {
            String port = p.serials_id;
            for (LoggerConn.LoggerSerials s : lc.listSerials) {
                if (s.id != null && s.id.equals(p.serials_id) && s.name != null) {
                    port = s.name;
                }
            }
            ret.add(new DeviceConn(p.PLCNAME, ProjectData.TYPE_MBSer, port, T_MBS));
        }
        for (LoggerConn.LoggerPLC_SIEMENS p : lc.listPLC_SIEMENS) {
            ProjectData.TypeDev t = ProjectData.TYPE_S7New.name.equalsIgnoreCase(p.PLC_MODEL) ? ProjectData.TYPE_S7New : ProjectData.TYPE_S7;
            ret.add(new DeviceConn(p.PLCNAME, t, p.PLC_PATH, T_SIEMENS));
        }
        for (LoggerConn.LoggerMELSEC p : lc.listMELSEC) {
            ret.add(new DeviceConn(p.PLCNAME, ProjectData.TYPE_MELSEC, p.IP + (p.PORT == null || p.PORT.isEmpty() ? "" : ":" + p.PORT), T_MELSEC));
        }
        for (LoggerConn.LoggerTOYOPUC p : lc.listTOYOPUC) {
            ret.add(new DeviceConn(p.PLCNAME, ProjectData.TYPE_Toyopuc, p.IP + (p.PORT == null || p.PORT.isEmpty() ? "" : ":" + p.PORT), T_TOYOPUC));
        }
        return ret;
    }

    /**
     * The connections of the logger as the text of a connections.csv (a header line, then
     * "alias;type;address;table" per connection); empty text when the logger could not be read.
     */
    public String getLoggerConn(String ip, String serNo) {
        LoggerConn lc = getLoggerConnections(ip, serNo, ROWS_OWN);
        if (lc == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder("Connection Alias;Type;Address;Table\n");
        for (DeviceConn d : listConnections(lc)) {
            sb.append(d.name).append(';').append(d.type.name).append(';').append(d.address).append(';').append(d.table).append('\n');
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ project against logger

    /** The table of the logger that takes a connection of this type; null when none does. */
    public static String tableOf(Integer plcType) {
        if (plcType == null) {
            return null;
        }
        int t = plcType;
        if (t == ProjectData.TYPE_MB.no || t == ProjectData.TYPE_WAGO.no) {
            return T_MODBUS;
        } else if (t == ProjectData.TYPE_MBSer.no) {
            return T_MBS;
        } else if (t == ProjectData.TYPE_S7.no || t == ProjectData.TYPE_S7New.no) {
            return T_SIEMENS;
        } else if (t == ProjectData.TYPE_MELSEC.no) {
            return T_MELSEC;
        } else if (t == ProjectData.TYPE_Toyopuc.no) {
            return T_TOYOPUC;
        } else if (t == ProjectData.TYPE_Rockwell.no) {
            return T_PLC;
        }
        for (ProjectData.TypeDev r : ProjectData.rockwellTypeArray) {
            if (r.no == t) {
                return T_PLC;
            }
        }
        return null;
    }

    private static String typeName(Integer plcType) {
        if (plcType != null) {
            for (ProjectData.TypeDev t : ProjectData.typeConArrayPosible) {
                if (t.no == plcType) {
                    return t.name;
                }
            }
        }
        return ProjectData.TYPE_Unknown.name;
    }

    private static ProjectData.spojeniPlc plcOf(ProjectData.spojeni s) {
        if (s instanceof ProjectData.spojeniAll) {
            return ((ProjectData.spojeniAll) s).spojPlc;
        }
        ProjectData.spojeniPlc p = new ProjectData.spojeniPlc();
        p.alias = s.alias;
        p.plcType = s.type;
        p.ip = s.ip;
        p.rack = s.rack;
        p.slot = s.slot;
        p.path = s.path;
        p.type = s.siemensType;
        return p;
    }

    private static String aliasOf(ProjectData.spojeni s) {
        String a = s.getAlias();
        return a == null ? "" : a;
    }

    /**
     * Compares the project connections with those of the logger.
     *
     * @param rows which logger rows count (ROWS_*)
     * @param calculateList equations of the view (keys "=..."); a connection that an equation
     *        names but neither the project nor the logger has is reported (may be null)
     * @param projConns the project connections to check
     * @param differentConnections filled: alias to a description, for each connection the logger
     *        has under the same name but with another type or address
     * @param spojeni filled: alias to the number (from 1, see listConnections) of the logger
     *        connection that matches the project one
     * @param spojeniNames filled: aliases of the project connections the logger lacks and that
     *        it can take (addExecute adds them)
     * @param deviceConn filled with the logger's connection rows (may be null)
     * @param deviceTags filled with the logger's tag definitions (may be null)
     * @return false when the logger could not be read
     */
    public boolean getTestSpojeni(String ip, String serNo, int rows, Map calculateList,
            List<? extends ProjectData.spojeni> projConns, HashMap<String, String> differentConnections,
            HashMap<String, Integer> spojeni, ArrayList<String> spojeniNames, LoggerConn deviceConn,
            ArrayList<LoggerTag> deviceTags) {
        LoggerConn lc = getLoggerConnections(ip, serNo, rows);
        if (lc == null) {
            return false;
        }
        if (deviceConn != null) {
            deviceConn.listPLC.addAll(lc.listPLC);
            deviceConn.listMODBUS.addAll(lc.listMODBUS);
            deviceConn.listMBS.addAll(lc.listMBS);
            deviceConn.listPLC_SIEMENS.addAll(lc.listPLC_SIEMENS);
            deviceConn.listMELSEC.addAll(lc.listMELSEC);
            deviceConn.listTOYOPUC.addAll(lc.listTOYOPUC);
            deviceConn.listSerials.addAll(lc.listSerials);
        }
        if (deviceTags != null) {
            ArrayList<LoggerTag> t = getLoggerTags(ip, serNo, rows);
            if (t != null) {
                deviceTags.addAll(t);
            }
        }
        ArrayList<DeviceConn> dev = listConnections(lc);
        CaseInsensitiveMap<Integer> devIndex = new CaseInsensitiveMap<Integer>();
        for (int i = 0; i < dev.size(); i++) {
            if (!devIndex.containsKey(dev.get(i).name)) {
                devIndex.put(dev.get(i).name, i);
            }
        }
        CaseInsensitiveMap<Boolean> known = new CaseInsensitiveMap<Boolean>();
        if (projConns != null) {
            for (ProjectData.spojeni s : projConns) {
                String alias = aliasOf(s);
                known.put(alias, Boolean.TRUE);
                ProjectData.spojeniPlc p = plcOf(s);
                Integer i = devIndex.get(alias);
                if (i == null) {
                    if (p != null && tableOf(p.plcType) != null && spojeniNames != null && !spojeniNames.contains(alias)) {
                        spojeniNames.add(alias);
                    }
                    continue;
                }
                DeviceConn d = dev.get(i);
                String projType = p == null ? typeName(s.type) : typeName(p.plcType);
                String projAddr = p == null ? "" : (p.plcType != null && p.plcType == ProjectData.TYPE_MBSer.no
                        ? ProjectData.getSerialType(p.device).name : p.ip);
                boolean sameTable = p != null && d.table.equals(tableOf(p.plcType));
                boolean sameAddr = p != null && (p.plcType != null && p.plcType == ProjectData.TYPE_MBSer.no
                        ? d.address.equalsIgnoreCase(projAddr) || d.address.equals(String.valueOf(p.device))
                        : d.host().equalsIgnoreCase(projAddr == null ? "" : projAddr.trim()));
                if (sameTable && sameAddr) {
                    if (spojeni != null) {
                        spojeni.put(alias, i + 1);
                    }
                } else if (differentConnections != null) {
                    differentConnections.put(alias, d.type.name + " " + d.address + " <> " + projType + " " + projAddr);
                }
            }
        }
        if (calculateList != null && differentConnections != null) {
            for (Object key : calculateList.keySet()) {
                if (!(key instanceof String)) {
                    continue;
                }
                for (String tag : data.findTags((String) key, false)) {
                    int at = tag.indexOf('@');
                    if (at < 0) {
                        continue;
                    }
                    String conn = tag.substring(at + 1).trim();
                    if (!conn.isEmpty() && !known.containsKey(conn) && !devIndex.containsKey(conn) && !differentConnections.containsKey(conn)) {
                        differentConnections.put(conn, String.valueOf(calculateList.get(key)) + ": " + key);
                    }
                }
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ writing

    /** One quoted identifier: `name` for the logger's MySQL, 'name' for other runtimes. */
    private static String id(String name, boolean isLogger) {
        return isLogger ? "`" + name + "`" : "'" + name + "'";
    }

    /** A text value as an SQL literal (quotes doubled; backslashes too for MySQL). */
    private static String lit(Object value, boolean isLogger) {
        String s = value == null ? "" : String.valueOf(value);
        if (isLogger) {
            s = s.replace("\\", "\\\\");
        }
        return "'" + s.replace("'", "''").replace("\u0000", "") + "'";
    }

    private static String insert(String table, String[] cols, Object[] vals, boolean isLogger) {
        StringBuilder sb = new StringBuilder("INSERT INTO ");
        sb.append(id(SCHEMA, isLogger)).append('.').append(id(table, isLogger)).append(" (");
        for (int i = 0; i < cols.length; i++) {
            sb.append(i > 0 ? ", " : "").append(id(cols[i], isLogger));
        }
        sb.append(") VALUES (");
        for (int i = 0; i < vals.length; i++) {
            sb.append(i > 0 ? ", " : "").append(lit(vals[i], isLogger));
        }
        return sb.append(')').toString();
    }

    private static Object at(Integer[] a, int i) {
        return (a != null && i < a.length && a[i] != null) ? a[i] : 0;
    }

    /**
     * Adds to sqls the statements that write the project connections to the logger's tables,
     * named prefix + alias and marked as added by the designer (addvisu when visu, else
     * addliveview). The statements are text run by executeSql or by the device itself (sql.exec),
     * so the values are written as escaped literals.
     *
     * @param projConns the project connections
     * @param spojeni connections the logger already has (alias to number): not added
     * @param spojeniNames when not null, only these aliases are added
     * @param names filled: alias to the name written to the logger (may be null)
     * @param isLogger the target is a logger's MySQL (else identifiers are quoted with ')
     * @param tags tag definitions to add with the connections (may be null); their plcName is an
     *        alias of projConns
     * @param log filled with a line for each connection that no logger table takes (may be null)
     * @return how many statements were added
     */
    public int addExecute(List<String> sqls, String prefix, boolean visu, List<? extends ProjectData.spojeni> projConns,
            HashMap<String, Integer> spojeni, List<String> spojeniNames, HashMap<String, String> names,
            boolean isLogger, List<LoggerTag> tags, List<String> log) {
        if (sqls == null || projConns == null) {
            return 0;
        }
        String pre = prefix == null ? "" : prefix;
        String addvisu = visu ? "1" : "0";
        String addlive = visu ? "0" : "1";
        int n = 0;
        CaseInsensitiveMap<String> written = new CaseInsensitiveMap<String>();
        for (ProjectData.spojeni s : projConns) {
            String alias = aliasOf(s);
            if (alias.isEmpty() || (spojeni != null && spojeni.containsKey(alias))) {
                continue;
            }
            if (spojeniNames != null && !containsIgnoreCase(spojeniNames, alias)) {
                continue;
            }
            ProjectData.spojeniPlc p = plcOf(s);
            String table = p == null ? null : tableOf(p.plcType);
            if (table == null) {
                if (log != null) {
                    log.add(alias + ": " + (p == null ? typeName(s.type) : typeName(p.plcType)));
                }
                continue;
            }
            String name = pre + alias;
            String sql;
            if (T_MODBUS.equals(table)) {
                sql = insert(table, new String[]{"PLCNAME", "PLC_PATH", "DEVICE_ID", "PLC_ENABLE", "addvisu", "addliveview"},
                        new Object[]{name, p.ip + ":" + (p.port == null ? 502 : p.port), p.deviceID, "1", addvisu, addlive}, isLogger);
            } else if (T_MBS.equals(table)) {
                sql = insert(table, new String[]{"PLCNAME", "DEVICE_ID", "PLC_ENABLE", "serials_id", "addvisu", "addliveview"},
                        new Object[]{name, p.deviceID, "1", p.device, addvisu, addlive}, isLogger);
            } else if (T_SIEMENS.equals(table)) {
                sql = insert(table, new String[]{"PLCNAME", "PLC_PATH", "RACK", "SLOT", "TYPE", "PLC_ENABLE", "PLC_MODEL", "addvisu", "addliveview"},
                        new Object[]{name, p.ip, p.rack, p.slot, p.type, "1", typeName(p.plcType), addvisu, addlive}, isLogger);
            } else if (T_MELSEC.equals(table)) {
                sql = insert(table, new String[]{"PLCNAME", "IP", "PORT", "COMTYPE", "NETWORK", "STATION", "MODULE", "IOMODULE", "CPUTIMER", "addvisu", "addliveview"},
                        new Object[]{name, p.ip, p.port, p.msgType, p.network, p.station, p.module, p.ioModule, p.cpuTimer, addvisu, addlive}, isLogger);
            } else if (T_TOYOPUC.equals(table)) {
                sql = insert(table, new String[]{"PLCNAME", "IP", "PORT", "COMTYPE", "EXPAREA", "RELNUM",
                    "LINK1", "EXCH1", "LINK2", "EXCH2", "LINK3", "EXCH3", "LINK4", "EXCH4", "addvisu", "addliveview"},
                        new Object[]{name, p.ip, p.port, p.msgType, p.toyopuc_expansion, p.relLevel,
                            at(p.toyopuc_link, 0), at(p.toyopuc_exchange, 0), at(p.toyopuc_link, 1), at(p.toyopuc_exchange, 1),
                            at(p.toyopuc_link, 2), at(p.toyopuc_exchange, 2), at(p.toyopuc_link, 3), at(p.toyopuc_exchange, 3),
                            addvisu, addlive}, isLogger);
            } else {
                String path = p.ip + (p.path == null || p.path.isEmpty() ? "" : "," + p.path);
                sql = insert(table, new String[]{"PLCNAME", "PLC_PATH", "PLC_TYPE", "PLC_NETWORK", "PLC_NODE", "PLC_ENABLE", "PLC_MODEL", "addvisu", "addliveview"},
                        new Object[]{name, path, typeName(p.plcType), p.network, p.station, "1", typeName(p.plcType), addvisu, addlive}, isLogger);
            }
            sqls.add(sql);
            n++;
            written.put(alias, name);
            if (names != null) {
                names.put(alias, name);
            }
        }
        if (tags != null) {
            for (LoggerTag t : tags) {
                String plc = t.plcName == null ? "" : t.plcName;
                if (written.containsKey(plc)) {
                    plc = written.get(plc);
                } else if (spojeni == null || !spojeni.containsKey(plc)) {
                    continue;
                }
                sqls.add(insert(T_DEFINITION, new String[]{"TIME_REFRESH", "HYSTERESIS", "PLCNAME", "ADDRESS", "TAGNAME", "TAG_DEFINITION", "addvisu", "addliveview"},
                        new Object[]{t.timeRefresh, t.hysteresis, plc, t.address, t.tagName, t.tagDefinition, addvisu, addlive}, isLogger));
                n++;
            }
        }
        return n;
    }

    private static boolean containsIgnoreCase(List<String> list, String s) {
        for (String x : list) {
            if (x != null && x.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }
}
