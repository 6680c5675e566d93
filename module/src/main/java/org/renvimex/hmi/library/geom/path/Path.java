package org.renvimex.hmi.library.geom.path;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.apache.batik.ext.awt.geom.ExtendedPathIterator;
import org.renvimex.hmi.library.FormatStore;
import org.renvimex.hmi.library.geom.path.segment.Segment;

/**
 * The data of a path element as a chain of segments (one per command), which is also the shape
 * the chain draws. Segment i owns the point indexes 10*i .. 10*i+9.
 */
public class Path extends ExtendedGeneralPath {

    /**
     * Each match is one command letter plus everything up to the next letter, so "M0 0L10 0" gives
     * "M0 0" and "L10 0".
     */
    private static final Pattern COMMAND = Pattern.compile("[MmLlHhVvCcSsQqTtAaZz][^MmLlHhVvCcSsQqTtAaZz]*");

    /** The first segment, or null for an empty path. */
    private Segment segment;

    /** A path from the value of a "d" attribute. */
    public Path(String d) {
        super();
        parse(d);
    }

    /** A copy of the path. */
    public Path(Path path) {
        // The copy goes through the written "d" string, so it holds absolute commands. A null path
        // gives an empty one.
        this(path != null ? path.toString() : "");
    }

    /** A path from a shape (moves, lines, curves, arcs, closes). */
    public Path(ExtendedGeneralPath shape) {
        this(toD(shape));
    }

    private static String toD(ExtendedGeneralPath shape) {
        StringBuilder sb = new StringBuilder();
        if (shape == null) {
            return "";
        }
        ExtendedPathIterator it = shape.getExtendedPathIterator();
        // Seven values are the most any segment type fills, which is the arc.
        float[] c = new float[7];
        while (!it.isDone()) {
            int type = it.currentSegment(c);
            switch (type) {
                case ExtendedPathIterator.SEG_MOVETO:
                    sb.append('M').append(f(c[0])).append(' ').append(f(c[1]));
                    break;
                case ExtendedPathIterator.SEG_LINETO:
                    sb.append('L').append(f(c[0])).append(' ').append(f(c[1]));
                    break;
                case ExtendedPathIterator.SEG_QUADTO:
                    sb.append('Q').append(f(c[0])).append(' ').append(f(c[1])).append(' ').append(f(c[2])).append(' ').append(f(c[3]));
                    break;
                case ExtendedPathIterator.SEG_CUBICTO:
                    sb.append('C').append(f(c[0])).append(' ').append(f(c[1])).append(' ').append(f(c[2])).append(' ')
                            .append(f(c[3])).append(' ').append(f(c[4])).append(' ').append(f(c[5]));
                    break;
                case ExtendedPathIterator.SEG_ARCTO:
                    sb.append('A').append(f(c[0])).append(' ').append(f(c[1])).append(' ').append(f(c[2])).append(' ')
                            .append(c[3] != 0 ? 1 : 0).append(' ').append(c[4] != 0 ? 1 : 0).append(' ').append(f(c[5])).append(' ').append(f(c[6]));
                    break;
                case ExtendedPathIterator.SEG_CLOSE:
                    sb.append('Z');
                    break;
                // Any other segment type is left out of the string.
                default:
                    break;
            }
            it.next();
        }
        return sb.toString();
    }

    private static String f(double v) {
        return FormatStore.format(v);
    }

    private void parse(String d) {
        segment = null;
        if (d != null) {
            // Commas become spaces and whitespace runs collapse, so "M 0,0   L 1,1" becomes "M 0 0
            // L 1 1".
            String data = d.replace(',', ' ').replaceAll("\\s+", " ").trim();
            Matcher m = COMMAND.matcher(data);
            Segment previous = null;
            while (m.find()) {
                String command = m.group().trim();
                Segment s = Segment.createSegment(previous, command);
                // A command that gives no segment is dropped, and the next one links to the last
                // segment kept.
                if (s == null) {
                    continue;
                }
                if (previous != null) {
                    previous.setNextSegment(s);
                } else {
                    segment = s;
                }
                previous = s;
            }
        }
        rebuild();
    }

    /** Redraws the shape from the segments. */
    private void rebuild() {
        // The drawn shape is cleared first; without this, each rebuild would add to the old
        // outline.
        reset();
        for (Segment s = segment; s != null; s = s.getNextSegment()) {
            s.fillPath(this);
        }
    }

    /** The first segment. */
    public Segment getSegment() {
        return segment;
    }

    public int getSegmentsNumber() {
        int n = 0;
        for (Segment s = segment; s != null; s = s.getNextSegment()) {
            n++;
        }
        return n;
    }

    private List<Segment> getSegments() {
        List<Segment> list = new ArrayList<Segment>();
        for (Segment s = segment; s != null; s = s.getNextSegment()) {
            list.add(s);
        }
        return list;
    }

    private Segment getSegmentForIndex(int index) {
        for (Segment s = segment; s != null; s = s.getNextSegment()) {
            if (s.indexMatchSegment(index)) {
                return s;
            }
        }
        return null;
    }

    /** Moves the point with the index (segment * 10 + point of the segment). */
    public void modifyPoint(Point2D point, int index) {
        Segment s = getSegmentForIndex(index);
        if (s != null && point != null) {
            // index % 10 is the point within the segment, so index 23 asks for point 3.
            s.modifyPoint(point, index % 10);
            // Re-parsing the written form rebuilds both the chain and the shape, and relative
            // commands come back absolute.
            parse(toString());
        }
    }

    /** Splits the segment with the index in two, at the middle of its line. */
    public void addSegment(int index) {
        Segment s = getSegmentForIndex(index);
        // The first segment has no start point, so it cannot be split.
        if (s == null || s.getPreviousSegment() == null) {
            return;
        }
        Point2D start = s.getPreviousSegment().getEndPoint();
        Point2D end = s.getEndPoint();
        if (start == null || end == null) {
            return;
        }
        StringBuilder d = new StringBuilder();
        for (Segment each : getSegments()) {
            if (each == s) {
                // A line to the midpoint goes before the segment, so start (0,0) and end (10,4)
                // insert "L5 2".
                d.append('L').append(f((start.getX() + end.getX()) / 2)).append(' ').append(f((start.getY() + end.getY()) / 2));
            }
            d.append(each.toString());
        }
        parse(d.toString());
    }

    /** Removes the segment with the index (the first move of the path stays). */
    public void removeSegment(int index) {
        Segment s = getSegmentForIndex(index);
        // The first segment is never removed, and a path of two or fewer segments is left as it
        // is.
        if (s == null || s == segment || getSegmentsNumber() <= 2) {
            return;
        }
        StringBuilder d = new StringBuilder();
        for (Segment each : getSegments()) {
            if (each != s) {
                d.append(each.toString());
            }
        }
        parse(d.toString());
    }

    /** True: a transform can be written into the points of the path. */
    public boolean canBeAppliedTransform() {
        return segment != null;
    }

    /** Transforms the points of the path. */
    public void applyTransform(AffineTransform transform) {
        for (Segment s = segment; s != null; s = s.getNextSegment()) {
            s.applyTransform(transform);
        }
        // Re-parsing recomputes every segment's end and control points from the transformed
        // values.
        parse(toString());
    }

    /** The value of the "d" attribute. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Segment s = segment; s != null; s = s.getNextSegment()) {
            sb.append(s.toString());
        }
        return sb.toString();
    }
}
