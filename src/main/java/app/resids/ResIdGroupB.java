/*
 * Holds fourteen public static int values under letter-suffixed names. None is final, so each is
 * shared mutable state that any class can overwrite.
 */
package app.resids;

public final class ResIdGroupB {
	public static int resIdA = 2131369806;
	public static int resIdB = 2131372131;
	public static int resIdC = 2131375700;
	public static int resIdD = 2131375702;
	public static int resIdE = 2131375703;
	public static int resIdF = 2131375704;
	public static int resIdG = 2131375705;
	public static int resIdH = 2131375706;
	public static int resIdI = 2131375707;
	public static int resIdJ = 2131375708;
	public static int resIdK = 2131375709;
	public static int resIdL = 2131375711;
	public static int resIdM = 2131375778;
	public static int resIdN = 2131375856;
}
