/*
 * Empty final class that declares no fields or methods.
 */
package com.zaltatro.android.app.miniapp;

public final class MiniAppConstants {}
