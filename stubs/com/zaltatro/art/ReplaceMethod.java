package com.zaltatro.art;

/**
 * Stand-in for the hot-fix engine's method description (com.zaltatro.art, see LibART): the method
 * to replace, by its runtime and unminified class/method names, JNI signature, whether it is
 * static, and an extra id handed back to the entry callback. Plain fields, as SwordTestFragment
 * fills them.
 */
public class ReplaceMethod {
    public String className;
    public String noneMinifyClassName;
    public String methodName;
    public String noneMinifyMethodName;
    public String methodSignature;
    public boolean staticMethod;
    public int mExtraID;
}
