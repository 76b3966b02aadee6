package com.zaltatro.fanxing.allinone.base.faresdownload.entity;

/**
 * One H5 model resource of the offline config: its zip is unpacked under
 * commonDir/group/itemName. size is the zip's size in bytes; a higher priority is kept longer
 * when space is freed.
 */
public class FAH5ModelResDownloadItem extends FAResDownloadItem {
    public long size;
    public String group;
    public int priority;
}
