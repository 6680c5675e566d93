/*
 * Holds the write-access attribute "pravaWrite" and its level as text, which is "-1" by default.
 */
package objects;

public class AttrAccessWrite
{
	public String attr = "pravaWrite";
	public String level = "-1";
}
