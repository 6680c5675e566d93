package objects;

/**
 * Definition of one parameter of an effect preset: its default value, value type, whether the
 * user may change it, its range and step (given as text, "" meaning 0), and whether the value is
 * a whole number.
 */
public class EffectDef
{
	public String defvalue = "";
	public String type = "string";
	public boolean editable = false;
	public double min = 0.0;
	public double max = 0.0;
	public double step = 0.0;
	public boolean decimal = false;

	public EffectDef(String defvalue, String type, boolean editable, String min, String max, String step, boolean decimal)
	{
		this.defvalue = defvalue;
		this.type = type;
		this.editable = editable;
		this.min = toDouble(min);
		this.max = toDouble(max);
		this.step = toDouble(step);
		this.decimal = decimal;
	}

	private static double toDouble(String s)
	{
		try
		{
			// Blanks around the number are ignored; null, blank or unparsable text gives 0.0, e.g.
			// " 2.5 " gives 2.5 and "abc" gives 0.0.
			return (s == null || s.trim().isEmpty()) ? 0.0 : Double.parseDouble(s.trim());
		}
		catch (NumberFormatException e)
		{
			// So a missing bound and an explicit 0 cannot be told apart.
			return 0.0;
		}
	}
}
