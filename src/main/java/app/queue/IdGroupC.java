/*
 * Holds twenty-one public static int values under letter-suffixed names. The fields are static but
 * not final, so they are shared mutable class state: a write from any code is seen by every reader
 * that comes after it.
 */
package app.queue;

public final class IdGroupC {
	public static int resIdA = 2131362646;
	public static int resIdB = 2131364714;
	public static int resIdC = 2131366062;
	public static int resIdD = 2131366130;
	public static int resIdE = 2131366151;
	public static int resIdF = 2131366233;
	public static int resIdG = 2131369603;
	public static int resIdH = 2131369731;
	public static int resIdI = 2131372512;
	public static int resIdJ = 2131372517;
	public static int resIdK = 2131373186;
	public static int resIdL = 2131374781;
	public static int resIdM = 2131374782;
	public static int resIdN = 2131375082;
	public static int resIdO = 2131375083;
	public static int resIdP = 2131375084;
	public static int resIdQ = 2131375153;
	public static int resIdR = 2131375165;
	public static int resIdS = 2131375273;
	public static int resIdT = 2131375294;
	public static int resIdU = 2131375630;
}
