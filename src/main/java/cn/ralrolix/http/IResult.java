/*
 * Callback that receives the finished request, with its result or error text already set.
 */
package cn.ralrolix.http;

// 请求结果回调
public interface IResult {

	void Result(RequestArgs task);
}
