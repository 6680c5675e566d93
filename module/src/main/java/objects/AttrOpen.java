/*
 * Open attribute: the command to run, window and target settings, a lock flag, and optional
 * structured openData.
 */
package objects;

import org.renvimex.datamodule.objects.AttrOpenData;

public class AttrOpen
{
	public String attr = "open";
	public String command = "";
	public String newWindow = "";
	public String target = "-1";
	public String lockEnable = "No";
	// structured form of command (type, screen, filter, new window ...)
	public AttrOpenData openData = null;

	public AttrOpen()
	{
	}

	/**
	 * The string fields are shared with open. openData is copied through the AttrOpenData copy
	 * constructor, or stays null.
	 */
	public AttrOpen(AttrOpen open)
	{
		this.attr = open.attr;
		this.command = open.command;
		this.newWindow = open.newWindow;
		this.target = open.target;
		this.lockEnable = open.lockEnable;
		this.openData = open.openData == null ? null : new AttrOpenData(open.openData);
	}
}
