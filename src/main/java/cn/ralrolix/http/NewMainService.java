/*
 * Performs one HTTP request described by a RequestArgs on whatever thread runs it, then passes
 * that same RequestArgs to its callback. The path and form data are format templates whose %s
 * slots are filled with URL-encoded arguments. The reply body, or the exception text on failure,
 * is stored in the task. When a cookie buffer is set, it is sent with the request and updated in
 * place, so later requests that share the buffer keep the session.
 */
package cn.ralrolix.http;

import cn.ralrolix.base.BaseData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

// 子线程发送请求,完成后回调 IResult
public class NewMainService implements Runnable {

	protected RequestArgs task;
	// 会话 Cookie, null 时不带 Cookie
	protected StringBuffer Cookies = null;

	public NewMainService(RequestArgs task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			String path = task.getPath();
			if (task.getGetData() != null) {
				path += "?" + task.getGetData();
			}
			// Arguments are encoded before formatting, so a value such as a&b becomes a%26b and
			// cannot add query parameters; the path itself is not encoded.
			URL url = new URL(String.format(path, Encode(task.getGetArgs())));
			// The request goes through BaseData.proxy and BaseData.port only when a proxy host is
			// set.
			HttpURLConnection conn = (HttpURLConnection) (BaseData.proxy == null ? url
					.openConnection() : url.openConnection(new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(BaseData.proxy, BaseData.port))));
			conn.setRequestMethod(task.getMethod());
			if (Cookies != null && Cookies.length() > 0) {
				conn.setRequestProperty("Cookie", Cookies.toString());
			}
			if ("POST".equals(task.getMethod()) && task.getPostData() != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(String.format(task.getPostData(), Encode(task.getPostArgs()))
						.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				res.write(buffer, 0, n);
			}
			in.close();
			task.setResString(res.toString("UTF-8"));
			// 保存服务器返回的 Cookie
			for (int i = 1; Cookies != null && conn.getHeaderFieldKey(i) != null; i++) {
				if ("Set-Cookie".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
					KeepCookie(Cookies, conn.getHeaderField(i));
				}
			}
		} catch (Exception e) {
			task.setIsError(true);
			task.setResString(e.toString());
		}
		if (task.getIsResult() && task.getCallMethod() != null) {
			task.getCallMethod().Result(task);
		}
	}

	// 参数 URL 编码
	static Object[] Encode(ArrayList<Object> args) throws Exception {
		Object[] res = new Object[args.size()];
		for (int i = 0; i < res.length; i++) {
			res[i] = URLEncoder.encode(String.valueOf(args.get(i)), "UTF-8");
		}
		return res;
	}

	// 同名 Cookie 以新值替换
	static void KeepCookie(StringBuffer Cookies, String setCookie) {
		// Keeps only the pair before the first ';', with the name ending in '=' so that one name
		// cannot match a longer one; for example, "SessionID=abc; path=/" gives the pair
		// SessionID=abc and the prefix SessionID=.
		String cookie = setCookie.split(";")[0].trim();
		String name = cookie.substring(0, cookie.indexOf('=') + 1);
		StringBuilder kept = new StringBuilder();
		// Rebuilds the buffer from the old "; "-joined pairs, leaving out the one with the same
		// name and appending the new pair last; for example, "a=1; SessionID=old" plus
		// SessionID=new gives "a=1; SessionID=new".
		for (String old : Cookies.toString().split("; ")) {
			if (old.length() > 0 && !old.startsWith(name)) {
				kept.append(old).append("; ");
			}
		}
		Cookies.setLength(0);
		Cookies.append(kept).append(cookie);
	}
}
