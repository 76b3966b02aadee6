package com.zaltatro.android.monthlyproxy;

/** The carrier (Unicom) traffic package dialogs, bound to the main module by the router. */
public interface IUnicomDialogUtilDelegate {
}
