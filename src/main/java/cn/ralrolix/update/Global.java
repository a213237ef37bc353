/*
 * Keeps update state and UI strings in static fields, and fetches a remote text file to learn the
 * latest version number and package download address. GetUpdateUrl has to run first, and off the
 * UI thread because it does blocking network I/O. Until it has run, GetServerVersion returns 0 and
 * getUpdateUrl returns the built-in default. UpdateActivity reads downloadDir, app_name, the
 * dialog texts and getUpdateUrl from here.
 */
package cn.ralrolix.update;

import android.app.Activity;

import cn.ralrolix.ameqp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Global extends Activity {

	protected static final CharSequence Service_Ok = null;
	protected static final CharSequence Service_StartText = null;
	public static final CharSequence Service_Message = null;
	private static int localVersion = 0;
	private static int serverVersion = 0;
	private static String versionName = "1.0";
	private static String UpdateUrl = "http://203.0.113.10/AMEQP_Server/AMEQP.apk";
	private static String GetUpdateUrl = "http://203.0.113.10/AMEQP_Server/ameqp.txt";
	private static String GetUpdateCharset = "gbk";
	/**
	 * Marker that finds this app's entry in the fetched file. It is stripped off, and the
	 * remainder is parsed as the version and the address.
	 */
	private static String UpdateId = "1|0|";
	public static String downloadDir = "app/download/";// 下载路径
	public static int app_name = R.string.app_name;
	public static int icon = R.drawable.icon;
	public static String Service_Title = "更新！";
	public static Class<?> cla;
	public static String Error = "下载失败！";
	public static String Download_Title = "下载提示";

	public static String Download_Message = "正在下载中...";

	public static String But_Close = "关闭";
	public static String Size = "总大小:";

	public static int getLocalVersion() {
		return localVersion;
	}

	public static void setLocalVersion(int version) {
		localVersion = version;
	}

	public static int GetServerVersion() {
		return serverVersion;
	}

	public static void setVersionName(String version) {
		versionName = version;
	}

	public static String getVersionName() {
		return versionName;
	}

	public static String getUpdateUrl() {
		return UpdateUrl;
	}

	public static void GetUpdateUrl() throws IOException {
		URL url = new URL(GetUpdateUrl);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		String Data = "";
		InputStreamReader inStreamReader = null;
		BufferedReader bufReader = null;
		try {
			inStreamReader = new InputStreamReader(httpConn.getInputStream(),
					GetUpdateCharset);
			bufReader = new BufferedReader(inStreamReader);
			while (true) {
				String line = bufReader.readLine();
				if (line == null)
					break;
				Data += line;
			}
		} finally {
			if (inStreamReader != null)
				inStreamReader.close();
			if (bufReader != null)
				bufReader.close();
			httpConn.disconnect();
		}
		// If both [update] and [/update] appear, only the text between them is kept; otherwise the
		// whole body is parsed.
		int b = Data.indexOf("[update]");
		int end = Data.indexOf("[/update]");
		if (b != -1 && end != -1) {
			Data = Data
					.substring(b + "[update]".length(), end);
		}

		// readLine dropped the original line breaks when Data was built, so lines exist only where
		// <br> or </br> tags appear. Spaces are removed everywhere, including inside the address.
		String[] Lines = Data.replace("&lt;", "<").replace("&gt;", ">")
				.replace(" ", "").replaceAll("(?i)<br>", "\n")
				.replaceAll("(?i)</br>", "\n").replace("\t", "").replace("\r", "")
				.split("\n");
		String Line = "";
		for (int i = 0; i < Lines.length; i++) {
			if (Lines[i].indexOf(UpdateId) != -1) {
				Line = Lines[i].replace(UpdateId, "");
				break;
			}
		}
		// 格式: 版本号|下载地址
		String[] Fields = Line.replace("|", "\n").split("\n");
		serverVersion = Integer.parseInt(Fields[0]);
		UpdateUrl = Fields[1];
	}

}
