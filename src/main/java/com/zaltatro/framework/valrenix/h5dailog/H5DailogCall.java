/*
 * Lets a web dialog report its shown state and teardown.
 */
package com.zaltatro.framework.valrenix.h5dailog;

public interface H5DailogCall {

    public void setDialogShown(boolean shown);

    public void destory();

    public void finish();

}
