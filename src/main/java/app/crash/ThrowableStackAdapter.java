/*
 * Builds the stack text and the grouping signature of a crash. adapt appends the tail of the stack
 * trace to the detail as HTML lines and sets the signature from buildSignature, which other
 * adapters also call. buildStackSummary compresses frames into alias:line tokens, using
 * packageAliases to replace the longest matching package prefix with a two-character code.
 */
package app.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.CrashMgr;
import com.zaltatro.crash.adapter.crashedprocess.JCrashedProcessAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ThrowableStackAdapter implements JCrashedProcessAdapter
{

	/**
	 * Pairs of package prefix and code. The static sort orders them by prefix length, and
	 * abbreviatePackage relies on that order.
	 */
	private static final List<Pair<String, String>> packageAliases;
	static {
		packageAliases = new ArrayList<Pair<String, String>>() {
			{
				add(new Pair<String, String>("com.zaltatro", "01"));
				add(new Pair<String, String>("com.zaltatro.android", "02"));
				add(new Pair<String, String>("com.zaltatro.android.netmusic", "03"));
				add(new Pair<String, String>("com.zaltatro.android.priribex", "04"));
				add(new Pair<String, String>("com.zaltatro.android.app", "05"));

				add(new Pair<String, String>("com.zaltatro.fanxing", "06"));

				add(new Pair<String, String>("com.zaltatro.common", "07"));
				add(new Pair<String, String>("com.zaltatro.common.base", "08"));
				add(new Pair<String, String>("com.zaltatro.framework", "09"));

				add(new Pair<String, String>("com.zaltatro.ktv", "0A"));
				add(new Pair<String, String>("com.zaltatro.ktv.android", "0B"));
			}
		};
		
		// shortest prefix first, so the last match below is the longest one
		Collections.sort(packageAliases, new Comparator<Pair<String, String>>() {
			@Override
			public int compare(Pair<String, String> object1, Pair<String, String> object2)
			{
				return object1.first.length() - object2.first.length();
			}
		});
	}
	
	/**
	 * Checks every alias and keeps the last match, which is the longest. For example,
	 * "com.zaltatro.android.app.Foo" matches 01, 02 and 05 and becomes "05.Foo"; unmatched names
	 * are returned unchanged.
	 */
	private static String abbreviatePackage(String className) {
		Pair<String, String> matched = null;
		for (Pair<String, String> unit : packageAliases) {
			if (className.startsWith(unit.first)) {
				matched = unit;
			}
		}
		if (matched != null) {
			return className.replaceAll(matched.first, matched.second);
		} else {
			return className;
		}
	}

	public static String buildStackSummary(Throwable e, int ommitHead, boolean omitNonKugou) {
		StringBuilder builder = new StringBuilder();
		for (Throwable cause = e; cause != null; cause = cause.getCause())  {
			StackTraceElement[] stacks = cause.getStackTrace();
			for (int n = 0; n < stacks.length; n++) {
				if (n >= ommitHead) {
					StackTraceElement stack = stacks[n];
					String className = stack.getClassName();
					if (omitNonKugou && !className.startsWith("com.zaltatro")) {
						continue;
					}
					builder.append(abbreviatePackage(stack.getClassName()));
					builder.append(":");
					builder.append(stack.getLineNumber());
					builder.append("|");
				}
			}
		}

		return builder.toString();
	}

	/**
	 * Called only for the marker class, so the cast matches. Each stack line is cut before its
	 * first "(", so "a.B.c(B.java:3)" becomes "a.B.c|"; without stack lines, the message is
	 * returned.
	 */
	private static String stackStringsOf(Throwable e) {
		app.monitor8.MonitorUploader.CompactStackTrace crashError = (app.monitor8.MonitorUploader.CompactStackTrace) e;
		String[] stacks = crashError.getStackLines();
		if (stacks != null) {
			StringBuilder builder = new StringBuilder();
			for(String stack : stacks) {
				if (stack.contains("(")) {
					builder.append(stack.substring(0, stack.indexOf("(")));
				} else {
					builder.append(stack);
				}
				builder.append("|");
			}
			return builder.toString();
		}

		return e.getMessage();
	}

	public static String buildSignature(Throwable e)
	{
		if (e == null) {
			return "";
		}

		final String CRASHED_FIEL_MARK = "wq.b$b";
		// Throwables of exactly this class get their signature from stackStringsOf instead of from
		// their frames.
		if (e.getClass().getName().equals(CRASHED_FIEL_MARK)) {
			return stackStringsOf(e);
		}

		int detailCount = 0;
		int shortCount = 0;

		int MAX_DETAILS = 5;
		int MAX_SHORT = 8;
		int MIN_DETAIL_HINT = 3;

		// Both signatures start with the outermost throwable's class name, taken before e is moved
		// along the cause chain below.
		String dilutedSig = e.getClass().getName();
		String detailSig = e.getClass().getName();
		List<Throwable> causes = new LinkedList<Throwable>();
		for (; e != null; e = e.getCause()) {
			// Inserting each cause at the head reverses the chain, so the root cause's frames are
			// scanned first.
			causes.add(0, e);
		}
		for (Throwable cause : causes) {
			for (StackTraceElement stack : cause.getStackTrace()) {
				String signature = "|" + stack.getClassName() + "." + stack.getMethodName();
				// Frames whose file name lacks ".java" count as detail frames and carry their line
				// number. The fifth such frame ends the scan and returns detailSig at once.
				if (stack.getFileName() != null && !stack.getFileName().contains(".java")) {
					signature += ":" + stack.getLineNumber();
					detailSig += signature;
					++detailCount;
					if (detailCount >= MAX_DETAILS) {
						return detailSig;
					}
				}

				// The first eight frames of any kind, including detail frames with their line
				// suffix, build the fallback signature.
				if (shortCount < MAX_SHORT) {
					dilutedSig += signature;
					++shortCount;
				}
			}
		}

		// Reached with at most four detail frames: four gives detailSig, while three or fewer give
		// the diluted signature.
		return detailCount > MIN_DETAIL_HINT ? detailSig : dilutedSig;
	}

	@Override
	public void adapt(CrashBean crashBean, Thread thread, Throwable e, Context mContext)
	{
		String detailStack = Log.getStackTraceString(e);
		if (!TextUtils.isEmpty(detailStack))
		{
			// Long traces keep their last 10240 characters; for example, a 15000-character trace
			// keeps characters 4760 onward. Newlines then become <br /> for the HTML report.
			int maxStack = 10 * 1024;
			if (detailStack.length() > maxStack) {
				detailStack = detailStack.substring(detailStack.length() - maxStack);
			}
			detailStack = detailStack.replace("\n", "<br />");
			crashBean.detail.append(detailStack);
		}
		CrashMgr.appendNothing(crashBean.detail);
		crashBean.signature = buildSignature(e);
	}


}
