package com.zaltatro.shortvideo.dynamicres;

/**
 * A short-video dynamic resource package: where to fetch its zip, the digest it must match, and
 * the directory it unpacks to (with a ".ver" file holding version).
 */
public class SvDynamicResItem {
    public String resName;
    public String url;
    public String digest;
    public String localPath;
    public int version;
}
