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
	private static String GetUpdate = "gbk";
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
		String Date = "";
		InputStreamReader inStreamReader = null;
		BufferedReader bufReader = null;
		try {
			inStreamReader = new InputStreamReader(httpConn.getInputStream(),
					GetUpdate);
			bufReader = new BufferedReader(inStreamReader);
			while (true) {
				String line = bufReader.readLine();
				if (line == null)
					break;
				Date += line;
			}
		} finally {
			if (inStreamReader != null)
				inStreamReader.close();
			if (bufReader != null)
				bufReader.close();
			httpConn.disconnect();
		}
		int b = Date.indexOf("[update]");
		int end = Date.indexOf("[/update]");
		if (b != -1 && end != -1) {
			Date = Date
					.substring(b + "[update]".length(), Date.indexOf("[/update]"));
		}

		String[] ArrAy = Date.replace("&lt;", "<").replace("&gt;", ">")
				.replace(" ", "").replaceAll("(?i)<br>", "\n")
				.replaceAll("(?i)</br>", "\n").replace("\t", "").replace("\r", "")
				.split("\n");
		String Tmp = "";
		for (int i = 0; i < ArrAy.length; i++) {
			if (ArrAy[i].indexOf(UpdateId) != -1) {
				Tmp = ArrAy[i].replace(UpdateId, "");
				break;
			}
		}
		// 格式: 版本号|下载地址
		String[] TmpArrAy = Tmp.replace("|", "\n").split("\n");
		serverVersion = Integer.parseInt(TmpArrAy[0]);
		UpdateUrl = TmpArrAy[1];
	}

}
