/*
 * Runs an XSL transformation: the second stream is compiled as the stylesheet, applied to the XML
 * from the first stream, and the output is written to the file at filePath, which is returned.
 */
package com.landatro.core.utils;

import java.io.File;
import java.io.InputStream;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XmlUtils {

	public static File generateXmlDataFromXls(InputStream xmlStream,
			InputStream xlsStream, String filePath) throws Exception {
		File file=new File(filePath);
		Source xmlSource = new StreamSource(xmlStream);
		Source xsltSource = new StreamSource(xlsStream);
		TransformerFactory transFact = TransformerFactory.newInstance();
		Transformer trans = transFact.newTransformer(xsltSource);
		StreamResult result = new StreamResult(file);
		// Both input streams are left open for the caller to close, and any transform error
		// propagates to the caller.
		trans.transform(xmlSource, result);
		return file;
	}

}
