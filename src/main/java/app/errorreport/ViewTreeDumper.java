/*
 * Appends a depth-first text dump of a view hierarchy, with each container's children placed
 * between >> and << lines tagged with its hex id.
 */
package app.errorreport;

import android.view.View;
import android.view.ViewGroup;

import app.util.ResourceNames;

public class ViewTreeDumper {
	public static void dumpViewTree(StringBuilder sb, ViewGroup container) {
		if (container == null) {
			return;
		}
		
		final int containerId = container.getId();
		sb.append(String.format(">>:%s\n", Integer.toHexString(containerId)));
		// A child's Name line is written before recursing, so a nested group's block follows its
		// own Name line; null children are skipped.
		for (int i = 0; i < container.getChildCount(); i++) {
			final View child = container.getChildAt(i);
			
			if (child != null) {
				sb.append(String.format("Name:%s Id:%s  res:%s\n", child.getClass()
	                .getName(), Integer.toHexString(child.getId()),
	                ResourceNames.getResourceName(child.getId())));
				
				if (child instanceof ViewGroup) {
					dumpViewTree(sb, (ViewGroup) child);
				}
			}
		}
		
		sb.append(String.format("<<:%s\n", Integer.toHexString(containerId)));
	}
}
