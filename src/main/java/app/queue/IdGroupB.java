/*
 * Holds ten public static int values for other code to read. They are not final, so any class can
 * reassign them while the program runs.
 */
package app.queue;

public final class IdGroupB {
	public static int resIdA = 2131230835;
	public static int resIdB = 2131233932;
	public static int resIdC = 2131233934;
	public static int resIdD = 2131233935;
	public static int resIdE = 2131233936;
	public static int resIdF = 2131233938;
	public static int resIdG = 2131233940;
	public static int resIdH = 2131233941;
	public static int resIdI = 2131233942;
	public static int resIdJ = 2131235090;
}
