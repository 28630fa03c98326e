/*
 * Static bitmap helpers: decode bytes into a Bitmap, clip a bitmap to rounded corners, encode a
 * bitmap as PNG bytes, and write bytes to a file path. saveBitmap2SD chains the last two, so a
 * bitmap is compressed in memory and then written in one call. Nothing is kept between calls.
 */
package com.landatro.mobilecwr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能：图片工具
 */
public class ImageUtils {

	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		// Null input returns null instead of reaching the decoder. opts may be null, and
		// decodeByteArray returns null when the bytes are not a decodable image.
		if (bytes == null)
			return null;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
	}

	/** 圆角图片 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The round rectangle is drawn first as the mask. With the SRC_IN mode set next, source
		// pixels are kept only where this mask is opaque, so the corners outside it stay
		// transparent in the ARGB_8888 output. Drawing the bitmap before setting the mode would
		// leave square corners.
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static byte[] bitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the format ignores the quality 100. The output keeps alpha, such as
		// the transparent corners from getRoundedCornerBitmap.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public static void saveImage2SD(String path, byte[] data) {
		File file = new File(path);
		// Missing parent directories are created first, because FileOutputStream fails when they
		// don't exist.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			// Write failures are only printed and not rethrown, so the caller cannot tell whether
			// the file was written.
			e.printStackTrace();
		} finally {
			// close runs in finally, so the stream is released whether or not write threw. out is
			// still null when the constructor itself failed.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void saveBitmap2SD(String path, Bitmap bitmap) {
		saveImage2SD(path, bitmapToByte(bitmap));
	}
}
