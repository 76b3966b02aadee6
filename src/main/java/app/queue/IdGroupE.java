/*
 * Holds fourteen public static int values under letter-suffixed names. They are static and not
 * final, so reassigning one changes it for all code that reads it afterwards.
 */
package app.queue;

public final class IdGroupE {
	public static int resIdA = 2131757390;
	public static int resIdB = 2131757391;
	public static int resIdC = 2131757409;
	public static int resIdD = 2131757411;
	public static int resIdE = 2131757412;
	public static int resIdF = 2131757413;
	public static int resIdG = 2131757414;
	public static int resIdH = 2131757415;
	public static int resIdI = 2131757416;
	public static int resIdJ = 2131757417;
	public static int resIdK = 2131757418;
	public static int resIdL = 2131757419;
	public static int resIdM = 2131757420;
	public static int resIdN = 2131757706;
}
