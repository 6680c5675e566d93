package org.renvimex.datamodule.objects;

/**
 * Alarm limits of a numeric tag (stored as JSON, third entry of the tag's path list). Each of the
 * four limits has an on/off flag, a value (a number or a tag), an alarm flag and a colour.
 */
public class LimitsData {

    /**
     * Default: every limit is off and has no value, no alarm and no colour. Gson keeps these
     * values for keys missing from the JSON.
     */
    public Boolean criticalHigh = false;
    public String criticalHighValue = "";
    public Boolean criticalHighAlarm = false;
    public String criticalHighColor = "";

    public Boolean warningHigh = false;
    public String warningHighValue = "";
    public Boolean warningHighAlarm = false;
    public String warningHighColor = "";

    public Boolean warningLow = false;
    public String warningLowValue = "";
    public Boolean warningLowAlarm = false;
    public String warningLowColor = "";

    public Boolean criticalLow = false;
    public String criticalLowValue = "";
    public Boolean criticalLowAlarm = false;
    public String criticalLowColor = "";

    public LimitsData() {
    }

    /**
     * Every field is a Boolean or a String, both immutable, so sharing them equals copying. d must
     * not be null.
     */
    public LimitsData(LimitsData d) {
        criticalHigh = d.criticalHigh;
        criticalHighValue = d.criticalHighValue;
        criticalHighAlarm = d.criticalHighAlarm;
        criticalHighColor = d.criticalHighColor;
        warningHigh = d.warningHigh;
        warningHighValue = d.warningHighValue;
        warningHighAlarm = d.warningHighAlarm;
        warningHighColor = d.warningHighColor;
        warningLow = d.warningLow;
        warningLowValue = d.warningLowValue;
        warningLowAlarm = d.warningLowAlarm;
        warningLowColor = d.warningLowColor;
        criticalLow = d.criticalLow;
        criticalLowValue = d.criticalLowValue;
        criticalLowAlarm = d.criticalLowAlarm;
        criticalLowColor = d.criticalLowColor;
    }
}
