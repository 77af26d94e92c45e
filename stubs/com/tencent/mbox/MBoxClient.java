/*
 * Stand-in for the game-center client, which no registry serves, and its server: a plain local
 * client that answers the game through its InfoListener.
 */
package com.tencent.mbox;

import com.tencent.mbox.cp.InfoListener;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MBoxClient
{
	private InfoListener listener;
	private PlayerInfo players[] = new PlayerInfo[0];

	public MBoxClient(MIDlet midlet, Display display, Canvas canvas, InfoListener listener, int width, int height, int leftKey, int rightKey, int gameId, int channel, String extra)
	{
		this.listener = listener;
	}

	public PlayerInfo[] getPlayersInfo()
	{
		return players;
	}
}
