package org.renvimex.editor.svgeditor.timemachine;

//hodnota komponentu a cas, od ktoreho plati
public class TM_XY {
    public String x;
    public String y;
    public String val; // dodatocna hodnota
    /**
     * Time from which this value applies. It is never later than its own key.
     */
    public Integer timeFrom = 0; // cas pociatocnej pozicie
}
