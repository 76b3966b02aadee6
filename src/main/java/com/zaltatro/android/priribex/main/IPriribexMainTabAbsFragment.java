package com.zaltatro.android.priribex.main;

/**
 * Has no members. It is the parameter type of IPriribexMergeUtilsDel.merge.
 */
public interface IPriribexMainTabAbsFragment {
}
