/*
 * Builds timestamped file paths for photos and audio recordings under a fixed temp folder on
 * external storage, and decodes bitmaps from a file path or from a raw app resource using
 * memory-saving options. All members are static and share only the folder path, which is computed
 * once when the class loads.
 */
package com.landatro.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 图片缓存处理
 */
public class PictureFileTools {

    private static String picture_directory = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator + "FileRoot" + File.separator + "temp";
    public static final int PICTURE_TYPE = 0;
    public static final int MEDIA_RECORDS_TYPE = 1;

    public static String getMediaFileName(int type) {
        File file = new File(picture_directory);
        // mkdir creates only the last level, temp, so FileRoot must already exist under external
        // storage.
        if (!file.exists()) {
            file.mkdir();
        }
        String file_First_name = "picture_";
        String extName = ".jpg";
        // Any type other than the two constants keeps the picture defaults; MEDIA_RECORDS_TYPE
        // gives audio_ plus the current millisecond count plus .amr.
        switch (type) {
            case PICTURE_TYPE:
                file_First_name = "picture_";
                extName = ".jpg";
                break;
            case MEDIA_RECORDS_TYPE:
                file_First_name = "audio_";
                extName = ".amr";
                break;
        }
        return new StringBuilder(picture_directory).append(File.separator).append(file_First_name).append(System.currentTimeMillis()).append(extName)
                .toString();
    }

    private static String getFileName_NotIncludeExts(File f) {
        String path = f.getName();
        int index = f.getName().lastIndexOf(".");
        return path.substring(0, index);
    }

    /**
     * 加载本地图片
     *
     * @param url
     * @param compress
     * @return
     */
    public static Bitmap getLocalBitmap(String url, Boolean compress) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A sample size of 10 keeps roughly one pixel in ten per side, which the decoder
            // rounds down to a power of two, so a 4000x3000 image decodes at 500x375.
            if (compress) {
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = 10;
            }
            bitmap = BitmapFactory.decodeStream(fis, null, opt);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     *
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, so a 1000x1000 image
        // takes about 2 MB rather than 4 MB.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }
}
