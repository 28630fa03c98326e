/*
 * Static file helpers for the external storage root, directory creation, stream copying and
 * closing, reading a file to a String, downloading over HTTP and writing bytes. The copy method is
 * the shared loop that readBytes and fileDownload both use.
 */
package com.landatro.core.utils;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能：文件读写工具类
 */
public class FileUtils {

	/** SD卡根目录 */
	public static String getDSPATH() {
		// Ends with a separator, so callers can append a file name straight away.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static void createSDDir(String dir) {
		// Creates any missing parents; the boolean result is ignored, so an existing directory is
		// not an error.
		new File(dir).mkdirs();
	}

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	public static long getFileLength(String path) {
		// java.io.File reports 0 for a missing file, so this cannot tell a missing file from an
		// empty one.
		return new File(path).length();
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// Copies 8 KB at a time until read reports end of stream; the caller keeps ownership of
		// both streams.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		// Flushes so that buffered output streams hold all the data before the caller closes them.
		out.flush();
	}

	public static void closeStream(InputStream in) {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void closeStream(OutputStream out) {
		try {
			if (out != null)
				out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 以系统默认编码读取文件 */
	public static String readFile(String path) throws IOException {
		// Decodes with the platform default charset, so non-ASCII text depends on the device.
		return new String(readBytes(path));
	}

	public static String readFile(String path, String charset) throws IOException {
		return new String(readBytes(path), charset);
	}

	private static byte[] readBytes(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			copy(in, out);
		} finally {
			// The input is always closed, even when the copy throws; the in-memory output needs no
			// closing.
			closeStream(in);
		}
		return out.toByteArray();
	}

	/** 下载 url 保存为 dir+name */
	public static void fileDownload(String url, String dir, String name) throws IOException {
		// Creates the target directory first so that opening the FileOutputStream does not fail on
		// a missing folder.
		createSDDir(dir);
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// HttpURLConnection throws here for an HTTP error status, so the method fails before any
		// file is created.
		InputStream in = con.getInputStream();
		// An existing file with the same name is truncated and overwritten.
		OutputStream out = new FileOutputStream(new File(dir, name));
		try {
			copy(in, out);
		} finally {
			closeStream(in);
			// Closes both streams and drops the connection whether or not the copy succeeded.
			closeStream(out);
			con.disconnect();
		}
	}

	/** 把字节写入 dir 下的文件 name，已有文件被覆盖 */
	public void write2SDFromByte(String dir, String name, byte[] data) {
		createSDDir(dir);
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			out.write(data);
		} catch (IOException e) {
			// Errors are printed, not thrown, so callers cannot tell whether the write succeeded.
			e.printStackTrace();
		} finally {
			closeStream(out);
		}
	}
}
