/*
 * Parses a smooth cubic path command (S or s) into a flat list of points, three per curve: a first
 * control point from computeSymetric, the second control point and the end point. The constructor
 * runs initialize, parseString and storeValues in that order, since parsing reads the command
 * letters and storeValues reads the finished list. fillPath replays each complete triple as a
 * curveTo, applyTransform rewrites the same list, and toString writes it back as absolute S
 * commands.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.hmi.library.FormatStore;

public class SmoothCubicToSegment extends Segment
{
  /**
   * Holds (cp1, cp2, end) triples once parsing is done; between the two loops of parseString it
   * briefly holds only (cp2, end) pairs.
   */
  private List<Point2D> cubicPoints = new ArrayList<Point2D>();

  /**
   * Creates the segment from its path command string
   *
   * @param cmdName the command string
   */
  public SmoothCubicToSegment(Segment previousSegment, String cmdName)
  {
    super(previousSegment);
    this.initialize();
    this.parseString(cmdName);
    this.storeValues();
  }

  /**
   * Initializes the command letters
   */
  @Override
  public void initialize()
  {
    this.absoluteCmdName = "S";
    this.relativeCmdName = "s";
  }

  /**
   * Takes the last two entries, so the control point kept for a following segment is the second
   * control point of the last curve; an empty list leaves both fields untouched.
   */
  @Override
  public void storeValues()
  {
    if(this.cubicPoints.size() >= 2)
    {
      this.controlPoint = this.cubicPoints.get(this.cubicPoints.size() - 2);
    }

    if(this.cubicPoints.size() > 0)
    {
      this.endPoint = this.cubicPoints.get(this.cubicPoints.size() - 1);
    }
  }

  /**
   * Parses command and stores attributes
   *
   * @param cmdName the command string
   */
  protected void parseString(String cmdName)
  {
    List<Point2D> pts;
    String trimmed = cmdName.trim();
    String truncated;

    boolean isRelativeCommand = this.isRelativeCommand(trimmed);

    // Drops the leading command letter, after it has been used to choose relative or absolute
    // handling.
    truncated = trimmed.substring(1, trimmed.length());
    pts = this.getPoints(truncated);

    if(pts.size() > 0)
    {
      // Relative points of each curve are offset from that curve's start point, not from each other,
      // so "s 1 1 2 2" after an end at (10,10) gives (11,11) and (12,12).
      if(isRelativeCommand && (this.previousSegment != null))
      {
        Point2D ep = this.previousSegment.getEndPoint();
        Point2D nep;

        for(int idx = 0; idx < pts.size(); idx++)
        {
          nep = this.computeAbsolute(pts.get(idx), ep);
          this.cubicPoints.add(nep);

          // The end point of each pair becomes the start point of the next curve.
          if((idx % 2) == 1)
          {
            ep = nep;
          }
        }
      }
      else
      {
        this.cubicPoints.addAll(pts);
      }

      List<Point2D> tempPoints = new ArrayList<Point2D>();
      Point2D p1;
      Point2D tangent = null;

      // The previous segment's control point is used only when that segment is cubic; otherwise
      // its end point is passed in its place.
      boolean isCubicSegment = this.isCubicSegment(this.previousSegment);

      // Each pair (cp2, end) gets a first control point reflected from the previous curve
      for(int idx = 0; idx < this.cubicPoints.size(); idx += 2)
      {
        // The first curve starts at the previous segment's end; later curves use the cp2 and end
        // two entries back, which are still parsed values because results go to the separate
        // tempPoints.
        if(idx == 0)
        {
          tangent =
            (
              isCubicSegment
              ? this.previousSegment.getControlPoint()
              : this.previousSegment.getEndPoint()
            );

          p1 = this.previousSegment.getEndPoint();
        }
        else
        {
          tangent = this.cubicPoints.get(idx - 2);
          p1 = this.cubicPoints.get(idx - 1);
        }

        tangent = this.computeSymetric(tangent, p1);

        tempPoints.add(tangent);

        // With an odd point count the last pass adds only a tangent: 5 points give pairs at 0 and
        // 2 and a lone point at 4, so the list ends with 7 entries.
        if(this.cubicPoints.size() > (idx + 1))
        {
          tempPoints.add(this.cubicPoints.get(idx));
          tempPoints.add(this.cubicPoints.get(idx + 1));
        }
      }

      this.cubicPoints.clear();
      this.cubicPoints.addAll(tempPoints);
    }
  }

  protected boolean isCubicSegment(Segment segment)
  {
    if(
      (segment != null)
      && (
          (segment instanceof CubicToSegment)
          || (segment instanceof SmoothCubicToSegment)
        )
    )
    {
      return (true);
    }

    return (false);
  }

  @Override
  public void fillPath(ExtendedGeneralPath aPath)
  {
    // Steps by 3 and draws only complete triples, so the 7-entry list draws from indices 0 and 3
    // and skips 6; super.fillPath runs only when at least one curve exists.
    if(this.cubicPoints.size() >= 3)
    {
      for(int idx = 0; idx < this.cubicPoints.size(); idx += 3)
      {
        if(this.cubicPoints.size() > (idx + 2))
        {
          Point2D cp1 = this.cubicPoints.get(idx);
          Point2D cp2 = this.cubicPoints.get(idx + 1);
          Point2D ep = this.cubicPoints.get(idx + 2);

          aPath.curveTo(
            (float)cp1.getX(),
            (float)cp1.getY(),

            (float)cp2.getX(),
            (float)cp2.getY(),

            (float)ep.getX(),
            (float)ep.getY()
          );
        }
      }

      super.fillPath(aPath);
    }
  }

  @Override
  public void applyTransform(AffineTransform transf)
  {
    List<Point2D> tempPoints = new ArrayList<Point2D>();

    for(Point2D tp : this.cubicPoints)
    {
      // A null destination makes transform return a new point; refilling the same list keeps
      // getPointsList callers in step.
      tempPoints.add(transf.transform(tp, null));
    }

    this.cubicPoints.clear();
    this.cubicPoints.addAll(tempPoints);
  }

  @Override
  public void modifyPoint(Point2D dp, int index)
  {
  }

  public List<Point2D> getPointsList()
  {
    return (this.cubicPoints);
  }

  /**
   * Writes only cp2 and end because cp1 is rebuilt on parsing, and each curve gets its own
   * absolute S letter.
   */
  @Override
  public String toString()
  {
    String result = "";

    // Writes complete triples; an incomplete trailing triple is skipped.
    for(int idx = 0; idx + 2 < this.cubicPoints.size(); idx += 3)
    {
      Point2D cp2 = this.cubicPoints.get(idx + 1);
      Point2D ep = this.cubicPoints.get(idx + 2);

      result +=
        this.absoluteCmdName
        + FormatStore.format(cp2.getX())
        + " "
        + FormatStore.format(cp2.getY())
        + " "
        + FormatStore.format(ep.getX())
        + " "
        + FormatStore.format(ep.getY());
    }

    return (result);
  }
}
