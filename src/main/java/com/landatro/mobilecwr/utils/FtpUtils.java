package com.landatro.mobilecwr.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 功能：FTP下载（被动模式，二进制）
 */
public class FtpUtils {

	private static final int TIME_OUT = 15000;

	public static boolean downFile(String host, Integer port, String userName, String password,
			String remotePath, String fileName, String localPath, String localName) {
		Socket ctrl = new Socket();
		try {
			ctrl.connect(new InetSocketAddress(host, port), TIME_OUT);
			ctrl.setSoTimeout(TIME_OUT);
			BufferedReader in = new BufferedReader(new InputStreamReader(ctrl.getInputStream(), "UTF-8"));
			Writer out = new OutputStreamWriter(ctrl.getOutputStream(), "UTF-8");
			if (!reply(in).startsWith("2"))
				return false;
			String r = command(in, out, "USER " + userName);
			if (r.startsWith("3"))
				r = command(in, out, "PASS " + password);
			if (!r.startsWith("2") || !command(in, out, "TYPE I").startsWith("2"))
				return false;
			if (remotePath != null && remotePath.length() > 0
					&& !command(in, out, "CWD " + remotePath).startsWith("2"))
				return false;
			r = command(in, out, "PASV");
			if (!r.startsWith("227"))
				return false;
			String[] n = r.substring(r.indexOf('(') + 1, r.indexOf(')')).split(",");
			Socket data = new Socket();
			data.connect(new InetSocketAddress(n[0] + "." + n[1] + "." + n[2] + "." + n[3],
					Integer.parseInt(n[4].trim()) * 256 + Integer.parseInt(n[5].trim())), TIME_OUT);
			data.setSoTimeout(TIME_OUT);
			try {
				if (!command(in, out, "RETR " + fileName).startsWith("1"))
					return false;
				new File(localPath).mkdirs();
				InputStream is = data.getInputStream();
				OutputStream os = new FileOutputStream(new File(localPath, localName));
				byte[] buf = new byte[8192];
				int len;
				while ((len = is.read(buf)) > 0) {
					os.write(buf, 0, len);
				}
				os.close();
			} finally {
				data.close();
			}
			boolean ok = reply(in).startsWith("2");
			command(in, out, "QUIT");
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				ctrl.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String command(BufferedReader in, Writer out, String cmd) throws IOException {
		out.write(cmd + "\r\n");
		out.flush();
		return reply(in);
	}

	/** 读一条应答，多行应答读到 "xyz " 开头的末行 */
	private static String reply(BufferedReader in) throws IOException {
		String line = in.readLine();
		if (line == null)
			throw new IOException("FTP connection closed");
		if (line.length() > 3 && line.charAt(3) == '-') {
			String end = line.substring(0, 3) + " ";
			String l;
			while ((l = in.readLine()) != null && !l.startsWith(end)) {
			}
		}
		return line;
	}
}
