package com.zaltatro.shortvideo.ccvideo.cc.bean;

/** An item placed on a time flow by its time in seconds (SvpLvOpus.SvpLvItem). */
public interface ITimeFlowBean {

    long getTimeFlowSec();
}
