/*
 * Runs a request like NewMainService, but sends the given shared cookie buffer and updates it.
 */
package cn.ralrolix.http;

// 带会话(Cookie)的请求
public class NewHttpMainService extends NewMainService {

	public NewHttpMainService(StringBuffer Cookies, RequestArgs task) {
		super(task);
		this.Cookies = Cookies;
	}
}
