/*
 * Stand-in for the phone operator's billing service, which no registry serves and which is not
 * rebuilt here: every purchase answers unpaid, so nothing paid is ever unlocked.
 */
package billing;

public class Billing
{
	/** The service the game asks. */
	public static Billing service = new Billing();

	/** Asks to charge price for an item: true once it is paid. This stand-in never is. */
	public boolean pay(String item, int price)
	{
		return false;
	}
}
