package com.zaltatro.android.launcher;

/** The launcher mode (the app as a home screen), bound to the main module by the router. */
public interface ILauncher {
}
