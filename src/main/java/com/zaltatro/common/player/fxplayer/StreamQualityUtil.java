/*
 * Monitors link quality to a target IP on a background thread. startPing stores the target and
 * starts CheckRunnable, and that loop wakes roughly every 50 ms. On every 60th tick it reads CPU
 * and memory usage from SystemUtil and reports them through the native rttCallback, together with
 * a round-trip time that is refreshed on every 300th tick by running the system ping and parsing
 * its average. stopPing, reached through release, clears mStart, and the loop exits on its next
 * check.
 */
package com.zaltatro.common.player.fxplayer;

import android.app.ActivityManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamQualityUtil {
	private final String TAG = "FxPlayer/StreamQualityUtil";
	private String mPcIP = null;
	private CheckRunnable mCheckRunnable = null;
	private Thread mThread;

	/**
	 * Loop condition for the worker thread; startPing sets it and stopPing clears it.
	 */
	boolean mStart = false;
	/**
	 * Tick counter advanced once per 50 ms sleep and never reset, so a restarted loop continues
	 * from its old count. Because it starts at 0, the first tick both pings and reports.
	 */
	private int mIndex = 0;

	private ActivityManager mActivityManager = null;

	public long mNativeContext;

	public StreamQualityUtil() {
	}

	public class CheckRunnable implements Runnable {
		public void run() {
			// Starts at -1 and is reused between the 15-second refreshes, so the 3-second reports
			// in between carry the last measured round-trip time.
			int rttAvg = -1;

			while (mStart) {
				// 60 ticks × 50 ms = 3000 ms and 300 ticks = 15000 ms, but the sleep does not
				// count work time, so a slow ping stretches the real interval.
				if (mIndex % 60 == 0) // 每3秒执行一次
				{
					if (mIndex % 300 == 0) // 每15秒执行一次
					{
						// One echo with a 2-second deadline, which blocks the loop for up to that
						// long.
						rttAvg = getAvgRTT(1, 2); // ping超时2s
					}
					double cpuRate = SystemUtil.getInstance().getCPURate();
					double systemRate = SystemUtil.getInstance().getSystemMemoryUsage();

					rttCallback(rttAvg, cpuRate, systemRate);
				}

				mIndex++;

				try {
					Thread.sleep(50); // 延时50ms
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void release() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580254377623092L).isSupported) {
			return;
		}
		stopPing();
	}

	public static int getProtocalVer() {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy0Arg(null, 580250082655795L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		return 2;
	}

	private String createSimplePingCommand(int cnt, int timeout, String destination) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy3Arg(cnt, timeout, destination, this, 580271557492784L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		return "/system/bin/ping -c " + cnt + " -w " + timeout + " " + destination;
	}

	private int getAvgRTT(int cnt, int timeout) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy2Arg(cnt, timeout, this, 580267262524983L);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		int avgRTT = -1;

		if (mPcIP != "" && !mPcIP.equals("0.0.0.0") && mPcIP != null) {
			String destination = mPcIP;
			String command = createSimplePingCommand(cnt, timeout, destination);
			String cmdRet = ping(command);

			if (cmdRet != null) {
				try {
					// 跳过 "min/avg/max/mdev = "
					String key = "min/avg/max/mdev";
					int startIndex = cmdRet.indexOf(key);
					// Skips the key plus its " = " (3 characters) to reach the values. A tail of
					// "12.1/15.6/20.3/2.1 ms" splits on "/", items[1] is "15.6", and Math.round
					// gives 16.
					cmdRet = cmdRet.substring(startIndex + key.length() + 3);

					String[] items = cmdRet.split("/");
					if (items.length > 1) {
						avgRTT = (int) Math.round(Float.valueOf(items[1]));
						return avgRTT;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		return avgRTT;
	}

	/**
	 * Runs the command and joins its standard output lines, each followed by "\n". It returns null
	 * on an IOException and destroys the process in every case.
	 */
	private String ping(String command) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(command, this, 580275852460081L);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		Process process = null;
		String results = null;
		try {
			process = Runtime.getRuntime().exec(command);
			InputStream ins = process.getInputStream();

			InputStreamReader inputStreamReader = new InputStreamReader(ins);
			BufferedReader streamReader = new BufferedReader(inputStreamReader);

			StringBuilder output = new StringBuilder();
			String line = "";
			while ((line = streamReader.readLine()) != null) {
				output.append(line).append("\n");
			}

			streamReader.close();
			ins.close();
			results = output.toString();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return results;
	}

	private boolean pingIpAddress(String ipAddress) {
		if (SwordSwitches.switches6 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(ipAddress, this, 580262967557686L);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		try {
			// -w is ping's deadline in seconds, so this waits up to 100 s; the result is true only
			// for exit status 0, and an I/O error or an interruption yields false.
			Process p = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 100 " + ipAddress);
			int status = p.waitFor();
			if (status == 0) {
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return false;
	}

	public void startPing(byte[] ip) {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(ip, this, 580245787688498L).isSupported) {
			return;
		}
		// The bytes are decoded with the platform default charset. Each call starts a new thread
		// and replaces mCheckRunnable and mThread without stopping an earlier worker.
		mPcIP = new String(ip);

		mStart = true;
		mCheckRunnable = new CheckRunnable();

		mThread = new Thread(mCheckRunnable);
		mThread.start();
	}

	private void stopPing() {
		if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 580258672590389L).isSupported) {
			return;
		}
		// Only clears the flag without joining, so the worker finishes its current tick and sleep
		// before exiting.
		mStart = false;
	}

	/**
	 * Native code receives the average RTT in ms (-1 if unknown), the CPU rate and the system
	 * memory usage.
	 */
	private native void rttCallback(int rttL0, double cpuRate, double memoryUsage);

}
