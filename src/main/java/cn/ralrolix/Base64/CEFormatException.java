/*
 * Signals malformed input as an IOException that carries a description message.
 */
package cn.ralrolix.Base64;

import java.io.IOException;

public class CEFormatException  extends IOException
{

	/**
	 * 创建一个新的 CEFormatException 实例。
	 * 
	 * @param s
	 *            - 错误描述。
	 */
	public CEFormatException(String s)
	{
		super(s);
	}
}
