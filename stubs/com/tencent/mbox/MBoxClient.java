/*
 * Stand-in for the game-center client, which no registry serves, and for its server: a plain
 * local client that keeps the uploaded scores on this machine in a record store, ranks them and
 * answers the game through its InfoListener from a thread of its own, as a network reply would
 * come: type 3 for an upload, type 9 for the rankings; code 0 done, -1 failed (an upload of no
 * score fails).
 */
package com.tencent.mbox;

import com.tencent.mbox.cp.InfoListener;
import com.tencent.mbox.cp.ResponseInfo;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class MBoxClient
{
	private static final String STORE = "mbox-scores";
	private InfoListener listener;
	private String nickName;
	private PlayerInfo players[] = new PlayerInfo[0];

	public MBoxClient(MIDlet midlet, Display display, Canvas canvas, InfoListener listener, int width, int height, int leftKey, int rightKey, int gameId, int channel, String extra)
	{
		this.listener = listener;
		String nick = midlet.getAppProperty("MBox-Nick");
		nickName = nick == null ? "Player" : nick;
	}

	public void uploadScore(int score)
	{
		answer(3, score);
	}

	public void requestRankings()
	{
		answer(9, 0);
	}

	public PlayerInfo[] getPlayersInfo()
	{
		return players;
	}

	/** The record store is used from the caller's thread; the reply comes on a thread of its own. */
	private void answer(final int type, int score)
	{
		ResponseInfo result;
		try
		{
			result = new ResponseInfo(0, type == 3 ? upload(score) : rank());
		}
		catch(Exception e)
		{
			result = new ResponseInfo(-1, e.getMessage());
		}
		final ResponseInfo reply = result;
		new Thread() {
			public void run()
			{
				listener.notify(type, reply);
			}
		}.start();
	}

	private synchronized String upload(int score) throws Exception
	{
		if(score <= 0)
			throw new IllegalArgumentException("no score");
		byte record[] = (score + "\t" + nickName).getBytes("UTF-8");
		RecordStore store = store();
		store.addRecord(record, 0, record.length);
		store.closeRecordStore();
		rank();
		int place = 0;
		while(players[place].score != score)
			place++;
		return "\u0110i\u1ec3m " + score + ": h\u1ea1ng " + (place + 1) + "/" + players.length;
	}

	private RecordStore store() throws Exception
	{
		return RecordStore.openRecordStore(STORE, true);
	}

	/** Reads every uploaded score and sorts them, highest first. */
	private synchronized String rank() throws Exception
	{
		RecordStore store = store();
		RecordEnumeration all = store.enumerateRecords(null, null, false);
		PlayerInfo list[] = new PlayerInfo[all.numRecords()];
		for(int i = 0; i < list.length; i++)
		{
			String record = new String(all.nextRecord(), "UTF-8");
			int tab = record.indexOf('\t');
			list[i] = new PlayerInfo(Integer.parseInt(record.substring(0, tab)), record.substring(tab + 1));
		}
		for(int i = 1; i < list.length; i++)
			for(int j = i; j > 0 && list[j].score > list[j - 1].score; j--)
			{
				PlayerInfo p = list[j];
				list[j] = list[j - 1];
				list[j - 1] = p;
			}
		store.closeRecordStore();
		players = list;
		return "";
	}
}
