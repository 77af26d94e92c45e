/*
 * Stand-in for the game-center client's ranking entry, which no registry serves.
 */
package com.tencent.mbox;

public class PlayerInfo
{
	public int score;
	public String nickName;

	public PlayerInfo(int score, String nickName)
	{
		this.score = score;
		this.nickName = nickName;
	}
}
