/*
 * Holds database rows describing serial ports and several kinds of PLC connection, with one nested
 * record class per row shape, each filled from the current row of a JDBC ResultSet. Every record
 * constructor copies named columns into public String fields one column at a time. Each
 * SQLException is passed to data.printStackTrace and the constructor moves on, so one missing or
 * unreadable column leaves only that field unset. All record classes except LoggerSerials default
 * addvisu and addliveview to "0" before reading. All except LoggerPLC offer data2String, which
 * renders the fields as indented "label: value" lines for logging. The outer class owns one
 * ArrayList per record type, created empty in its constructor for callers to fill.
 */
package org.renvimex.datamodule;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Logger PLC
 */
public class LoggerConn {
	/*
	 * fills with data from connection database
	 */

	static public class LoggerSerials {
		/**
		 * Kept as a String even when the column is numeric, because getString converts the stored
		 * value to text.
		 */
		public String id;
		public String name;
		public String used;

		/**
		 * Constructor
		 * 
		 * @param rs resultset
		 */
		public LoggerSerials(ResultSet rs) {
			// A null rs skips every read, leaving id, name and used null. Otherwise rs must
			// already sit on a row, for example after rs.next(). With the cursor before the first
			// row each getString throws SQLException, which here is only logged, column by column.
			if (rs != null) {
				try {
					// Each column has its own try, so a failure on one label, such as a column the
					// query did not select, still lets the following columns be read.
					id = rs.getString("id"); // $NON-NLS-1$
				} catch (SQLException ex) {
					// The error is only logged. The field stays null and construction still
					// succeeds, so a caller cannot tell a failed read from a column that held SQL
					// NULL.
					data.printStackTrace(ex);
				}

				try {
					name = rs.getString("name"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					used = rs.getString("used"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

			}
		}

		/**
		 * interpretates data to log
		 * 
		 * @return interpretated data
		 */
		public String data2String() {
			// Builds one line per field, indented by two spaces and ended by a newline, and string
			// concatenation prints a null field as the text null rather than failing. For id "3",
			// name "COM1" and used "1" the result is "  id: 3\n  name: COM1\n  used: 1\n".
			String data = ""; // $NON-NLS-1$
			data += "  id: " + id + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  name: " + name + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  used: " + used + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			return data;
		}

	}

	/**
	 * Record for one TOYOPUC row, including four LINK/EXCH pairs numbered 1 to 4. Every value is
	 * kept as the text the database returns, with no parsing or range checks.
	 */
	static public class LoggerTOYOPUC {
		public String PLCNAME;
		public String IP;
		public String PORT;
		public String COMTYPE;
		public String EXPAREA;
		public String RELNUM;
		public String LINK1;
		public String EXCH1;
		public String LINK2;
		public String EXCH2;
		public String LINK3;
		public String EXCH3;
		public String LINK4;
		public String EXCH4;
		public String status;
		public String addvisu;
		public String addliveview;

		/**
		 * Constructor
		 * 
		 * @param rs resultset
		 */
		public LoggerTOYOPUC(ResultSet rs) {
			// These defaults are set before the null check, so a null rs or a failed read of
			// addvisu or addliveview still leaves "0". An SQL NULL in those columns does replace
			// the default with null, because getString returns null for SQL NULL.
			addvisu="0";
			addliveview="0";
			if (rs != null) {
				try {
					PLCNAME = rs.getString("PLCNAME"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					IP = rs.getString("IP"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PORT = rs.getString("PORT"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					COMTYPE = rs.getString("COMTYPE"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					EXPAREA = rs.getString("EXPAREA"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					RELNUM = rs.getString("RELNUM"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					LINK1 = rs.getString("LINK1"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					EXCH1 = rs.getString("EXCH1"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					LINK2 = rs.getString("LINK2"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					EXCH2 = rs.getString("EXCH2"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					LINK3 = rs.getString("LINK3"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					EXCH3 = rs.getString("EXCH3"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					LINK4 = rs.getString("LINK4"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					EXCH4 = rs.getString("EXCH4"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					// Lower-case labels such as status, addvisu and addliveview sit beside
					// upper-case ones like PLCNAME; JDBC matches column labels passed to getters
					// without regard to case.
					status = rs.getString("status"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addvisu = rs.getString("addvisu"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addliveview = rs.getString("addliveview"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

			}
		}

		/**
		 * interpretates data to log
		 * 
		 * @return interpretated data
		 */
		public String data2String() {
			// Lines follow the field declaration order, seventeen in all, from PLCNAME through
			// addliveview.
			String data = ""; // $NON-NLS-1$
			data += "  PLCNAME: " + PLCNAME + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  IP: " + IP + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PORT: " + PORT + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  COMTYPE: " + COMTYPE + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  EXPAREA: " + EXPAREA + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  RELNUM: " + RELNUM + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  LINK1: " + LINK1 + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  EXCH1: " + EXCH1 + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  LINK2: " + LINK2 + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  EXCH2: " + EXCH2 + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  LINK3: " + LINK3 + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  EXCH3: " + EXCH3 + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  LINK4: " + LINK4 + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  EXCH4: " + EXCH4 + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  status: " + status + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addvisu: " + addvisu + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addliveview: " + addliveview + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			return data;
		}
	}

	/**
	 * Record for one MELSEC row. It follows the same read-and-log pattern as LoggerTOYOPUC, but
	 * PAKET, PAKETCONV, NETWORK, STATION, MODULE, IOMODULE and CPUTIMER take the place of EXPAREA,
	 * RELNUM and the LINK/EXCH pairs.
	 */
	static public class LoggerMELSEC {
		public String PLCNAME;
		public String IP;
		public String PORT;
		public String COMTYPE;
		public String PAKET;
		public String PAKETCONV;
		public String NETWORK;
		public String STATION;
		public String MODULE;
		public String IOMODULE;
		public String CPUTIMER;
		public String status;
		public String addvisu;
		public String addliveview;

		/**
		 * Constructor
		 * 
		 * @param rs resultset
		 */
		public LoggerMELSEC(ResultSet rs) {
			addvisu="0";
			addliveview="0";
			if (rs != null) {
				try {
					PLCNAME = rs.getString("PLCNAME"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					IP = rs.getString("IP"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PORT = rs.getString("PORT"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					COMTYPE = rs.getString("COMTYPE"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PAKET = rs.getString("PAKET"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PAKETCONV = rs.getString("PAKETCONV"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					NETWORK = rs.getString("NETWORK"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					STATION = rs.getString("STATION"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					MODULE = rs.getString("MODULE"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					IOMODULE = rs.getString("IOMODULE"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					CPUTIMER = rs.getString("CPUTIMER"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					status = rs.getString("status"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addvisu = rs.getString("addvisu"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addliveview = rs.getString("addliveview"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

			}
		}

		/**
		 * interpretates data to log
		 * 
		 * @return interpretated data
		 */
		public String data2String() {
			// Fourteen lines, in the same order the fields are declared and read.
			String data = ""; // $NON-NLS-1$
			data += "  PLCNAME: " + PLCNAME + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  IP: " + IP + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PORT: " + PORT + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  COMTYPE: " + COMTYPE + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PAKET: " + PAKET + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PAKETCONV: " + PAKETCONV + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  NETWORK: " + NETWORK + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  STATION: " + STATION + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  MODULE: " + MODULE + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  IOMODULE: " + IOMODULE + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  CPUTIMER: " + CPUTIMER + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  status: " + status + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addvisu: " + addvisu + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addliveview: " + addliveview + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			return data;
		}
	}



	/**
	 * Record for one MODBUS row. Unlike LoggerTOYOPUC and LoggerMELSEC it has no IP, PORT or
	 * COMTYPE fields, only PLC_PATH and DEVICE_ID.
	 */
	static public class LoggerMODBUS {
		public String PLCNAME;
		public String PLC_PATH;
		public String DEVICE_ID;
		public String PLC_ENABLE;
		public String status;
		public String addvisu;
		public String addliveview;

		/**
		 * Constructor
		 * 
		 * @param rs resultset
		 */
		public LoggerMODBUS(ResultSet rs) {
			addvisu="0";
			addliveview="0";
			// Columns are looked up by label, so the query must return them under exactly these
			// names or matching aliases. Any other name makes getString throw, the exception is
			// logged, and that field stays null.
			if (rs != null) {
				try {
					PLCNAME = rs.getString("PLCNAME"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PLC_PATH = rs.getString("PLC_PATH"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					DEVICE_ID = rs.getString("DEVICE_ID"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					// PLC_ENABLE stays as text; nothing here turns it into a flag, so callers
					// receive whatever the column holds, or null.
					PLC_ENABLE = rs.getString("PLC_ENABLE"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					status = rs.getString("status"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addvisu = rs.getString("addvisu"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addliveview = rs.getString("addliveview"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

			}
		}

		/**
		 * interpretates data to log
		 * 
		 * @return interpretated data
		 */
		public String data2String() {
			// Seven lines, in declaration order.
			String data = ""; // $NON-NLS-1$
			data += "  PLCNAME: " + PLCNAME + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PLC_PATH: " + PLC_PATH + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  DEVICE_ID: " + DEVICE_ID + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PLC_ENABLE: " + PLC_ENABLE + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  status: " + status + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addvisu: " + addvisu + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addliveview: " + addliveview + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			return data;
		}
	}

	/**
	 * Record for a row shaped like LoggerMODBUS, but with a serials_id column in place of
	 * PLC_PATH. serials_id is read and kept as text like every other field.
	 */
	static public class LoggerMBSer {
		public String PLCNAME;
		public String DEVICE_ID;
		public String PLC_ENABLE;
		public String serials_id;
		public String status;
		public String addvisu;
		public String addliveview;

		/**
		 * Constructor
		 * 
		 * @param rs resultset
		 */
		public LoggerMBSer(ResultSet rs) {
			addvisu="0";
			addliveview="0";
			if (rs != null) {
				try {
					PLCNAME = rs.getString("PLCNAME"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					DEVICE_ID = rs.getString("DEVICE_ID"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PLC_ENABLE = rs.getString("PLC_ENABLE"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					serials_id = rs.getString("serials_id"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					status = rs.getString("status"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addvisu = rs.getString("addvisu"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addliveview = rs.getString("addliveview"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

			}
		}

		/**
		 * interpretates data to log
		 * 
		 * @return interpretated data
		 */
		public String data2String() {
			// serials_id is printed second, right after PLCNAME, although it is read fourth, so
			// these log lines do not follow the read order.
			String data = ""; // $NON-NLS-1$
			data += "  PLCNAME: " + PLCNAME + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  serials_id: " + serials_id + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  DEVICE_ID: " + DEVICE_ID + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PLC_ENABLE: " + PLC_ENABLE + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  status: " + status + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addvisu: " + addvisu + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addliveview: " + addliveview + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			return data;
		}
	}

	/**
	 * Record for one SIEMENS row, with RACK, SLOT, TYPE and PLC_MODEL stored alongside PLC_PATH
	 * and PLC_ENABLE, all as text.
	 */
	static public class LoggerPLC_SIEMENS {
		public String PLCNAME;
		public String PLC_PATH;
		public String RACK;
		public String SLOT;
		public String TYPE;
		public String PLC_ENABLE;
		public String status;
		public String PLC_MODEL;
		public String addvisu;
		public String addliveview;

		/**
		 * Constructor
		 * 
		 * @param rs resultset
		 */
		public LoggerPLC_SIEMENS(ResultSet rs) {
			addvisu="0";
			addliveview="0";
			if (rs != null) {
				try {
					PLCNAME = rs.getString("PLCNAME"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PLC_PATH = rs.getString("PLC_PATH"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					RACK = rs.getString("RACK"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					SLOT = rs.getString("SLOT"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					TYPE = rs.getString("TYPE"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PLC_ENABLE = rs.getString("PLC_ENABLE"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					status = rs.getString("status"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					PLC_MODEL = rs.getString("PLC_MODEL"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addvisu = rs.getString("addvisu"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

				try {
					addliveview = rs.getString("addliveview"); // $NON-NLS-1$
				} catch (SQLException ex) {
					data.printStackTrace(ex);
				}

			}
		}

		/**
		 * interpretates data to log
		 * 
		 * @return interpretated data
		 */
		public String data2String() {
			// Ten lines, in declaration order; status comes before PLC_MODEL, as it does in the
			// fields.
			String data = ""; // $NON-NLS-1$
			data += "  PLCNAME: " + PLCNAME + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PLC_PATH: " + PLC_PATH + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  RACK: " + RACK + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  SLOT: " + SLOT + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  TYPE: " + TYPE + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PLC_ENABLE: " + PLC_ENABLE + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  status: " + status + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  PLC_MODEL: " + PLC_MODEL + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addvisu: " + addvisu + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			data += "  addliveview: " + addliveview + "\n"; //$NON-NLS-1$//$NON-NLS-2$
			return data;
		}
	}

	/**
	 * Record for a row with PLC_TYPE, PLC_NETWORK and PLC_NODE columns. It is the only record
	 * class here without data2String, so its values cannot be rendered through that method.
	 */
	static public class LoggerPLC {
		public String PLCNAME;
		public String PLC_PATH;
		public String PLC_TYPE;
		public String PLC_NETWORK;
		public String PLC_NODE;
		public String PLC_ENABLE;
		public String status;
		public String PLC_MODEL;
		public String addvisu;
		public String addliveview;

		/**
		 * Constructor
		 * 
		 * @param rs resultset
		 */
		public LoggerPLC(ResultSet rs) {
			addvisu="0";
			addliveview="0";
			if (rs != null) {
				// The outer try wraps every per-column try and catches any Exception. An unchecked
				// exception thrown during one read is therefore logged, but it also stops all
				// later reads, which keep null or their "0" defaults.
				try {
					try {
						PLCNAME = rs.getString("PLCNAME"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						PLC_PATH = rs.getString("PLC_PATH"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						PLC_TYPE = rs.getString("PLC_TYPE"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						PLC_NETWORK = rs.getString("PLC_NETWORK"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						PLC_NODE = rs.getString("PLC_NODE"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						PLC_ENABLE = rs.getString("PLC_ENABLE"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						status = rs.getString("status"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						PLC_MODEL = rs.getString("PLC_MODEL"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						addvisu = rs.getString("addvisu"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

					try {
						addliveview = rs.getString("addliveview"); // $NON-NLS-1$
					} catch (SQLException ex) {
						data.printStackTrace(ex);
					}

				} catch (Exception ex2) {
					// Logged through the same data.printStackTrace call as the per-column
					// SQLExceptions, so both kinds of failure look alike in the output.
					data.printStackTrace(ex2);
				}
			}
		}
	}

	/**
	 * Each list holds records of one type only. The constructor creates them empty, and nothing in
	 * this class adds to, removes from or clears them, so filling and reuse are up to callers.
	 */
	public ArrayList<LoggerPLC> listPLC;
	public ArrayList<LoggerMODBUS> listMODBUS;
	public ArrayList<LoggerMBSer> listMBS;
	public ArrayList<LoggerPLC_SIEMENS> listPLC_SIEMENS;
	public ArrayList<LoggerMELSEC> listMELSEC;
	public ArrayList<LoggerTOYOPUC> listTOYOPUC;
	public ArrayList<LoggerSerials> listSerials;

	/**
	 * constructor
	 */
	public LoggerConn() {
		// All seven lists exist as soon as construction finishes, so callers can add to or iterate
		// them without null checks. An empty list only means no record of that kind has been
		// added.
		listPLC = new ArrayList<LoggerConn.LoggerPLC>();
		listMODBUS = new ArrayList<LoggerMODBUS>();
		listMBS = new ArrayList<LoggerMBSer>();
		listPLC_SIEMENS = new ArrayList<LoggerPLC_SIEMENS>();
		listMELSEC = new ArrayList<LoggerMELSEC>();
		listTOYOPUC = new ArrayList<LoggerTOYOPUC>();
		listSerials = new ArrayList<LoggerSerials>();
	}

}
