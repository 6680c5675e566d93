package org.renvimex.datamodule.layouts;

/**
 * Parameters of a single layout layer
 */

public class LayoutInt {

	/**
	 * enthält den Dateinamen der Layer Datei
	 */
	public String fileName = "";

	/**
	 * true if the layout is enabled false when layout is disabled
	 */
	public Boolean enabled = false;

	/**
	 * true if the layout is scaled, false when the layer is in the original
	 * size
	 */
	public Boolean scaled = false;

	/**
	 * true if the layer is sliding
	 */
	public Boolean sliding = false;

	/**
	 * true if the layout is used as background of this layer
	 */
	public Boolean background = false;

	/**
	 * spacing of the layer
	 */
	public Double spacing = 0d;

	/**
	 * size of the tabs
	 */
	public Integer sizeOfTab = 5;

	/**
	 * color of the tabs
	 */
	public String colorOfTab = "default";

	/**
	 * opacity of the tabs
	 */
	public Double opacityOfTab = 0.4;

	/**
	 * default constructor
	 */
	public LayoutInt() {
	}

	/**
	 * Constructor of the plugin layout @param fileName name of the image file
	 *            @param enabled layout is enabled
	 */
	public LayoutInt(String fileName, Boolean enabled, Boolean scaled, Boolean sliding, Double spacing, Boolean background, Integer sizeOfTab, String colorOfTab, Double opacityOfTab) {
		// Values are stored as given; passing null for a boxed field is accepted here but makes
		// copy() throw when it unboxes that field.
		super();
		this.fileName = fileName;
		this.enabled = enabled;
		this.scaled = scaled;
		this.sliding = sliding;
		this.spacing = spacing;
		this.background = background;
		this.sizeOfTab = sizeOfTab;
		this.colorOfTab = colorOfTab;
		this.opacityOfTab = opacityOfTab;
	}

	/**
	 * full copy of an layout @param li
	 */
	public void copy(LayoutInt li) {
		this.fileName = new String(li.fileName);
		this.spacing = new Double(li.spacing);
		this.enabled = new Boolean(li.enabled);
		this.scaled = new Boolean(li.scaled);
		this.sliding = new Boolean(li.sliding);
		this.background = new Boolean(li.background);
		// A new layer gets tab size 5, colour "default" and opacity 0.4 unless the constructor or
		// copy sets other values.
		this.sizeOfTab = new Integer(li.sizeOfTab);
		this.colorOfTab = new String(li.colorOfTab);
		this.opacityOfTab = new Double(li.opacityOfTab);
	}

}
