/*
 * Downloads one file from an FTP server to a local folder with commons-net FTPClient in passive
 * binary mode. It returns true only if connecting, login, the type change, the optional directory
 * change and the transfer all succeed, and it always disconnects.
 */
package com.landatro.mobilecwr.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 功能：FTP下载（被动模式，二进制），交给 commons-net 的 FTPClient
 */
public class FtpUtils {

	/**
	 * Milliseconds, used for the connect, control and data timeouts.
	 */
	private static final int TIME_OUT = 15000;

	public static boolean downFile(String host, Integer port, String userName, String password,
			String remotePath, String fileName, String localPath, String localName) {
		FTPClient ftp = new FTPClient();
		ftp.setConnectTimeout(TIME_OUT);
		ftp.setDefaultTimeout(TIME_OUT);
		ftp.setDataTimeout(Duration.ofMillis(TIME_OUT));
		try {
			// A null port fails when it is unboxed; the catch below turns that into false.
			ftp.connect(host, port);
			// Checked in order: the server greeting, then login, then binary type; the first
			// failure returns false and the finally block still disconnects.
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(userName, password)
					|| !ftp.setFileType(FTP.BINARY_FILE_TYPE))
				return false;
			// Set after connecting, because FTPClient resets the data connection mode on each
			// connect.
			ftp.enterLocalPassiveMode();
			// An empty or null remotePath leaves the client in the login directory.
			if (remotePath != null && remotePath.length() > 0 && !ftp.changeWorkingDirectory(remotePath))
				return false;
			new File(localPath).mkdirs();
			OutputStream os = new FileOutputStream(new File(localPath, localName));
			boolean ok;
			try {
				ok = ftp.retrieveFile(fileName, os);
			} finally {
				// The local stream is closed even if the transfer throws.
				os.close();
			}
			ftp.logout();
			// The result comes from retrieveFile; a failed logout throws and is reported as false
			// by the catch.
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				ftp.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
