/*
 * One touch value, made of an id, a type text and a value, with constructors that set or copy
 * these.
 */
package objects;

public class AttrOnTouchValue
{
	public String id = "";
	public String typ = "";
	public String value = "";

	public AttrOnTouchValue()
	{

	}

	public AttrOnTouchValue(String id, String typ, String value)
	{
		this.id = id;
		this.typ = typ;
		this.value = value;
	}

	/**
	 * Copies through copy(), so each field becomes a new String; a null field throws
	 * NullPointerException.
	 */
	public AttrOnTouchValue(AttrOnTouchValue other)
	{
		copy(other);
	}

	public void copy(AttrOnTouchValue other)
	{
		this.id = new String(other.id);
		this.typ = new String(other.typ);
		this.value = new String(other.value);
	}
}
