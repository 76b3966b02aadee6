package com.zaltatro.android.priribex.iInterface;

/** The group (priribex) module's YS entry into the main module, bound by the router. */
public interface IYSKugouDelegate {
}
