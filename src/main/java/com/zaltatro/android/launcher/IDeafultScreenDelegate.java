package com.zaltatro.android.launcher;

/** The launcher mode's default screen, bound to the main module by the router. */
public interface IDeafultScreenDelegate {
}
