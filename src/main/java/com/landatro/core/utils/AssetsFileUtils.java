/*
 * Copies files and directory trees from the APK assets to external storage. copyFile walks an
 * asset path recursively, creates missing destination directories and hands each leaf to
 * copyFileFromAssets. Both copy overloads skip a destination that already exists and delete
 * partial output on an I/O error. compareFileSize gives a rough check that a copy matches its
 * asset, and OnCopyFileListener lets a caller follow a copy chunk by chunk.
 */
package com.landatro.core.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Description: 将Asset文件copy到SD卡上
 */
public class AssetsFileUtils {

    /**
     * 读取缓存区的大小
     */
    public static int BUFFER_SIZE = 4098;

    /**
     * 将资产中的文件复制到sdcard中
     *
     * @param context  上下文
     * @param filename 需要复制的文件名称
     * @param destpath 指定的sdcard中的目录
     * @throws IOException
     */
    public static void copyFile(Context context, String filename,
                                String destpath) throws IOException {
        AssetManager assetManager = context.getAssets();
        String[] files = assetManager.list(filename);
        // An asset path with an empty listing is taken as a single file, so destpath is then the
        // full file path; otherwise destpath is the directory that receives the children. For
        // example, an asset "data" holding "a.txt" and "img/b.png", copied to destpath
        // "/sdcard/x", yields "/sdcard/x/a.txt", the created directory "/sdcard/x/img" and the
        // file "/sdcard/x/img/b.png".
        if (files.length == 0) {
            copyFileFromAssets(context, filename, destpath);
        } else {
            // The top-level destpath directory is not created here, so it must exist beforehand;
            // otherwise opening each child's output fails and the error is only printed.
            for (int i = 0; i < files.length; i++) {
                String[] files2 = assetManager.list(filename + "/" + files[i]);
                if (files2.length == 0) {
                    copyFile(context, filename + "/" + files[i], destpath
                            + File.separator + files[i]);
                } else {
                    // Subdirectories are created before the recursion so their files have a parent
                    // to be written into.
                    if (!FileUtils.isFileExist(destpath + File.separator
                            + files[i])) {
                        FileUtils.createSDDir(destpath + File.separator
                                + files[i]);
                    }
                    copyFile(context, filename + "/" + files[i], destpath
                            + File.separator + files[i]);
                }
            }
        }
    }

    /**
     * 复制文件
     *
     * @param context   上下文
     * @param oldPath   原文件的路径
     * @param newPath   复制文件指定的路径
     */
    public static void copyFileFromAssets(Context context, String oldPath, String newPath, OnCopyFileListener copyFileListener) {
        // Neither callback fires when the destination already exists. onCoping fires once for each
        // chunk read, each up to BUFFER_SIZE bytes, and onCoped fires once at the end whether the
        // copy succeeded or failed.
        File file = new File(newPath);
        // An existing destination is never overwritten. A failed copy removes its partial file, so
        // a later call copies it again.
        if (!file.exists()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open(oldPath);

                out = new FileOutputStream(newPath);
                byte buffer[] = new byte[BUFFER_SIZE];
                int length = -1;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);

                    if (copyFileListener != null)
                        copyFileListener.onCoping();
                }

            } catch (IOException e) {
                // The error is only printed. The caller gets no exception, and any partial file
                // at newPath is removed.
                e.printStackTrace();
                file.delete();
            } finally {
                if (copyFileListener != null)
                    copyFileListener.onCoped();

                if (in != null)
                    FileUtils.closeStream(in);

                if (out != null)
                    FileUtils.closeStream(out);
            }
        }
    }

    /**
     * 复制文件
     *
     * @param context   上下文
     * @param oldPath   原文件的路径
     * @param newPath   复制文件指定的路径
     */
    public static void copyFileFromAssets(Context context, String oldPath, String newPath) {
        // Follows the same rules as the listener overload but copies through FileUtils.copy, so
        // BUFFER_SIZE and the progress callbacks do not apply here.
        File file = new File(newPath);
        if (!file.exists()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open(oldPath);

                out = new FileOutputStream(newPath);
                FileUtils.copy(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            } finally {
                if (in != null)
                    FileUtils.closeStream(in);

                if (out != null)
                    FileUtils.closeStream(out);
            }
        }
    }

    /**
     * 复制文件大小是否一致
     *
     * @param context   上下文
     * @param oldPath   原文件的路径
     * @param newPath   复制文件指定的路径
     */
    public static boolean compareFileSize(Context context, String oldPath, String newPath) {
        // Compares the counts that available() reports for the asset and for the copy. Any I/O
        // error, such as a missing destination, gives false.
        boolean resultValue = false;
        InputStream in = null;
        InputStream inNewFile = null;
        try {
            in = context.getAssets().open(oldPath);
            inNewFile = new FileInputStream(newPath);

            int oldFileSize = in.available();
            int newFileSize = inNewFile.available();
            if (oldFileSize == newFileSize)
                resultValue = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                FileUtils.closeStream(in);

            if (inNewFile != null)
                FileUtils.closeStream(inNewFile);
        }
        return resultValue;
    }

    /**
     * 复制文件监听接口
     *
     */
    public interface OnCopyFileListener {
        /**
         * 正在复制回调
         */
        void onCoping();

        /**
         * 完成复制回调
         */
        void onCoped();
    }
}
