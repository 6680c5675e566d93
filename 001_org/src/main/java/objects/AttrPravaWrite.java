package objects;

/**
 * Same attr value as AttrAccessWrite, but level defaults to empty instead of "-1".
 */
public class AttrPravaWrite
{
	public String attr = "pravaWrite";
	public String level ="";
}
