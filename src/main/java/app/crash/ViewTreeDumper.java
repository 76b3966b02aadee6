/*
 * Renders a view hierarchy as indented text by recursing through ViewGroups, writing one line per
 * view into a shared StringBuffer.
 */
package app.crash;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;


public class ViewTreeDumper
{	
	/*
	Dumps the view hierarchy, one line per view: an indent for the depth,
	then the class name and the view id in hex, e.g.
	_LinearLayout(7f0f012c)
	|_ViewPager(7f0f012d)
	 |_[VIEW==NULL](no id)
	*/
	public static void dumpViewTree(StringBuffer ret, int n, ViewGroup viewGroup) {
		// A null root appends nothing, while null children still get a placeholder line.
		if (viewGroup == null) {
			return;
		}
		
		appendViewNode(ret, n, viewGroup);
		
        int count = viewGroup.getChildCount();
        for (int idx = 0; idx < count; idx++) {
            View child = viewGroup.getChildAt(idx);
            if (child == null) {
            	appendViewNode(ret, n + 1, null);
            } else if (child instanceof ViewGroup){
            	// Child groups recurse one level deeper and write their own node line first.
            	dumpViewTree(ret, n + 1, (ViewGroup)child);
            } else {
            	appendViewNode(ret, n + 1, child);
            }
        }
	}
	
	/**
	 * Builds n characters ending in "|_": n=3 gives " |_" and n=1 gives "_", while zero or a
	 * negative n gives nothing.
	 */
	private static String indent(int n) {
		StringBuffer builder = new StringBuffer();
		
		for(int i = 0; i < n; i++) {
			if (i == n - 1) {
				builder.append("_");
			} else if (i == n - 2) {
				builder.append("|");
			} else {
				builder.append(" ");
			}
		}
		
		return builder.toString();
	}
	
	public static void appendViewNode(StringBuffer builder, @IntRange(from = Integer.MIN_VALUE) int n, View view) {
		// Each node starts with a line break, so the dump begins with an empty line.
		builder.append("\n");
		builder.append(indent(n));
		if (view == null) {
			builder.append("[VIEW==NULL]");
			builder.append("(no id)");
		} else {
			builder.append(view.getClass().getSimpleName());
			builder.append("(");
			// A view with no id (-1) prints as ffffffff.
			builder.append(Integer.toHexString(view.getId()));
			builder.append(")");
		}
	}
	
}
