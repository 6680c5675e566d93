package org.renvimex.datamodule;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Logger TAG
 */
public class LoggerTag {
	public String hysteresis;
	/**
	 * Tag ID to List
	 */
	public String id;
	/**
	 * PLCNAME
	 */
	public String plcName;
	/**
	 * TAGNAME
	 */
	public String tagName;
	/**
	 * ADDRESS
	 */
	public String address;
	/**
	 * TIME_REFRESH
	 */
	public String timeRefresh;
	/**
	 * TAG_DEFINITION
	 */
	public String tagDefinition;
	public String addvisu;
	public String addliveview;

	/**
	 * Constructor
	 * 
	 * @param tid tag id to list
	 * @param trefr refresh time
	 * @param thyst hysteresis
	 * @param tplcName plcname
	 * @param taddress address
	 * @param ttagName tagname
	 * @param ttagDefinition definition
	 */
	public LoggerTag(String tid, String trefr, String thyst, String tplcName, String taddress, String ttagName,
			String ttagDefinition) {
		// The argument order differs from the field order. Refresh time and hysteresis come before
		// plcName, and address comes before tagName, so adjacent String arguments are easy to
		// swap.
		id = tid;
		timeRefresh = trefr;
		hysteresis = thyst;
		plcName = tplcName;
		address = taddress;
		tagName = ttagName;
		tagDefinition = ttagDefinition;
		addvisu = "0";
		addliveview = "0";
	}

	/**
	 * Constructor
	 * 
	 * @param rs resultset
	 */
	public LoggerTag(ResultSet rs) {
		// The "0" defaults survive only when rs is null or their read throws. A SQL NULL column
		// replaces them with null.
		addvisu = "0";
		addliveview = "0";
		if (rs != null) {
			try {
				// Each column has its own try, so a failed read leaves only that field unset and
				// the rest still load.
				id = rs.getString("ID"); // $NON-NLS-1$
			} catch (SQLException ex) {
				data.printStackTrace(ex);
			}
			try {
				timeRefresh = rs.getString("TIME_REFRESH"); // $NON-NLS-1$
			} catch (SQLException ex) {
				data.printStackTrace(ex);
			}
			try {
				hysteresis = rs.getString("HYSTERESIS"); // $NON-NLS-1$
			} catch (SQLException ex) {
				data.printStackTrace(ex);
			}
			try {
				plcName = rs.getString("PLCNAME"); // $NON-NLS-1$
			} catch (SQLException ex) {
				data.printStackTrace(ex);
			}
			try {
				address = rs.getString("ADDRESS"); // $NON-NLS-1$
			} catch (SQLException ex) {
				data.printStackTrace(ex);
			}
			try {
				tagName = rs.getString("TAGNAME"); // $NON-NLS-1$
			} catch (SQLException ex) {
				data.printStackTrace(ex);
			}
			try {
				tagDefinition = rs.getString("TAG_DEFINITION"); // $NON-NLS-1$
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
	 * returns the tag reference
	 * 
	 * @return address and plc name joined by "@"
	 */
	public String getTag() {
		// Neither part is escaped. For example, address "A1" and plcName "P1" give "A1@P1", a null
		// part prints as null, and an address containing @ makes the split point ambiguous.
		return address + "@" + plcName;
	}
}
