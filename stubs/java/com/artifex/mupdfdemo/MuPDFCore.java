// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFCore (native, not served). Hands the work on to
// PDFBox (org.apache.pdfbox): opens the file, gives the page count and renders a page to a Bitmap.
package com.artifex.mupdfdemo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * Pages are opened and rendered by PDFBox rather than MuPDF's native library, so output can differ
 * from MuPDF's.
 */
public class MuPDFCore {
	private final PDDocument doc;
	private final PDFRenderer renderer;

	/** Throws when the file cannot be opened as a PDF. */
	public MuPDFCore(Context context, String filename) throws Exception {
		doc = Loader.loadPDF(new File(filename));
		renderer = new PDFRenderer(doc);
	}

	public int countPages() {
		return doc.getNumberOfPages();
	}

	/** Renders page (from 0) at the given DPI. */
	public synchronized Bitmap drawPage(int page, float dpi) throws IOException {
		BufferedImage img = renderer.renderImageWithDPI(page, dpi);
		int w = img.getWidth(), h = img.getHeight();
		int[] pixels = img.getRGB(0, 0, w, h, null, 0, w);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Closes the document. */
	public synchronized void onDestroy() {
		try {
			doc.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
