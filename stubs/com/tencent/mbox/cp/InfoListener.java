/*
 * Stand-in for the game-center client's listener interface, which no registry serves: the client
 * reports each finished request through notify.
 */
package com.tencent.mbox.cp;

public interface InfoListener
{
	void notify(int type, ResponseInfo response);
}
