/*
 * Holds a download's P2P figures as read-only fields and offers two factories, each filling a
 * small subset of them. fromHttp describes an HTTP-only transfer, copying block counts and speed
 * from an HTTPStatistics when one is given. create describes a transfer from a comma-separated
 * peer-count string. Any field a factory does not set stays 0 or false, so a reader cannot tell an
 * unset figure from a real zero. p2pPlatform is the only field with a setter.
 */
package com.zaltatro.common.filemanager.downloadengine.entity;

/** What the download engine reports of a P2P download: sources, blocks, punches, speeds. */
public class P2PStatistics {
    private int all6b;
    private int allBlocks;
    private int avgP2P;
    private int avgP2S;
    private int avgP2SP;
    private int avgSrc;
    private int block6DownPtr;
    private int block6LagDupPtr;
    private int block6LagPtr;
    private int block6MainDownPtr;
    private int blockDownPtr;
    private int blockLagDupPtr;
    private int blockLagPtr;
    private int blockMainDownPtr;
    private int callMeNum;
    private int callMeTime;
    private int cdn6b;
    private int cdnBlocks;
    private int cdnCount;
    private int cdnValidBlocks;
    private int cdnValidBlocks6;
    private int cnum;
    private int ctime;
    /**
     * Set only by fromHttp; create leaves it at 0.
     */
    private int downType;
    private int exSrcNum;
    private boolean extraFlag;
    private int inSrcNum;
    private int mb6b;
    private int mbBlocks;
    private int mbConnSrc;
    private int mbValidSrc;
    private int mobileDupLan;
    private int mobileFailLan;
    private int mobileLan;
    private int mobileValidBlocks;
    private int mobileValidBlocks6;
    private int p2p;
    private int p2pSource;
    private int p2pState;
    private int pc6b;
    private int pcBlocks;
    private int pcConnSrc;
    private int pcDupLan;
    private int pcFailLan;
    private int pcLan;
    private int pcValidBlocks;
    private int pcValidBlocks6;
    private int pcValidSrc;
    private int pcdn6b;
    private int pcdnBlocks;
    /**
     * peerCount, serverCount and cdnCount are the three counts create parses from its string;
     * fromHttp leaves them at 0.
     */
    private int peerCount;
    private int perDuplicate;
    private int perP2P;
    private int perP2PDown;
    private int perValidInSrc;
    private int perValidSrc;
    private int punchDupPtr;
    private int punchFailPtr;
    private int punchPtr;
    private int punchStatus;
    private int seaFileCount;
    private int seaFileTimeoutCount;
    private int serverCount;
    private int snum;
    /**
     * Holds a time in milliseconds in both factories: fromHttp copies usedTime into it and create
     * narrows elapsedTime into it.
     */
    private int stime;
    private int totalValidBlocks;
    private int totalValidBlocks6;
    /**
     * speed, downloadSize and downloadedBytes are the only long counters; every other number here
     * is an int.
     */
    private long speed;
    private long downloadSize;
    private long downloadedBytes;
    private int p2pPlatform;

    public int getAll6b() {
        return all6b;
    }

    public int getAllBlocks() {
        return allBlocks;
    }

    public int getAvgP2P() {
        return avgP2P;
    }

    public int getAvgP2S() {
        return avgP2S;
    }

    public int getAvgP2SP() {
        return avgP2SP;
    }

    public int getAvgSrc() {
        return avgSrc;
    }

    public int getBlock6DownPtr() {
        return block6DownPtr;
    }

    public int getBlock6LagDupPtr() {
        return block6LagDupPtr;
    }

    public int getBlock6LagPtr() {
        return block6LagPtr;
    }

    public int getBlock6MainDownPtr() {
        return block6MainDownPtr;
    }

    public int getBlockDownPtr() {
        return blockDownPtr;
    }

    public int getBlockLagDupPtr() {
        return blockLagDupPtr;
    }

    public int getBlockLagPtr() {
        return blockLagPtr;
    }

    public int getBlockMainDownPtr() {
        return blockMainDownPtr;
    }

    public int getCallMeNum() {
        return callMeNum;
    }

    public int getCallMeTime() {
        return callMeTime;
    }

    public int getCdn6b() {
        return cdn6b;
    }

    public int getCdnBlocks() {
        return cdnBlocks;
    }

    public int getCdnCount() {
        return cdnCount;
    }

    public int getCdnValidBlocks() {
        return cdnValidBlocks;
    }

    public int getCdnValidBlocks6() {
        return cdnValidBlocks6;
    }

    public int getCnum() {
        return cnum;
    }

    public int getCtime() {
        return ctime;
    }

    public int getDownType() {
        return downType;
    }

    public int getExSrcNum() {
        return exSrcNum;
    }

    public boolean getExtraFlag() {
        return extraFlag;
    }

    public int getInSrcNum() {
        return inSrcNum;
    }

    public int getMb6b() {
        return mb6b;
    }

    public int getMbBlocks() {
        return mbBlocks;
    }

    public int getMbConnSrc() {
        return mbConnSrc;
    }

    public int getMbValidSrc() {
        return mbValidSrc;
    }

    public int getMobileDupLan() {
        return mobileDupLan;
    }

    public int getMobileFailLan() {
        return mobileFailLan;
    }

    public int getMobileLan() {
        return mobileLan;
    }

    public int getMobileValidBlocks() {
        return mobileValidBlocks;
    }

    public int getMobileValidBlocks6() {
        return mobileValidBlocks6;
    }

    public int getP2p() {
        return p2p;
    }

    public int getP2pSource() {
        return p2pSource;
    }

    public int getP2pState() {
        return p2pState;
    }

    public int getPc6b() {
        return pc6b;
    }

    public int getPcBlocks() {
        return pcBlocks;
    }

    public int getPcConnSrc() {
        return pcConnSrc;
    }

    public int getPcDupLan() {
        return pcDupLan;
    }

    public int getPcFailLan() {
        return pcFailLan;
    }

    public int getPcLan() {
        return pcLan;
    }

    public int getPcValidBlocks() {
        return pcValidBlocks;
    }

    public int getPcValidBlocks6() {
        return pcValidBlocks6;
    }

    public int getPcValidSrc() {
        return pcValidSrc;
    }

    public int getPcdn6b() {
        return pcdn6b;
    }

    public int getPcdnBlocks() {
        return pcdnBlocks;
    }

    public int getPeerCount() {
        return peerCount;
    }

    public int getPerDuplicate() {
        return perDuplicate;
    }

    public int getPerP2P() {
        return perP2P;
    }

    public int getPerP2PDown() {
        return perP2PDown;
    }

    public int getPerValidInSrc() {
        return perValidInSrc;
    }

    public int getPerValidSrc() {
        return perValidSrc;
    }

    public int getPunchDupPtr() {
        return punchDupPtr;
    }

    public int getPunchFailPtr() {
        return punchFailPtr;
    }

    public int getPunchPtr() {
        return punchPtr;
    }

    public int getPunchStatus() {
        return punchStatus;
    }

    public int getSeaFileCount() {
        return seaFileCount;
    }

    public int getSeaFileTimeoutCount() {
        return seaFileTimeoutCount;
    }

    public int getServerCount() {
        return serverCount;
    }

    public int getSnum() {
        return snum;
    }

    public int getStime() {
        return stime;
    }

    public int getTotalValidBlocks() {
        return totalValidBlocks;
    }

    public int getTotalValidBlocks6() {
        return totalValidBlocks6;
    }

    public long getSpeed() {
        return speed;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getP2pPlatform() {
        return p2pPlatform;
    }

    public void setP2pPlatform(int p2pPlatform) {
        this.p2pPlatform = p2pPlatform;
    }

    public boolean hasP2pPlatform() {
        // Only a strictly positive value counts as present, so both the default 0 and negative
        // values read as no platform.
        return p2pPlatform > 0;
    }

    /** Statistics of a download that went over HTTP only: its type, time (ms), bytes and speed. */
    public static P2PStatistics fromHttp(int downType, int usedTime, long downloadedBytes, HTTPStatistics http) {
        P2PStatistics s = new P2PStatistics();
        s.downType = downType;
        s.stime = usedTime;
        s.downloadedBytes = downloadedBytes;
        // Without HTTP statistics, the total size is taken to be the bytes actually downloaded.
        s.downloadSize = http != null ? http.getDownloadSize() : downloadedBytes;
        // Without HTTP statistics, speed is bytes per second derived from the time in ms:
        // 2,000,000 bytes over 4000 ms gives 2,000,000 × 1000 / 4000 = 500,000. The 1000L makes
        // the product a long, so large byte counts do not wrap an int. A usedTime of 0 or less
        // yields 0 instead of dividing by zero.
        s.speed = http != null ? http.getSpeed() : (usedTime > 0 ? downloadedBytes * 1000L / usedTime : 0L);
        // Block counters fall back to 0 without HTTP statistics, so the sums below are then 0 as
        // well.
        s.cdnBlocks = http != null ? http.getCdnBlocks() : 0;
        s.cdn6b = http != null ? http.getCdn6b() : 0;
        s.pcdnBlocks = http != null ? http.getPcdnBlocks() : 0;
        s.pcdn6b = http != null ? http.getPcdn6b() : 0;
        // Totals are the CDN count plus the PCDN count: 5 CDN blocks and 3 PCDN blocks give
        // allBlocks 8. all6b adds the two counters ending in 6 the same way.
        s.allBlocks = s.cdnBlocks + s.pcdnBlocks;
        s.all6b = s.cdn6b + s.pcdn6b;
        return s;
    }

    /** Statistics built from the engine's peer counts ("peers,servers,cdns"), average speed, bytes and time (ms). */
    public static P2PStatistics create(String peerStats, int avgSpeed, long downloadedBytes, long elapsedTime) {
        P2PStatistics s = new P2PStatistics();
        // A null string leaves all three counts at 0.
        if (peerStats != null) {
            // String.split drops trailing empty parts, so "4,2," yields two parts and cdnCount
            // stays 0. "4,2,1" gives peerCount 4, serverCount 2 and cdnCount 1.
            String[] parts = peerStats.split(",");
            // A missing or unparsable part counts as 0, so "4,x,1" gives peerCount 4, serverCount
            // 0 and cdnCount 1. Parts past the third are ignored.
            s.peerCount = parts.length > 0 ? parseInt(parts[0]) : 0;
            s.serverCount = parts.length > 1 ? parseInt(parts[1]) : 0;
            s.cdnCount = parts.length > 2 ? parseInt(parts[2]) : 0;
        }
        // The int average speed widens to long without loss.
        s.speed = avgSpeed;
        s.downloadedBytes = downloadedBytes;
        // No separate total is known here, so the size is set equal to the bytes received.
        s.downloadSize = downloadedBytes;
        // The cast keeps only the low 32 bits, so an elapsed time above Integer.MAX_VALUE ms does
        // not fit in stime.
        s.stime = (int) elapsedTime;
        return s;
    }

    private static int parseInt(String s) {
        try {
            // Trims spaces first, so " 3 " parses as 3. An empty part, as from "4,,1", throws
            // NumberFormatException and becomes 0. Parts come from split, so the argument is never
            // null here.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Prints only nine fields; the block, punch, source and percentage counters other than
        // perP2P are left out.
        return "P2PStatistics{downType=" + downType + ", p2pState=" + p2pState + ", peerCount=" + peerCount
                + ", serverCount=" + serverCount + ", cdnCount=" + cdnCount + ", speed=" + speed
                + ", downloadSize=" + downloadSize + ", downloadedBytes=" + downloadedBytes + ", perP2P=" + perP2P + "}";
    }

}
