/*
 * Holds a datalog name, a percent and a maximum age in seconds. The constructor replaces the
 * defaults of 80.0 and 365 days (31,536,000 seconds).
 */
package org.renvimex.myscadaproject.node;

class DatalogEntry
    {
	public String name;
	public Double percent = 80.0;
	public Integer maxAgeSeconds = 365*24*60*60;
	
	public DatalogEntry(MaxSizeDialog dialog, String name, Double percent, Integer MaxAgeSeconds)
	{
		this.name = name;
		this.percent = percent;
		this.maxAgeSeconds = MaxAgeSeconds;
	}
}
