package org.renvimex.datamodule.trends;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.renvimex.datamodule.ProjectData;

/**
 * An advanced trend of the project (stored as JSON; field names are read by the runtime): its
 * curves, chart kind (line; box when boxChart; Gantt when chartType is 1), refresh period,
 * access, texts per language, extra axes and the look of the chart.
 */
public class trendAdv {

    public String name = "";
    public String desc = "";
    public Integer refresh = 1000;
    public Boolean boxChart = false;
    public Integer chartType = 0;
    /** JSON array of [id,"text"] pairs shown by Gantt charts */
    public String ganttLabels = "";
    public String background = "";
    /** Gantt: binary (on/off) bars, stacked in one row */
    public Boolean ganttBinary = false;
    public Boolean ganttStacked = false;
    /** number of values shown, y axis range and autoscale, smoothed curves (1) */
    public Integer number = 100;
    public Double min = 0d;
    public Double max = 100d;
    public Boolean autoscale = true;
    public Integer smoothed = 0;
    public Integer viewAccess = -1;
    public LinkedList<String> groupIDs = new LinkedList<String>();
    public Map<String, String> translationName = new HashMap<String, String>();
    public Map<String, String> translationDesc = new HashMap<String, String>();
    public List<trendAdvTag> tags = new ArrayList<trendAdvTag>();
    public List<ProjectData.trendAdvDlgAxis> secondAxes = new ArrayList<ProjectData.trendAdvDlgAxis>();
    public Visuals visuals = new Visuals();

    /**
     * Grid, axis and legend look of the chart; colours as text ("#rrggbb").
     */
    public static class Visuals {

        public Boolean hideXgrid = false;
        public Boolean hideYgrid = false;
        public Boolean hideXlabel = false;
        public Boolean hideYlabel = false;
        public Integer xAxisFontSize = 11;
        public Integer yAxisFontSize = 11;
        public Integer legendFontSize = 11;
        public String xAxisColor = "";
        public String yAxisColor = "";
        public String xAxisFontColor = "";
        public String yAxisFontColor = "";
        public String gridBorderColor = "";
        public ProjectData.advTrendHair hair = null;
        public List<ProjectData.advTrendVisualMarking> markings = new ArrayList<ProjectData.advTrendVisualMarking>();

        public Visuals() {
        }

        /**
         * v must not be null; flags, sizes and colour strings are immutable, so sharing them with
         * v needs no copy.
         */
        public Visuals(Visuals v) {
            hideXgrid = v.hideXgrid;
            hideYgrid = v.hideYgrid;
            hideXlabel = v.hideXlabel;
            hideYlabel = v.hideYlabel;
            xAxisFontSize = v.xAxisFontSize;
            yAxisFontSize = v.yAxisFontSize;
            legendFontSize = v.legendFontSize;
            xAxisColor = v.xAxisColor;
            yAxisColor = v.yAxisColor;
            xAxisFontColor = v.xAxisFontColor;
            yAxisFontColor = v.yAxisFontColor;
            gridBorderColor = v.gridBorderColor;
            // hair is shared, not copied: a change to its fields shows in both Visuals.
            hair = v.hair;
            // The list is new but holds the same marking objects as v; null stays null.
            markings = v.markings == null ? null : new ArrayList<ProjectData.advTrendVisualMarking>(v.markings);
        }
    }

    public trendAdv() {
    }

    /**
     * Copy of t with copies of its curves, lists and maps.
     */
    public trendAdv(trendAdv t) {
        // t must not be null; String and boxed fields are immutable and are shared as they are.
        name = t.name;
        desc = t.desc;
        refresh = t.refresh;
        boxChart = t.boxChart;
        chartType = t.chartType;
        ganttLabels = t.ganttLabels;
        background = t.background;
        ganttBinary = t.ganttBinary;
        ganttStacked = t.ganttStacked;
        number = t.number;
        min = t.min;
        max = t.max;
        autoscale = t.autoscale;
        smoothed = t.smoothed;
        viewAccess = t.viewAccess;
        // New containers, so adding or removing entries in the copy leaves t unchanged.
        groupIDs = t.groupIDs == null ? null : new LinkedList<String>(t.groupIDs);
        translationName = t.translationName == null ? null : new HashMap<String, String>(t.translationName);
        translationDesc = t.translationDesc == null ? null : new HashMap<String, String>(t.translationDesc);
        if (t.tags == null) {
            tags = null;
        } else {
            tags = new ArrayList<trendAdvTag>();
            // Each curve goes through trendAdvTag's copy constructor, so edits to a copied curve
            // do not reach t; a null element would throw.
            for (trendAdvTag tag : t.tags) {
                tags.add(new trendAdvTag(tag));
            }
        }
        // Only the list is new; the axis objects are shared with t.
        secondAxes = t.secondAxes == null ? null : new ArrayList<ProjectData.trendAdvDlgAxis>(t.secondAxes);
        visuals = t.visuals == null ? null : new Visuals(t.visuals);
    }
}
