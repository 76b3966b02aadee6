/*
 * Reports network bytes for this app's uid. A lazily built singleton looks up TrafficStats
 * getUidRxBytes and getUidTxBytes by reflection at construction and records which were found.
 * getTotalBytes takes received bytes from TrafficStats, or from /proc/uid_stat files when that
 * method is missing, then adds sent bytes if available. getCurrentTime supplies wall-clock time to
 * the TrafficRecorder base. Every method except the constructor first asks SwordProxy when
 * SwordSwitches.switches5 is set and returns its result if supported.
 */
package app.network8;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import traffic.TrafficRecorder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class TrafficMonitor extends TrafficRecorder
{
  /**
   * Volatile, and written only inside the synchronized getInstance.
   */
  private static volatile TrafficMonitor instance = null;
  /**
   * Captured once per instance and used for both the reflective calls and the /proc paths.
   */
  private int uid = android.os.Process.myUid();
  private Class<?> trafficStatsClass = null;
  private boolean txAvailable;
  private Method getRxMethod;
  private Method getTxMethod;
  private boolean rxAvailable = false;

  private TrafficMonitor() {
    this.txAvailable = false;

    try
    {
      this.trafficStatsClass = Class.forName("android.net.TrafficStats");
      // Each signature describes a single int parameter, the uid.
      Class[] localClass1 = new Class[1];
      localClass1[0] = Integer.TYPE;
      Class[] localClass2 = new Class[1];
      localClass2[0] = Integer.TYPE;
      this.getRxMethod = this.trafficStatsClass.getMethod("getUidRxBytes", localClass1);
      this.getTxMethod = this.trafficStatsClass.getMethod("getUidTxBytes", localClass2);
    }
    catch (Exception localException)
    {
      // TrafficStats unavailable; the flags below stay off for missing methods
    }
    // A flag is set only if both the class and that method were found; any lookup failure leaves
    // the later methods null.
    if ((this.trafficStatsClass != null) && (this.getRxMethod != null))
      this.rxAvailable = true;
    else
      this.rxAvailable = false;
    if ((this.trafficStatsClass != null) && (this.getTxMethod != null))
      this.txAvailable = true;
    else
      this.txAvailable = false;
    if (DebugLog.anyLogEnabled)
      DebugLog.logDebugPair("robin", "acme uid = " + this.uid);
  }

  public static synchronized TrafficMonitor getInstance() {

    if(SwordSwitches.switches5 != null) {
      // Static context, so the hook receives a null receiver.
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null,489295560409130L);
      if(proxyResult.isSupported) {
        return (TrafficMonitor) proxyResult.result;
      }
    }

    if (instance == null)
    {
      instance = new TrafficMonitor();
    }
    return instance;
  }
  
  private long readRxBytesFromProc()
  {

    if(SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,489304150343724L);
      if(proxyResult.isSupported) {
        return ((Long) proxyResult.result).longValue();
      }
    }

    // Each counter starts at -1, meaning unknown.
    long rxBytes = -1L;
    long rxtcp_rcv = -1L;
    long rxudp_rcv = -1L;
    // Per-uid kernel counter files, each expected to hold a single number on its first line.
    String tcp_rcv = "/proc/uid_stat/" + this.uid + "/" + "tcp_rcv";
    String udp_rcv = "/proc/uid_stat/" + this.uid + "/" + "udp_rcv";
    File tcpfile = new PathFile(tcp_rcv);
    File udpfile = new PathFile(udp_rcv);

    if (!tcpfile.exists())
    {
      rxtcp_rcv = -1L;
    } else
    {
      BufferedReader localBufferedReader = null;
      try {
        // A 10-char buffer suffices for one numeric line; a non-numeric line throws
        // NumberFormatException, which these catches do not handle.
        localBufferedReader = new BufferedReader(new FileReader(tcpfile), 10);
        String str = localBufferedReader.readLine();
        long l1 = -1L;
        if (str != null)
        {
          l1 = Long.valueOf(str).longValue();
        }
        rxtcp_rcv = l1;
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
          DebugLog.reportException(localFileNotFoundException);
      }
      catch (IOException localIOException)
      {
          DebugLog.reportException(localIOException);
      }
      finally
      {
        if (localBufferedReader != null) {
            try {
                localBufferedReader.close();
            }catch (IOException localIOException){
                DebugLog.reportException(localIOException);
            }
        }
      }
    }
    if (!udpfile.exists())
    {
        rxudp_rcv = -1L;
    }
    else
    {
      BufferedReader localBufferedReader = null;
      try {
        localBufferedReader = new BufferedReader(new FileReader(udpfile), 10);
        String str2 = localBufferedReader.readLine();
        long l1 = -1L;
        if (str2 != null) {
            l1 = Long.valueOf(str2).longValue();
        }
        rxudp_rcv = l1;
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
          DebugLog.reportException(localFileNotFoundException);
      }
      catch (IOException localIOException)
      {
          DebugLog.reportException(localIOException);
      }
      finally
      {
        if (localBufferedReader != null) {
            try {
                localBufferedReader.close();
            } catch (IOException localIOException){
                DebugLog.reportException(localIOException);
            }
        }
      }
    }
    // A missing file contributes -1: tcp 5000 with udp missing gives 4999, and both missing gives
    // -2.
    rxBytes = rxtcp_rcv + rxudp_rcv;
    // Any non-positive sum is reported as -1.
    rxBytes = rxBytes <= 0 ? -1 : rxBytes;

    if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("unicom", "getRxBytes = " + rxBytes + " uid = " + this.uid);
    }

    return rxBytes;
  }
  
  /**
   * Overrides TrafficRecorder to supply wall-clock milliseconds.
   */
  @Override
  public long getCurrentTime() {

    if(SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,489308445311021L);
      if(proxyResult.isSupported) {
        return ((Long) proxyResult.result).longValue();
      }
    }

    return System.currentTimeMillis();
  }
  
  public long getTotalBytes() {

    if(SwordSwitches.switches5 != null) {
      SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,489299855376427L);
      if(proxyResult.isSupported) {
        return ((Long) proxyResult.result).longValue();
      }
    }

    // Value returned when the total ends up negative.
    long rxBytes = 0L;
    Long local = 0L;

    try {

      if(this.rxAvailable) {
        // For a static method invoke ignores the receiver, so passing the class object is
        // harmless.
        local = (Long) this.getRxMethod.invoke(this.trafficStatsClass, new Object[] { Integer.valueOf(this.uid) });

        if ((DebugLog.anyLogEnabled)) {
          DebugLog.logDebugPair("robin", "getUidRxBytes " + local);
        }

      } else {
        // Falls back to /proc counters, which may yield -1.
        local = Long.valueOf(readRxBytesFromProc());
      }
        if(this.txAvailable) {
          // Sent bytes are added even when received bytes came from /proc, so a -1 shifts the
          // total by one.
          local = local + (Long) this.getTxMethod.invoke(this.trafficStatsClass, new Object[] { Integer.valueOf(this.uid) });
        }
      if ((DebugLog.anyLogEnabled)) {
          DebugLog.logDebugPair("robin", "all: " + local);
        }
    }
    catch (Exception localException) {
    }
    // Negative totals map to 0; for example, /proc gives -1 and no tx is available, so the result
    // is 0.
    return local.longValue() >= 0 ? local.longValue() : rxBytes;
  }
}
