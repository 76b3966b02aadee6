/*
 * Interface declaring no methods; implementing it adds no obligations.
 */
package com.zaltatro.framework.mymusic.cloudtool;

public interface CloudBindIotListThread$BindIotListCallBack {
}
