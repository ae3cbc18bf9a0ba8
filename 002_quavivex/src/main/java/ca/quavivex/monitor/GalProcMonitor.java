/*
 * Renders a workflow process or activity block instance as a raster diagram and records clickable
 * regions for it. A public drawMonitor overload obtains a BlockInstanceMonitor and then calls the
 * private drawMonitor, which sizes the image from the scaled layout coordinates. It then draws
 * every control connector, then every activity icon with its state badge and name. Each drawn
 * connector and activity is stored as an ActionRect polygon in ActionList. The image and
 * Graphics2D exist only after a draw, so addTimeStamp, getGraphics and writeAsJPG depend on that
 * order. A static list of MonitorPackage entries is shared by all instances.
 */
package ca.quavivex.monitor;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstancePackage.ExecutionState;
import com.ibm.workflow.api.BlockInstanceMonitor;
import com.ibm.workflow.api.ControlConnectorInstance;
import com.ibm.workflow.api.ControlConnectorInstancePackage.Type;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.Point;
import com.ibm.workflow.api.ProcessInstance;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;

public class GalProcMonitor {
  /**
   * G2D and bimg are null until drawMonitor(String) creates them; each draw replaces both with a
   * fresh image.
   */
  private Graphics2D G2D;
  private BufferedImage bimg;
  private BlockInstanceMonitor BIM;

  /**
   * Rebuilt on every draw: connector polygons are appended first, then one rectangle per activity,
   * all in image pixel coordinates.
   */
  private Vector ActionList;
  private Font AINameFont;
  /**
   * These values match the literals used in the drawing code (scale 0.3, margins 150 and 120,
   * sentinel 20000, arrow 15 by 10, ring 8 and 30, connector band 10).
   */
  private static final double ZOOM = 0.30D;
  private static final int WIDTH_CORR = 150;
  private static final int HEIGHT_CORR = 120;
  private static final long MAX_COO = 20000L;
  private static final int LENGTH_ARROW = 0xF;
  private static final int WIDTH_ARROW = 10;
  private static final int DEFAULT_RING_WIDTH = 8;
  private static final int DEFAULT_RING_LENGTH = 30;
  private static final int CONTROL_ACTION_WIDTH = 10;
  private static final String MonitorBackground = null;
  /**
   * Indexed directly by a connector's state value, so only states 0 to 3 have a colour.
   */
  private Color[] ConnectorColor;

  /**
   * Hit-test polygon for one drawn element; the constructor used sets either the activity or the
   * connector, and the other stays null.
   */
  static class ActionRect
  {
    private int[] px;
    private int[] py;
    private ActivityInstance act = null;
    private ControlConnectorInstance con = null;

    public ActivityInstance getActivityInstance()
    {
      return this.act;
    }

    public ControlConnectorInstance getControlConnectorInstance() { return this.con; }

    public int[] getx()
    {
      return this.px;
    }

    public int[] gety() {
      return this.py;
    }

    public ActionRect(int[] px, int[] py, ActivityInstance act) {
      this.px = px;
      this.py = py;
      this.act = act;
    }

    public ActionRect(int[] px, int[] py, ControlConnectorInstance con) {
      this.px = px;
      this.py = py;
      this.con = con;
    }
  }

  CATSession session = null;

  /**
   * Static, so every GalProcMonitor reads and appends to the same list through addMonitor,
   * getMonitorListSize and getMonitor(int).
   */
  private static transient Vector monitorlist = new Vector();

  public GalProcMonitor(CATSession session)
  {
    this.session = session;
    this.G2D = null;
    this.bimg = null;
    this.BIM = null;

    this.AINameFont = new Font("Times Roman", 0, 11);
    this.ConnectorColor = new Color[] { Color.black, new Color(50, 155, 50), Color.blue, Color.blue };
  }

  protected static void addMonitor(String oid, String name, GalProcMonitor monitor)
  {
    monitorlist.addElement(new MonitorPackage(oid, name, monitor));
  }

  public int getMonitorListSize() {
    return monitorlist.size();
  }

  /**
   * Pairs an oid and display name with a monitor; getMonitor returns that monitor's
   * BlockInstanceMonitor, which is null until it has drawn once.
   */
  public static class MonitorPackage {
    private String oid;
    private String name;
    private GalProcMonitor monitor;

    public BlockInstanceMonitor getMonitor()
    {
      return this.monitor.getBlockInstanceMonitor();
    }

    protected GalProcMonitor getMonitor1()
    {
      return this.monitor;
    }

    public String getName() {
      return this.name;
    }

    public String getOid() { return this.oid;
    }

    public MonitorPackage(String oid, String name, GalProcMonitor monitor)
    {
      this.oid = oid;
      this.name = name;
      this.monitor = monitor;
    }
  }

  public MonitorPackage getMonitor(int index)
  {
    return (MonitorPackage)monitorlist.elementAt(index);
  }

  /**
   * Maps the numeric execution state to a state badge file name; states 3 and 13 share one badge,
   * as do 5 and 15. An unlisted value returns its number as the name.
   */
  public static String getAIImageForState(ExecutionState e)
  {
    switch (e.value()) {
    case 3:
      return "fmcnfind.gif";
    case 12:
      return "fmcnskip.gif";
    case 8:
      return "fmcnerrr.gif";
    case 11:
      return "fmcnfofi.gif";
    case 5:
      return "fmcnsusp.gif";
    case 15:
      return "fmcnsusp.gif";
    case 1:
      return "fmcnredy.gif";
    case 2:
      return "fmcnrung.gif";
    case 4:
      return "fmcntmed.gif";
    case 14:
      return "fmcntmng.gif";
    case 0:
      return "fmcnuned.gif";
    case 9:
      return "fmcnexed.gif";
    case 10:
      return "fmcnplan.gif";
    case 7:
      return "fmcnchet.gif";
    case 6:
      return "fmcninac.gif";
    case 13:
      return "fmcnfind.gif";
    }
    return String.valueOf(e.value());
  }

  /**
   * Draws the current time in the top-right corner; it needs the image from a prior drawMonitor
   * call.
   */
  public void addTimeStamp()
  {
    Date d = new Date();
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String s = sf.format(d);
    this.G2D.setColor(Color.black);
    this.G2D.setFont(new Font("Times Roman", 0, 9));
    FontRenderContext fContext = this.G2D.getFontRenderContext();

    Rectangle2D r1 = this.G2D.getFont().getStringBounds(s, fContext);
    // Right-aligns the text with a 2-pixel margin: on a 450-pixel image with 100-pixel-wide text,
    // drawing starts at x = 348, baseline 10.
    this.G2D.drawString(s, (int)(this.bimg.getWidth() - 2 - r1.getWidth()), 10);
  }

  /**
   * Scales a layout coordinate by 0.3, shifts it by the origin and subtracts half of ih, rounding
   * by adding 0.5 and truncating. Example: ic 1000, ih 32, mi 50 gives 300 + 50 - 16 + 0.5, which
   * yields 334.
   */
  private int calculateCoord(int ic, int ih, int mi)
  {
    return (int)(0.3D * ic + mi - ih / 2 + 0.5D);
  }

  /**
   * Fills a triangular arrowhead whose tip is at PosX,PosY, pointing away from the direction given
   * by the vector.
   */
  private void drawArrow(int PosX, int PosY, int VectorX, int VectorY)
  {
    int[] px = new int[3];
    int[] py = new int[3];

    double Lenght = Math.sqrt(VectorX * VectorX + VectorY * VectorY);
    if (Lenght > 0.0D) {
      // The 15/length terms step back along the vector and the 5/length terms step sideways. For
      // vector (100,0) the corners are (x,y), (x+15,y-5) and (x+15,y+5).
      int PosArrX = (int)(15.0D / Lenght * VectorY + 0.5D);
      int PosArrY = (int)(15.0D / Lenght * VectorX + 0.5D);

      int VecArrX = -(int)(5.0D / Lenght * VectorX + 0.5D);
      int VecArrY = (int)(5.0D / Lenght * VectorY + 0.5D);
      px[0] = PosX;
      py[0] = PosY;
      px[1] = (PosX + PosArrY + VecArrY);
      py[1] = (PosY + PosArrX + VecArrX);
      px[2] = (PosX + PosArrY - VecArrY);
      py[2] = (PosY + PosArrX - VecArrX);
      this.G2D.fillPolygon(px, py, 3);
    }
  }

  // The last entry of px/py holds half the icon size, not a point of the line.
  private void drawConnector(int[] px, int[] py, ControlConnectorInstance cci) throws FmcException
  {
    // Draws one connector as a polyline between icon centres, clipping the first point to the
    // source icon's border and the last point to the target icon's border. It draws the arrowhead
    // there, adds a ring for OTHERWISE connectors, and records a hit-test band around the line.
    int cciState = cci.state().value();
    boolean Otherwise = cci.kind() == Type.OTHERWISE;

    // The state value must lie in 0..3 or the colour lookup throws.
    this.G2D.setColor(this.ConnectorColor[cciState]);
    // With n entries (n-1 points, n-2 segments) the band polygon needs 4(n-2) vertices. For a
    // direct connector n = 3, so ((3-1)*2-2) << 1 = 4.
    int[] dx = new int[(px.length - 1) * 2 - 2 << 1];
    int[] dy = new int[(px.length - 1) * 2 - 2 << 1];

    for (int i = 0; i < px.length - 2; i++)
    {
      boolean up = false;
      boolean right = true;

      int txl = 0; int tyl = 0; int txs = 0; int tys = 0; int tx = 0; int ty = 0;

      // up is set when the next point has a smaller y, so the next point is higher in the image.
      // right stays true unless the next point lies further right.
      if (py[i] - py[(i + 1)] > 0) up = true; 
      if (px[i] - px[(i + 1)] < 0) right = false;

      // tx and ty are the border offsets where the segment meets the icon box's top or bottom edge
      // and its side edge, scaled from the half sizes by the segment's slope. The multiply and
      // divide are integer arithmetic before the 0.5 is added.
      if (py[i] - py[(i + 1)] != 0) tx = (int)(px[(px.length - 1)] * (px[i] - px[(i + 1)]) / (py[i] - py[(i + 1)]) + 0.5D);

      if (px[i] - px[(i + 1)] != 0) {
        ty = (int)(py[(py.length - 1)] * (py[i] - py[(i + 1)]) / (px[i] - px[(i + 1)]) + 0.5D);
      }

      // Only the first segment's start is moved off the source centre. If the crossing falls
      // within the half width, the start is placed on the top or bottom edge; otherwise it goes on
      // the left or right side.
      if (i == 0)
      {
        if ((tx <= px[(px.length - 1)]) && (tx >= -px[(px.length - 1)]))
        {
          if (up) {
            txl = px[i] - tx;
            tyl = py[i] - py[(py.length - 1)];
          } else {
            txl = px[i] + tx;
            tyl = py[i] + py[(py.length - 1)];
          }
        }
        else if ((ty <= py[(py.length - 1)]) && (ty >= -py[(py.length - 1)]))
        {
          if (right) {
            txl = px[i] - px[(px.length - 1)];
            tyl = py[i] - ty;
          } else {
            txl = px[i] + px[(px.length - 1)];
            tyl = py[i] + ty;
          }
        } else {
          // Raised when neither crossing falls within the box's half sizes.
          throw new InternalError("Error in ProcessMonitor.drawConnector(int[],int[])");
        }

        // Purely horizontal or vertical segments override the slope result. Example: centre
        // (100,100), next (100,200), half height 16 puts the start at (100,116).
        if (py[i] - py[(i + 1)] == 0) {
          if (px[i] - px[(i + 1)] > 0) {
            txl = px[i] - px[(px.length - 1)];
          }
          else {
            txl = px[i] + px[(px.length - 1)];
          }
          tyl = py[i];
        }
        if (px[i] - px[(i + 1)] == 0) {
          if (py[i] - py[(i + 1)] > 0) {
            tyl = py[i] - py[(py.length - 1)];
          }
          else {
            tyl = py[i] + py[(py.length - 1)];
          }
          txl = px[i];
        }
      }
      else {
        // Interior bend points are used unchanged.
        txl = px[i];
        tyl = py[i];
      }

      // The last segment's end is pulled back from the target centre onto its border, with the
      // signs mirrored relative to the start. When there is a single segment, both clipping blocks
      // apply to it.
      if (i == px.length - 3)
      {
        if ((tx <= px[(px.length - 1)]) && (tx >= -px[(px.length - 1)]))
        {
          if (up) {
            txs = px[(i + 1)] + tx;
            tys = py[(i + 1)] + py[(py.length - 1)];
          }
          else {
            txs = px[(i + 1)] - tx;
            tys = py[(i + 1)] - py[(py.length - 1)];
          }
        }
        else if ((ty <= py[(py.length - 1)]) && (ty >= -py[(py.length - 1)]))
        {
          if (right) {
            txs = px[(i + 1)] + px[(px.length - 1)];
            tys = py[(i + 1)] + ty;
          }
          else {
            txs = px[(i + 1)] - px[(px.length - 1)];
            tys = py[(i + 1)] - ty;
          }
        } else {
          throw new InternalError("Error in ProcessMonitor.drawConnector(int[],int[])");
        }

        if (py[i] - py[(i + 1)] == 0) {
          if (px[i] - px[(i + 1)] > 0) {
            txs = px[(i + 1)] + px[(px.length - 1)];
          }
          else {
            txs = px[(i + 1)] - px[(px.length - 1)];
          }
          tys = py[(i + 1)];
        }
        if (px[i] - px[(i + 1)] == 0) {
          if (py[i] - py[(i + 1)] > 0) {
            tys = py[(i + 1)] + py[(py.length - 1)];
          }
          else {
            tys = py[(i + 1)] - py[(py.length - 1)];
          }
          txs = px[(i + 1)];
        }
        // The vector passed points from the target back toward the previous point, so the
        // arrowhead's base trails behind the tip on the line.
        drawArrow(txs, tys, px[i] - px[(i + 1)], py[i] - py[(i + 1)]);
        if (Otherwise)
          drawRing(txs, tys, px[i] - px[(i + 1)], py[i] - py[(i + 1)]);
      }
      else {
        txs = px[(i + 1)];
        tys = py[(i + 1)];
      }

      int VectorX = px[i] - px[(i + 1)];
      int VectorY = py[i] - py[(i + 1)];

      double Lenght = Math.sqrt(VectorX * VectorX + VectorY * VectorY);
      if (Lenght != 0.0D) {
        // Perpendicular offset of length 5 on each side. Segment i writes indices 2i and 2i+1 on
        // one side and mirrored indices from the end on the other, so the array traces a closed
        // 10-pixel-wide outline. Zero-length segments leave their slots at 0.
        int VecArrX = -(int)(5.0D / Lenght * VectorY + 0.5D);
        int VecArrY = (int)(5.0D / Lenght * VectorX + 0.5D);
        dx[(i * 2)] = (txl + VecArrX);
        dx[(dx.length - 1 - i * 2)] = (txl - VecArrX);
        dy[(i * 2)] = (tyl + VecArrY);
        dy[(dx.length - 1 - i * 2)] = (tyl - VecArrY);
        dx[(i * 2 + 1)] = (txs + VecArrX);
        dx[(dx.length - 2 - i * 2)] = (txs - VecArrX);
        dy[(i * 2 + 1)] = (tys + VecArrY);
        dy[(dx.length - 2 - i * 2)] = (tys - VecArrY);
      }
      this.G2D.drawLine(txl, tyl, txs, tys);
    }
    // Each connector adds exactly one polygon, before any activity rectangle is added.
    this.ActionList.addElement(new ActionRect(dx, dy, cci));
  }

  /**
   * Paints a 32x32 placeholder for activity kinds 1, 2 and 3 on the given graphics; other kinds
   * draw nothing, leaving the caller's white fill.
   */
  private Graphics drawDefaultImage(Graphics g, com.ibm.workflow.api.ActivityInstancePackage.Type atype)
  {
    switch (atype.value())
    {
    case 1:
      g.setColor(Color.black);
      g.drawRect(0, 6, 31, 22);
      g.setColor(Color.cyan);
      g.fillRect(1, 7, 30, 21);
      g.setColor(Color.black);
      g.setFont(new Font("Times Roman", 1, 16));
      g.drawString(">>", 8, 23);
      break;
    case 2:
      g.setColor(Color.black);
      g.drawRect(0, 12, 31, 16);
      g.setColor(Color.blue);
      g.fillRect(0, 6, 32, 7);
      break;
    case 3:
      g.setColor(Color.black);
      g.drawRect(5, 11, 16, 16);

      int[] px = new int[4];
      int[] py = new int[4];
      px[0] = 5;
      px[1] = 11;
      px[2] = 27;
      px[3] = 21;
      py[0] = 11;
      py[1] = 5;
      py[2] = 5;
      py[3] = 11;
      g.drawPolygon(px, py, 4);
      px[0] = 21;
      px[1] = 27;
      px[2] = 27;
      px[3] = 21;
      py[0] = 11;
      py[1] = 5;
      py[2] = 21;
      py[3] = 27;
      g.drawPolygon(px, py, 4);

      g.setColor(Color.cyan);
      g.fillRect(6, 12, 15, 15);
      g.setColor(new Color(0, 134, 132));
      px[0] = 5;
      px[1] = 11;
      px[2] = 26;
      px[3] = 20;
      py[0] = 11;
      py[1] = 6;
      py[2] = 6;
      py[3] = 11;
      g.fillPolygon(px, py, 4);
      px[0] = 22;
      px[1] = 27;
      px[2] = 27;
      px[3] = 22;
      py[0] = 11;
      py[1] = 5;
      py[2] = 20;
      py[3] = 26;
      g.fillPolygon(px, py, 4);
    }

    return g;
  }

  /**
   * Draws the sub-block belonging to one activity, using a monitor obtained from the parent
   * monitor.
   */
  public void drawMonitor(ActivityInstance ai, String base, BlockInstanceMonitor pIBM)
    throws Exception
  {
    System.out.println("Activity instance monitor for instance " + ai.name() + " to be drawn.");
    	this.BIM = pIBM.obtainBlockInstanceMonitor(ai);
    drawMonitor(base);
  }

  /**
   * Draws a whole process instance using the monitor it obtains.
   */
  public void drawMonitor(ProcessInstance p, String base)
    throws Exception
  {
    System.out.println("Process instance monitor for instance " + p.name() + " to be drawn.");
    this.BIM = p.obtainMonitor(false);
    drawMonitor(base);
  }

  /**
   * base is used as a URL prefix, under which icons/ and state/ are resolved.
   */
  private void drawMonitor(String base)
    throws Exception
  {
    ActivityInstance[] ail = this.BIM.activityInstances();

    ControlConnectorInstance[] cci = this.BIM.controlConnectorInstances();
    this.ActionList = new Vector();

    // Extremes start at the opposite sentinels (±20000 layout units), so the first coordinate seen
    // replaces them.
    long MaxX = -20000L; long MinX = 20000L; long MaxY = -20000L; long MinY = 20000L;
    long TempX = 0L; long TempY = 0L;
    if (ail.length != 0)
    {
      Graphics2D tempG2D = (Graphics2D)new BufferedImage(32, 32, 1).getGraphics();
      tempG2D.setFont(this.AINameFont);
      FontMetrics fm = tempG2D.getFontMetrics(this.AINameFont);

      for (int i = 0; i < ail.length; i++) {
        TempX = (int)(ail[i].symbolLayout().xPosition + 0.5D);
        TempY = (int)(ail[i].symbolLayout().yPosition + 0.5D);

        if (TempX > MaxX) MaxX = TempX;
        if (TempX < MinX) MinX = TempX;
        if (TempY > MaxY) MaxY = TempY;
        if (TempY < MinY) MinY = TempY;

        // Adds the left edge of each activity's name: half the pixel text width is converted back
        // to layout units by dividing by 0.3.
        TempX = (int)(ail[i].symbolLayout().xPositionOfName - fm.stringWidth(ail[i].name()) / 2 / 0.3D + 0.5D);

        if (TempX > MaxX) MaxX = TempX; else if (TempX < MinX) MinX = TempX;
      }
    }

    if (cci.length != 0) {
      for (int i = 0; i < cci.length; i++) {
        Point[] BP = cci[i].bendPoints();
        for (int j = 0; j < BP.length; j++) {
          TempX = (int)(BP[j].xPosition + 0.5D); TempY = (int)(BP[j].yPosition + 0.5D);
          if (TempX > MaxX) MaxX = TempX; else if (TempX < MinX) MinX = TempX;
          if (TempY > MaxY) MaxY = TempY; else if (TempY < MinY) MinY = TempY;
        }
      }

    }

    // The bounds are scaled to pixels before the margins are added.
    MaxX = (long)(MaxX * 0.30D);
    MinX = (long)(MinX * 0.30D);
    MaxY = (long)(MaxY * 0.30D);
    MinY = (long)(MinY * 0.30D);

    // 150 and 120 pixels of margin are split evenly. Example: scaled X from 0 to 300 gives width
    // 450 and x0 = -150 + 225 = 75. Y is negated when drawn, so y0 adds the centre: Y from 0 to
    // 300 with height 420 gives y0 = 360, and layout y 1000 lands at pixel 60.
    int width = (int)(MaxX - MinX + 150L);
    int height = (int)(MaxY - MinY + 120L);
    int x0 = (int)(-(MinX + MaxX) / 2L + width / 2 + 0.5D);
    int y0 = (int)((MinY + MaxY) / 2L + height / 2 + 0.5D);

    // Type 1 is TYPE_INT_RGB; the light grey fill below forms the background.
    this.bimg = new BufferedImage(width, height, 1);
    this.G2D = ((Graphics2D)this.bimg.getGraphics());

    this.G2D.setColor(new Color(240, 240, 240));

    this.G2D.fillRect(0, 0, width, height);

    if (ail.length != 0) {
      if (cci.length != 0) {
        for (int i = 0; i < cci.length; i++) {
          int k = 0;
          Point[] BP = cci[i].bendPoints();
          // Layout: the source centre, then each bend point, then the target centre, then the
          // target icon's half width and height in the final slot.
          int[] px = new int[BP.length + 3];
          int[] py = new int[BP.length + 3];
          Point i_size = new Point(0, 0);

          for (int r = 0; r < ail.length; r++) {
            if (ail[r].persistentOid().equals(cci[i].persistentOidOfSourceActivity()))
            {
              URL i_url = new URL(base.concat("icons/" + ail[r].icon() + ".jpg"));
              // The URL file part loses its first character and everything before the next slash.
              // For example, "/C:/dir/icons/a.jpg" is checked locally as "/dir/icons/a.jpg".
              String base_url = i_url.getFile().substring(1, i_url.getFile().length());
              String base_sub_url = base_url.substring(base_url.indexOf("/"), base_url.length());
              File f = new File(base_sub_url);
              if (f.exists()) {
                i_size = getImageSize(i_url);
              } else {
                i_url = new URL(base.concat("icons/" + getDefaultImage(ail[r].kind()) + ".jpg"));
                i_size = getImageSize(i_url);
              }
              // Subtracting half the icon size here matches the icon's top-left in the activity
              // pass, where the full size is subtracted, so connector points are icon centres.
              px[k] = calculateCoord(ail[r].symbolLayout().xPosition, i_size.xPosition, x0);
              py[(k++)] = calculateCoord(-ail[r].symbolLayout().yPosition, i_size.yPosition, y0);
              break;
            }
          }

          for (int j = 0; j < BP.length; j++)
          {
            px[k] = calculateCoord(BP[j].xPosition, i_size.xPosition, x0);
            py[(k++)] = calculateCoord(-BP[j].yPosition, i_size.yPosition, y0);
          }

          for (int r = 0; r < ail.length; r++) {
            if (ail[r].persistentOid().equals(cci[i].persistentOidOfTargetActivity()))
            {
              URL i_url = new URL(base.concat("icons/" + ail[r].icon() + ".jpg"));
              String base_url = i_url.getFile().substring(1, i_url.getFile().length());
              String base_sub_url = base_url.substring(base_url.indexOf("/"), base_url.length());
              File f = new File(base_sub_url);
              if (f.exists()) {
                i_size = getImageSize(i_url);
              } else {
                i_url = new URL(base.concat("icons/" + getDefaultImage(ail[r].kind()) + ".jpg"));
                i_size = getImageSize(i_url);
              }
              px[k] = calculateCoord(ail[r].symbolLayout().xPosition, i_size.xPosition, x0);
              py[k] = calculateCoord(-ail[r].symbolLayout().yPosition, i_size.yPosition, y0);
              break;
            }
          }
          // k is advanced past the target centre so the half-size entry lands in the last slot;
          // bend points used the source icon's size.
          k++;
          px[k] = (i_size.xPosition / 2);
          py[k] = (i_size.yPosition / 2);

          this.G2D.setColor(Color.blue);
          drawConnector(px, py, cci[i]);
        }

      }

    }

    // Icon names are lowercased here, whereas the connector pass uses them as given.
    for (int r = 0; r < ail.length; r++) {
      URL i_url = new URL(base.concat("icons/" + ail[r].icon().toLowerCase() + ".jpg"));
      BufferedImage bufImg = null;
    
      System.out.println("The url is :" + i_url.toString());

      // Falls back from the activity's own icon to the kind's default icon, and then to a drawn
      // 32x32 placeholder.
      try {
        bufImg = getImage(i_url); } catch (Exception exp) {
        System.out.println("Image " + i_url.toString() + " not loaded correctly -> DefaultImage");
        URL defURL = new URL(base.concat("icons/" + getDefaultImage(ail[r].kind()) + ".jpg"));
        try {
          bufImg = getImage(defURL);
        } catch (Exception exp2) {
          System.out.println("DefaultImage " + defURL.toString() + " not loaded correctly -> blue rect");
          bufImg = new BufferedImage(32, 32, 1);
          Graphics g = bufImg.getGraphics();
          g.setColor(Color.white);
          g.fillRect(0, 0, 32, 32);
          g = drawDefaultImage(g, ail[r].kind());
        }
      }
     int imgWidth = bufImg.getWidth();
      int imgHeight = bufImg.getHeight();

      // Passing twice the size makes calculateCoord subtract the full width and height, so the
      // icon is drawn up and to the left of the scaled position.
      int i_width = calculateCoord(ail[r].symbolLayout().xPosition, imgWidth * 2, x0);
      int i_height = calculateCoord(-ail[r].symbolLayout().yPosition, imgHeight * 2, y0);

      this.G2D.drawImage(bufImg, i_width, i_height, null);

      int[] px = new int[4];
      int[] py = new int[4];
      px[0] = i_width;
      px[1] = (i_width + imgWidth);
      px[2] = (i_width + imgWidth);
      px[3] = i_width;
      py[0] = i_height;
      py[1] = i_height;
      py[2] = (i_height + imgHeight);
      py[3] = (i_height + imgHeight);

      // Activity rectangles follow all connector polygons in ActionList.
      this.ActionList.addElement(new ActionRect(px, py, ail[r]));

      Image prev_image = null;

      // The state badge is drawn half an icon to the left of and below the icon's top-left corner.
      URL pURL = new URL(base.concat("state/" + getAIImageForState(ail[r].state())));
      prev_image = new ImageIcon(pURL).getImage();

      this.G2D.drawImage(prev_image, i_width - imgWidth / 2, i_height + imgHeight / 2, null);
      this.G2D.setColor(Color.blue);
      this.G2D.setFont(this.AINameFont);
      FontRenderContext fContext = this.G2D.getFontRenderContext();
      Rectangle2D r1 = this.G2D.getFont().getStringBounds(ail[r].name(), fContext);

      // A name position of (0,0) centres the name under the icon, 20 pixels below its bottom edge.
      // Otherwise the stored name position is scaled, with its y raised by 25 pixels relative to
      // the icon calculation.
      if ((ail[r].symbolLayout().xPositionOfName == 0) && (ail[r].symbolLayout().yPositionOfName == 0))
      {
        this.G2D.drawString(ail[r].name(), (int)(i_width - r1.getWidth() / 2.0D + imgWidth / 2 + 0.5D), i_height + imgHeight + 20);
      }
      else
      {
        int i_output_name_width = calculateCoord(ail[r].symbolLayout().xPositionOfName, imgWidth * 2, x0);

        int i_output_name_height = calculateCoord(-ail[r].symbolLayout().yPositionOfName, imgHeight * 2 - 50, y0);

        this.G2D.drawString(ail[r].name(), (int)(i_output_name_width - r1.getWidth() / 2.0D + imgWidth / 2 + 0.5D), i_output_name_height);
      }
    }
  }

  /**
   * Draws an 8-pixel circle centred 30 pixels back along the vector from PosX,PosY. For vector
   * (100,0) the oval starts at (x+26, y-4).
   */
  private void drawRing(int PosX, int PosY, int VectorX, int VectorY)
  {
    double Lenght = Math.sqrt(VectorX * VectorX + VectorY * VectorY);
    if (Lenght > 0.0D) {
      int PosArrX = (int)(60.0D / Lenght * VectorY / 2.0D + 0.5D);
      int PosArrY = (int)(60.0D / Lenght * VectorX / 2.0D + 0.5D);
      this.G2D.drawOval(PosX + PosArrY - 4, PosY + PosArrX - 4, 8, 8);
    }
  }

  public Vector getActionList() {
    return this.ActionList;
  }

  public BlockInstanceMonitor getBlockInstanceMonitor()
  {
    return this.BIM;
  }

  /**
   * Chooses a default icon base name by activity kind; unknown kinds get the same name as kind 1.
   */
  private String getDefaultImage(com.ibm.workflow.api.ActivityInstancePackage.Type atype)
  {
    switch (atype.value()) {
    case 1:
      return "fmcbprca";
    case 2:
      return "fmcbprga";
    case 3:
      return "fmcbblka";
    }
    return "fmcbprca";
  }

  public Graphics getGraphics()
  {
    return this.G2D;
  }

  /**
   * Resolves the URL to a file under the session's CATInstallPath and decodes it as JPEG. Failures
   * propagate, and the callers handle them with fallbacks.
   */
  private BufferedImage getImage(URL i_url)
    throws Exception
  {
    BufferedImage bufImg = null;
    InputStream is = null;

    System.out.println("The url is :" + i_url.toString());
    String StrURL= i_url.toString();
    // Everything up to and including the first "file" is dropped. For example,
    // "file:/x/icons/a.jpg" becomes ":/x/icons/a.jpg" before the search.
    int Index= StrURL.indexOf("file");
    if(Index>=0) {
    	StrURL= StrURL.substring(Index+4);
    }
    
    File resultFile = CATUtilities.searchFile(this.session.getEnv().getValue("CATInstallPath", null), StrURL);

    if (resultFile.isFile()) {
      is = new FileInputStream(resultFile);
    }

    System.out.println("After streaming :" + resultFile.toString());
    JPEGImageDecoder JPEG = JPEGCodec.createJPEGDecoder(is);
    bufImg = JPEG.decodeAsBufferedImage();

    is.close();

    return bufImg;
  }

  /**
   * Returns width and height packed in a Point, defaulting to 32x32 when loading fails.
   */
  private Point getImageSize(URL pURL)
  {
    BufferedImage bufImg = null;
    int w = 32; int h = 32;
    try {
      bufImg = getImage(pURL);
      w = bufImg.getWidth();
      h = bufImg.getHeight();
    } catch (Exception ex) {
      System.out.println("Image " + pURL.toString() + " not loaded correctly");
    }
    return new Point(w, h);
  }

  /**
   * Does nothing before the first draw. It closes the given stream after encoding, and logs an
   * IOException instead of throwing it.
   */
  public void writeAsJPG(OutputStream out)
  {
    if (this.bimg != null)
      try
      {
        JPEGCodec.createJPEGEncoder(out).encode(this.bimg);
        out.close();
      } catch (IOException ioex) {
        System.out.println("ProcessMonitor.writeAsJPG" + ioex.getMessage());
      }
  }

  public static void main(String[] args)
  {
  }
}
