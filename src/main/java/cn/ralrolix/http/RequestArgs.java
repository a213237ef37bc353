/*
 * Holds what one HTTP call needs and produces: the path, the method, GET and POST data templates,
 * positional GET/POST argument lists, a callback with flags for whether to call it and whether an
 * error occurred, the response text and an optional bitmap. The constructors pick the method from
 * which templates are passed in. Everything else is getters and setters, and package-private
 * fields also let classes in the same package read and write state directly.
 */
package cn.ralrolix.http;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;

//Http请求传值

public class RequestArgs {

	/**
	 * Package-private, like GetArgs, IsResult, IsError and resString, so code in cn.ralrolix.http
	 * can use it without going through the accessors.
	 */
	String action;
	private String path;// 请求路径
	private String Method;// 请求方式 POST/GET
	ArrayList<Object> GetArgs;// Get参数
	private ArrayList<Object> PostArgs;// 写入参数
	private IResult callMethod = null;// 回调
	Boolean IsResult = true;// 是否回调
	Boolean IsError = false;// 是否出错
	private Context con = null;
	String resString;
	private String Getdata;// Get数据
	private String Postdata;// Post数据
	private Bitmap BImg;

	/**
	 * Only a path is given, so the request defaults to GET and has no data templates.
	 */
	public RequestArgs(String URLFormat) {
		this.GetArgs = new ArrayList<Object>();
		this.PostArgs = new ArrayList<Object>();
		Method = "GET";
		path = URLFormat;
	}

	/**
	 * 完全初始化
	 * 
	 * @param URLFormat
	 * @param PostDataFormat
	 */
	public RequestArgs(String URLFormat, String PostDataFormat) {
		this.GetArgs = new ArrayList<Object>();
		this.PostArgs = new ArrayList<Object>();
		Method = "POST";
		path = URLFormat;
		Postdata = PostDataFormat;
	}

	/**
	 * 完全初始化
	 * 
	 * @param URLFormat
	 * @param PostDataFormat
	 * @param IsGet
	 */
	public RequestArgs(String URLFormat, String PostDataFormat, Boolean IsGet) {
		this.GetArgs = new ArrayList<Object>();
		this.PostArgs = new ArrayList<Object>();
		// IsGet is unboxed here, so a null Boolean throws NullPointerException. True stores the
		// template as GET data; false stores it as the POST body.
		if (IsGet) {
			Method = "GET";
		} else {
			Method = "POST";
		}
		path = URLFormat;
		if (IsGet)
			Getdata = PostDataFormat;
		else
			Postdata = PostDataFormat;
	}

	/**
	 * 完全初始化
	 * 
	 * @param URLFormat
	 * @param PostDataFormat
	 * @param getData
	 */
	public RequestArgs(String URLFormat, String PostDataFormat, String getData) {
		// Both templates are supplied, so the method is POST while Getdata is kept as well.
		this.GetArgs = new ArrayList<Object>();
		this.PostArgs = new ArrayList<Object>();
		Method = "POST";
		path = URLFormat;
		Postdata = PostDataFormat;
		Getdata = getData;
	}

	public Boolean getIsResult() {
		return IsResult;
	}

	/**
	 * Joins entries as key=value pairs in HashMap iteration order, appending values unchanged. For
	 * example, {a=1, b=2} builds "&a=1&b=2", and cutting the leading '&' gives "a=1&b=2". A null
	 * or empty map yields an empty string.
	 */
	public String MapToString(HashMap<String, String> map) {
		if (map != null) {
			StringBuffer sb = new StringBuffer();
			for (String key : map.keySet()) {
				sb.append("&" + key + "=" + map.get(key));
			}
			return sb.length() > 1 ? sb.toString().substring(1) : "";
		}
		return "";
	}

	public void setIsResult(Boolean isResult) {
		IsResult = isResult;
	}

	public Boolean getIsError() {
		return IsError;
	}

	public void setIsError(Boolean isError) {
		IsError = isError;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getResString() {
		return resString;
	}

	public void setResString(String resString) {
		this.resString = resString;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMethod() {
		return Method;
	}

	public void setMethod(String method) {
		Method = method;
	}

	public IResult getCallMethod() {
		return callMethod;
	}

	public void setCallMethod(IResult callMethod) {
		this.callMethod = callMethod;
	}

	public Context getCon() {
		return con;
	}

	public void setCon(Context con) {
		this.con = con;
	}

	public String getGetData() {
		return Getdata;
	}

	public void setGetData(String data) {
		this.Getdata = data;
	}

	public String getPostData() {
		return Postdata;
	}

	public void setPostData(String data) {
		this.Postdata = data;
	}

	public ArrayList<Object> getGetArgs() {
		return GetArgs;
	}

	public void clearGetArgs() {
		this.GetArgs.clear();
	}

	/**
	 * Clears the existing list and refills it. The ArrayList overload below differs: it stores the
	 * caller's list itself, so later AddGetArgs or clearGetArgs calls change that list.
	 */
	public void setGetArgs(Object[] args) {
		this.GetArgs.clear();
		for (int i = 0; i < args.length; i++) {
			GetArgs.add(args[i]);
		}
	}

	public void AddGetArgs(Object args) {
		this.GetArgs.add(args);
	}

	public void setGetArgs(ArrayList<Object> args) {
		this.GetArgs = args;
	}

	public void clearPostArgs() {
		this.PostArgs.clear();
	}

	public void setPostArgs(ArrayList<Object> args) {
		this.PostArgs = args;
	}

	public void AddPostArgs(Object args) {
		this.PostArgs.add(args);
	}

	/**
	 * Copies into the existing list like setGetArgs(Object[]), while the ArrayList overload above
	 * keeps the caller's list.
	 */
	public void setPostArgs(Object[] args) {
		this.PostArgs.clear();
		for (int i = 0; i < args.length; i++) {
			PostArgs.add(args[i]);
		}
	}

	/**
	 * Appends to PostArgs exactly as AddPostArgs does.
	 */
	public void task(Object args) {
		this.PostArgs.add(args);
	}

	public ArrayList<Object> getPostArgs() {
		return PostArgs;
	}

	public Bitmap getBImg() {
		return BImg;
	}

	public void SetBImg(Bitmap bImg) {
		BImg = bImg;
	}

}
