/*
 * Holds a page's position with enabled and locked flags and a sort order starting at 1; the
 * one-argument constructor leaves both flags false.
 */
package com.zaltatro.common.base;

/**
 * page配置
 */
public class PageConfig2 {
	private int position;
	private boolean enabled;
	private boolean locked;
	private int sortOrder = 1;
	
	public PageConfig2(int position) {
		super();
		this.position = position;
	}
	
	public PageConfig2(int position,boolean e, boolean l) {
		super();
		this.position = position;
		enabled = e;
		locked = l;
	}
}
