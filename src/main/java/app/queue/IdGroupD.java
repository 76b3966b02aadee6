/*
 * Holds three public static int values that any code can read or reassign.
 */
package app.queue;

public final class IdGroupD {
	public static int resIdA = 2131559684;
	public static int resIdB = 2131559685;
	public static int resIdC = 2131559686;
}
