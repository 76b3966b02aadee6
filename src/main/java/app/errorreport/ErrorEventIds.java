/*
 * Holds two shared, mutable static integer event ids for error reports.
 */
package app.errorreport;

public class ErrorEventIds {
	public static int eidLyricInfo = 1000181;
	public static int eidLibrary = 1200004;
}
