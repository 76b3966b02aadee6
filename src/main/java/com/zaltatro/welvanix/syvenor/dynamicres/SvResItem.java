package com.zaltatro.welvanix.syvenor.dynamicres;

/**
 * One dynamic resource package of the short-video module, as the resource config lists it (read
 * with Gson, keyed by resource name): where to download it (url), its checksum (digest) and
 * version. resName and localPath (the folder it is unzipped to) are filled in locally.
 */
public class SvResItem {
    public String url;
    public String digest;
    public int version;
    public String resName;
    public String localPath;
}
