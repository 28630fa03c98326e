/*
 * Applies an XSLT stylesheet to an XML source, writes the transformed output to a file at the
 * given path, and returns that File. The two overloads differ only in taking the XML as a byte
 * stream or as a character Reader. A new TransformerFactory and Transformer are created on each
 * call, and transformation errors pass up to the caller.
 */
package com.landatro.mobilecwr.utils;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlUtils {

  /**
   * Neither stream is closed here, so closing them is left to the caller.
   */
  public static File generateXmlDataFromXls(InputStream xmlStream, InputStream xlsStream, String filePath ) throws Exception{
    File file = new File(filePath);
      Source xmlSource = new StreamSource(xmlStream);
      Source xsltSource = new StreamSource(xlsStream);
      TransformerFactory transFact = TransformerFactory.newInstance();
      Transformer trans = transFact.newTransformer(xsltSource);

      StreamResult result = new StreamResult(file);
      trans.transform(xmlSource, result);
      return file;
  }
  
  /**
   * Same as the InputStream overload, except that a Reader lets the caller supply text that is
   * already decoded.
   */
  public static File generateXmlDataFromXls(Reader xmlStream, InputStream xlsStream, String filePath ) throws Exception{
    File file = new File(filePath);
      Source xmlSource = new StreamSource(xmlStream);
      Source xsltSource = new StreamSource(xlsStream);
      TransformerFactory transFact = TransformerFactory.newInstance();
      Transformer trans = transFact.newTransformer(xsltSource);

      StreamResult result = new StreamResult(file);
      trans.transform(xmlSource, result);
      return file;
  }
  
}
