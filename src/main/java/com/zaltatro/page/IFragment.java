package com.zaltatro.page;

/**
 * A page of the app's page framework, as page-level observers (app.cpu.CpuThreadObserver) take it:
 * they tell pages apart by the object's own identity (hashCode) and call nothing on it.
 */
public interface IFragment {
}
