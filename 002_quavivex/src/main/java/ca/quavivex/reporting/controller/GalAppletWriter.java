/*
 * Builds and writes applet-loading HTML in the same way as EPMAppletWriter, but its default class
 * is GalChart and its report archive is LCAJGalEpmGraphApplets.jar. Parameters go through
 * setParameter into a Hashtable and appear twice, as EMBED attributes and as APPLET param tags.
 * Unlike EPMAppletWriter, it keeps no static title, its title param is the fixed text test, and it
 * escapes the markup without first stripping quotes or newlines.
 */
package ca.quavivex.reporting.controller;

import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

public class GalAppletWriter {
	private String _archives1, _archives2;
	/**
	 * Used unless the four-argument constructor supplies another class.
	 */
	private String _appletClass = "ca.quavivex.reporting.charts.GalChart";
	private String _codebase;
	private int _width, _height;
	private Hashtable _parms;
	
	public GalAppletWriter(String codebase){
		// Defaults to a 600 by 400 applet.
		this(codebase,600,400);
	}
	
	public GalAppletWriter(String codebase,int w,int h){
		_codebase=codebase;
		_archives1=_codebase+"jviewschart65.jar, jviewsframework65.jar";
		System.out.println("GalAppletWriter::GalAppletWriter, codebase1: "+ codebase);
		// A case-sensitive substring test. With codebase lib/ and an Oracle driver name, this
		// gives lib/classes12.jar,lib/LCAJGalEpm.jar,lib/LCAJGalEpmGraphApplets.jar; any other
		// name uses lib/db2java.zip first.
		if(IDBConstant.DB_DRIVER_NAME.indexOf("Oracle")>-1)_archives2=_codebase+"classes12.jar,"+_codebase+"LCAJGalEpm.jar,"+_codebase+"LCAJGalEpmGraphApplets.jar";
		else _archives2=_codebase+"db2java.zip,"+_codebase+"LCAJGalEpm.jar,"+_codebase+"LCAJGalEpmGraphApplets.jar";
		_width=w;
		_height=h;
		_parms=new Hashtable();
	}
	
	public GalAppletWriter(String codebase,int w,int h,String appletClass){
		_codebase=codebase;
		// The only difference from the three-argument constructor is this override of the applet
		// class.
		_appletClass=appletClass;
		_archives1=_codebase+"jviewschart65.jar, jviewsframework65.jar";
		System.out.println("GalAppletWriter::GalAppletWriter, codebase1: "+ codebase);
		if(IDBConstant.DB_DRIVER_NAME.indexOf("Oracle")>-1)_archives2=_codebase+"classes12.jar,"+_codebase+"LCAJGalEpm.jar,"+_codebase+"LCAJGalEpmGraphApplets.jar";
		else _archives2=_codebase+"db2java.zip,"+_codebase+"LCAJGalEpm.jar,"+_codebase+"LCAJGalEpmGraphApplets.jar";
		_width=w;
		_height=h;
		_parms=new Hashtable();
	}
	
	public void setParameter(String key, String val){
		// Nulls are ignored because a Hashtable rejects them; a repeated key overwrites its
		// earlier value.
		if(null==key || null==val) return;
		if( null != _parms ) _parms.put(key,val);	
	}
	
	/**
	 * The whole markup is built in a buffer and written in three calls at the end; an exception
	 * before then writes nothing and is only logged.
	 */
	public synchronized void writeAppletHtml(Writer writer){	
		try{
			Enumeration e=null;
			StringBuffer objBuff=new StringBuffer();
			PrintWriter htmlWriter;
			// An existing PrintWriter is reused; any other Writer is wrapped.
			if(writer instanceof PrintWriter) htmlWriter=(PrintWriter)writer;
			else htmlWriter=new PrintWriter(writer);
			objBuff.append("<OBJECT classid='clsid:8AD9C840-044E-11D1-B3E9-00805F499D93' WIDTH = '"+_width+"' HEIGHT = '"+_height+"' ALIGN = 'TOP' codebase='http://java.sun.com/products/plugin/1.3/jinstall-13-win32.cab#Version=1,3,0,0'>");
			objBuff.append("<COMMENT>");
			objBuff.append("<EMBED type='application/x-java-applet;version=1.3' CODE='"+_appletClass+"' CODEBASE='"+_codebase+"' ARCHIVE='"+_archives1+","+_archives2+"' width='"+_width+" 'height='"+_height+"' ");
			// Enumeration order of the Hashtable is unspecified, so attribute order may differ
			// between runs.
			e= _parms.keys();
			String params=new String();
			while( null != e && e.hasMoreElements()){
				String key = (String)e.nextElement();
				String val = (String)_parms.get(key);
				// Keys and values are HTML-escaped so they stay inside their single-quoted
				// attribute.
				params+=escapeHtml(key)+"='"+escapeHtml(val)+"' ";
			}
			objBuff.append(params);
			objBuff.append(" pluginspage='"+"http://java.sun.com/products/plugin/1.3/plugin-install.html"+"'>");
			objBuff.append("</COMMENT>");
			//APPLET - cas o l'on ne peut utiliser EMBED
			objBuff.append("<NOEMBED>");
			objBuff.append("<XMP>");
			objBuff.append("<APPLET ARCHIVE='" + _archives1 + "," + _archives2 + "'");
			objBuff.append("        CODE='" + _appletClass + "'");
			objBuff.append("        CODEBASE='" + _codebase + "'");
			objBuff.append("        WIDTH='" + _width + "' HEIGHT='" + _height + "'");
			objBuff.append(">");
			objBuff.append("</XMP>");
			e = _parms.keys();
			while( null != e && e.hasMoreElements()){
				String key = (String)e.nextElement();
				String val = (String)_parms.get(key);
				objBuff.append("   <param name='"+escapeHtml(key)+"' value='"+escapeHtml(val)+"'>");
			}
			objBuff.append("");
			// The title value is always the literal test, whatever title parameter was set; a set
			// title still appears through the loop above.
			objBuff.append(  "   <param name='title' value='" + "test" + "'>");
			objBuff.append("<PARAM NAME ='CODE' VALUE = '" + _appletClass + "'>");
			objBuff.append("<PARAM NAME ='ARCHIVE' VALUE = '" + _archives1+","+ _archives2 + "'>");
			objBuff.append("<PARAM NAME ='CODEBASE' VALUE = '" + _codebase + "'>");
			objBuff.append("<PARAM NAME ='WIDTH' VALUE = '" + _width + "'>");
			objBuff.append("<PARAM NAME ='HEIGHT' VALUE = '" + _height + "'>");
			objBuff.append("");
			objBuff.append("</APPLET>");
			objBuff.append("</NOEMBED>");
			objBuff.append("</EMBED>");
			objBuff.append("</OBJECT>");
			
			// Quotes and newlines are escaped rather than removed, so a quote becomes \" and a
			// newline becomes \n inside the writehtml argument.
			String htmlOutput=escapeScript(objBuff.toString());
			htmlWriter.write("<SCRIPT>");
			htmlWriter.write("writehtml(\""+htmlOutput+"\");");
			htmlWriter.write("</SCRIPT>");
			
		}catch(Exception e){
			WSTraceMgr.printError(e);
			
		}
		
	}

	/**
	 * Null in, null out; otherwise &, <, >, double quote and apostrophe become entities, e.g. a&b
	 * becomes a&amp;b.
	 */
	private static String escapeHtml(String s) {
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Each character is escaped once for a double-quoted JavaScript literal; mapping < and > to
	 * \x3c and \x3e keeps tag text out of the script body.
	 */
	private static String escapeScript(String s) {
		if (s == null) return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
