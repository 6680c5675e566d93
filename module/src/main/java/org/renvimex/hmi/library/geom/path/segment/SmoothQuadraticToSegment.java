/*
 * Parses a smooth quadratic path command (T or t) into a list of (control, end) pairs, each
 * control point coming from computeSymetric. The constructor calls initialize, parseString and
 * storeValues in order, because parsing reads the command letters and storeValues reads the
 * finished list. fillPath replays each pair as a quadTo, applyTransform rewrites the list in
 * place, and toString writes back only the end points as absolute T commands.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.hmi.library.FormatStore;

public class SmoothQuadraticToSegment extends Segment
{
  /**
   * Holds only end points between the two parsing loops, then alternating control and end points,
   * so its size is even once parsing is done.
   */
  private List<Point2D> quadraticPoints = new ArrayList<Point2D>();

  /**
   * Creates the segment from its path command string
   *
   * @param dstr the command string
   */
  public SmoothQuadraticToSegment(Segment pm, String dstr)
  {
    super(pm);
    this.initialize();
    this.parseString(dstr);
    this.storeValues();
  }

  /**
   * Initializes the command letters
   */
  @Override
  public void initialize()
  {
    this.absoluteCmdName = "T";
    this.relativeCmdName = "t";
  }

  /**
   * Keeps the last control and end point so a following segment can read them.
   */
  @Override
  public void storeValues()
  {
    if (this.quadraticPoints.size() >= 2)
    {
      this.controlPoint = this.quadraticPoints.get(this.quadraticPoints.size() - 2);
    }

    if (this.quadraticPoints.size() > 0)
    {
      this.endPoint = this.quadraticPoints.get(this.quadraticPoints.size() - 1);
    }
  }

  /**
   * Parses command and stores attributes
   *
   * @param dstr the command string
   */
  protected void parseString(String dstr)
  {
    List<Point2D> pts;
    String trimmed = dstr.trim();
    String truncated;

    boolean isRelativeCommand = this.isRelativeCommand(trimmed);

    truncated = trimmed.substring(1, trimmed.length());
    pts = this.getPoints(truncated);

    if (pts.size() > 0)
    {
      // Relative points are offset from the running current point, starting at the previous segment's end point.
      if (isRelativeCommand && (this.previousSegment != null))
      {
        // Example: "t 1 1 2 2" after an end at (10,10) gives (11,11) then (13,13), each point
        // offset from the one before.
        Point2D ep = this.previousSegment.getEndPoint();
        Point2D nep;

        for(Point2D tpt : pts)
        {
          nep = this.computeAbsolute(tpt, ep);
          this.quadraticPoints.add(nep);
          ep = nep;
        }
      }
      else
      {
        this.quadraticPoints.addAll(pts);
      }

      List<Point2D> tempPoints = new ArrayList<Point2D>();
      Point2D p1;
      Point2D tangent = null;

      // The previous control point is used only after a CubicToSegment or
      // SmoothQuadraticToSegment; any other segment passes its end point instead.
      boolean isCubicSegment = this.isCubicSegment(this.previousSegment);

      // Each end point gets a control point reflected from the previous one
      for(int idx = 0; idx < this.quadraticPoints.size(); idx++)
      {
        if (idx == 0)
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
          // tangent is not reset here, so each later control point is computed from the one
          // produced in the previous pass and the previous end point.
          p1 = this.quadraticPoints.get(idx - 1);
        }

        tangent = this.computeSymetric(tangent, p1);

        tempPoints.add(tangent);
        tempPoints.add(this.quadraticPoints.get(idx));
      }

      this.quadraticPoints.clear();
      this.quadraticPoints.addAll(tempPoints);
    }
  }

  protected boolean isCubicSegment(Segment segment)
  {
    if(
      (segment != null)
      && (
          (segment instanceof CubicToSegment)
          || (segment instanceof SmoothQuadraticToSegment)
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
      // Steps by 2 over control and end pairs; super.fillPath runs even when the list is empty.
      for(int idx = 0; idx < this.quadraticPoints.size(); idx += 2)
      {
        Point2D cp1 = this.quadraticPoints.get(idx);
        Point2D ep = this.quadraticPoints.get(idx + 1);

        aPath.quadTo(
          (float)cp1.getX(),
          (float)cp1.getY(),

          (float)ep.getX(),
          (float)ep.getY()
        );
      }

      super.fillPath(aPath);
  }

  @Override
  public void applyTransform(AffineTransform transf)
  {
    List<Point2D> tempPoints = new ArrayList<Point2D>();

    // Replaces every stored point with a newly allocated transformed one while keeping the same
    // list object.
    for(Point2D tp : this.quadraticPoints)
    {
      tempPoints.add(transf.transform(tp, null));
    }

    this.quadraticPoints.clear();
    this.quadraticPoints.addAll(tempPoints);
  }

  @Override
  public void modifyPoint(Point2D dp
    , int index)
  {
  }

  public List<Point2D> getPointsList ()
  {
    return (this.quadraticPoints);
  }

  @Override
  public String toString()
  {
    String result = "";

      // Reads the end point of each pair, at odd indices, since control points are recomputed when
      // the string is parsed again.
      for(int idx = 0; idx < this.quadraticPoints.size(); idx += 2)
      {
        Point2D ep = this.quadraticPoints.get(idx + 1);

        result +=
          this.absoluteCmdName
          + FormatStore.format(ep.getX())
          + " "
          + FormatStore.format(ep.getY());
      }

    return (result);
  }
}
