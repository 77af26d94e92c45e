/*
 * Stand-in for the game-center client's reply, which no registry serves: a code (0 done, -1
 * failed) and a message.
 */
package com.tencent.mbox.cp;

public class ResponseInfo
{
	private int code;
	private String message;

	public ResponseInfo(int code, String message)
	{
		this.code = code;
		this.message = message;
	}

	public int getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}
}
