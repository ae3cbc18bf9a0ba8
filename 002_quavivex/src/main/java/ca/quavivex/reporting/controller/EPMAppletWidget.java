package ca.quavivex.reporting.controller;

import com.dassault_systemes.PPRNBJdialog.component.HTMLWriter;
import com.dassault_systemes.catjdialog.CATDialog;

import java.io.Writer;

/**
 * The custom widget for rendering the Chart Applets.
 */
public class EPMAppletWidget
   extends HTMLWriter
{

   /** The WorkSphere trace name to use. */
   private static final String TRACE_NAME = "ca.quavivex.reporting.EPMAppletWidget";

   /** The applet writer that has the parameters for the applet. */
   private EPMAppletWriter _appWriter;

   private String _start;


   /**
    * Constructor.
    *
    * @param dlg the parent dialog.
    * @param appWriter the applet settings writer.
    */
   public EPMAppletWidget(CATDialog dlg, EPMAppletWriter appWriter)
   {
      super(dlg);
      _appWriter = appWriter;
   }

  /**
   * This is intentionally empty. Controllers call it after layout, but the applet output comes
   * only from writeHTML.
   */
  public void setStart() {
  }
   /**
    * Writes the applet HTML tag fragment.
    *
    */
   public void writeHTML(Writer writer)
   {
      // Without a writer nothing is emitted. Otherwise the whole fragment comes from the writer.
      if (_appWriter == null) {
         return;
      }    
      _appWriter.writeAppletHtml(writer);
   }
}
