/*
 * Decodes an image file and can scale it down by a percentage.
 */
package com.landatro.mobilecwr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 功能：读取本地图片
 */
public class BitmapUtil {

	/** 图片目录，由调用方设置 */
	public static String DIR = "";

	/** 读取 path 的图片，quality 为缩放百分比 */
	public static Bitmap GetBitmap(String path, int quality) {
		Bitmap bm = BitmapFactory.decodeFile(path);
		// Example: a 2000x1000 image at quality 50 becomes 1000x500; quality 0 or less, or 100 or
		// more, returns the decoded image unscaled, and a failed decode returns null.
		if (bm != null && quality > 0 && quality < 100) {
			bm = Bitmap.createScaledBitmap(bm, bm.getWidth() * quality / 100,
					bm.getHeight() * quality / 100, true);
		}
		return bm;
	}
}
