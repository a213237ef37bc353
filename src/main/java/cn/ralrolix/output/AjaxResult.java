/*
 * Response envelope adding an untyped Data payload to the base fields.
 */
package cn.ralrolix.output;

public class AjaxResult extends AjaxResultBase {
	public Object Data;
}
