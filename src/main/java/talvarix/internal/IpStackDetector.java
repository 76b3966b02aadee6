/*
 * Works out whether the device can use IPv4, IPv6, both or neither, and checks whether text is a
 * valid IPv4 or IPv6 address. detectIpStack first scans the addresses of interfaces that are up.
 * When exactly one family shows up, that answer is used; otherwise it probes each family by
 * sending an empty UDP datagram. The result is kept in a static field that getIpStackType returns
 * on later calls.
 */
package talvarix.internal;

import android.annotation.TargetApi;
import android.text.TextUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class IpStackDetector {
	static {
		SdkLoadIndicator_58.trigger();
	}

	public static final int IPV4_ONLY = 1;
	public static final int IPV6_ONLY = 2;
	public static final int BOTH = 3;
	public static final int NONE = 0;

	/**
	 * Holds the last result of detectIpStack; because 0 equals NONE, a device with no usable stack
	 * is detected again on every getIpStackType call.
	 */
	private static int cachedIpStack = 0;

	@TargetApi(9)
	public static int detectIpStack() {
		// Below API level 9 the method returns IPV4_ONLY at once and leaves the cache unchanged.
		if (CompliancePhoneInfoUtil.getBuildVersion() < 9) {
			return 1;
		}

		System.currentTimeMillis();
		int ipStack = NONE;

		boolean hasIPv4Address = false;
		boolean hasIPv6Address = false;
		try {
			for (Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces(); ifaces
					.hasMoreElements();) {
				NetworkInterface iface = ifaces.nextElement();
				if (!iface.isUp())
					continue;
				List<InterfaceAddress> bindings = iface.getInterfaceAddresses();
				if (bindings == null || bindings.size() == 0)
					continue;
				iface.getDisplayName();
				for (int i = 0; i < bindings.size(); i++) {
					InterfaceAddress binding = bindings.get(i);
					InetAddress address = binding.getAddress();
					if (address.isLoopbackAddress())
						continue;
					if (address instanceof Inet4Address) {
						hasIPv4Address = true;
					} else if (address instanceof Inet6Address) {
						// Only global-scope IPv6 counts, so an interface carrying just an fe80::
						// link-local address leaves hasIPv6Address false.
						if (address.isAnyLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress())
							continue;
						hasIPv6Address = true;
					}

				}
			}

			if ((hasIPv4Address && hasIPv6Address) || (!hasIPv4Address && !hasIPv6Address)) {
				boolean IPv4Route = hasIpv4Route();
				boolean IPv6Route = hasIpv6Route();
				if (IPv4Route && IPv6Route) {
					ipStack = BOTH;
				} else if (!IPv4Route) {
					if (!IPv6Route) {
						ipStack = NONE;
					} else {
						ipStack = IPV6_ONLY;
					}
				} else {
					ipStack = IPV4_ONLY;
				}
			} else {
				if (!hasIPv4Address) {
					if (!hasIPv6Address) {
						ipStack = NONE;
					} else {
						ipStack = IPV6_ONLY;
					}
				} else {
					ipStack = IPV4_ONLY;
				}
			}
		} catch (Throwable e) {
			// Any failure while enumerating interfaces or probing yields NONE, and that NONE is
			// what gets cached.
			ipStack = NONE;
		}

		cachedIpStack = ipStack;
		return cachedIpStack;
	}

	public static int getIpStackType() {
		if (cachedIpStack != 0) {
			return cachedIpStack;
		} else {
			return detectIpStack();
		}
	}

	/**
	 * is IPv4 address
	 */
	public static boolean isIpv4Address(String address) {
		if (TextUtils.isEmpty(address)) {
			return false;
		}

		try {
			// 最简单大致的判断
			if (address.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
				String[] strs = address.split("\\.");
				if (strs.length < 4) {
					return false;
				}
				int p1 = Integer.parseInt(strs[0]);
				int p2 = Integer.parseInt(strs[1]);
				int p3 = Integer.parseInt(strs[2]);
				int p4 = Integer.parseInt(strs[3]);
				if (p1 > 255 || p2 > 255 || p3 > 255 || p4 > 255) {
					return false;
				}

				return true;
			}
		} catch (Exception e) {
			// donothing
		}

		return false;
	}

	public static boolean isIpv6Address(String address) {
		if (TextUtils.isEmpty(address)) {
			return false;
		}

		int maxComponents = 8;
		boolean hasSkipped = address.contains("::");
		// 没有唯一的::
		if (hasSkipped && address.indexOf("::") != address.lastIndexOf("::")) {
			return false;
		}

		// 不能以单个的:开头或者结尾
		if ((address.startsWith(":") && !address.startsWith("::")) || address.endsWith(":") && !address.endsWith("::")) {
			return false;
		}

		// String.split drops trailing empty strings: "1::" becomes ["1"] while "::1" becomes ["",
		// "", "1"]. The branch below brings both forms to exactly one empty component for the
		// "::".
		String[] arr = address.split(":");
		if (hasSkipped) {
			List<String> asList = new ArrayList<String>(Arrays.asList(arr));
			
			/*
			 * 正常格式化的地址是这样的： 
			 * 2001:db8:85a3:0:0:8a2e:370:7334 
			 * 1080:0:0:0:8:800:200C:417A
			 * 其中的0不能被省略,否则是:1080::8:800:200C:417A --> 8,
			 * 或者是2001:db8:85a3::8a2e:370:7334，地址不够8个就会有::
			 * 
			 * 根据以上规则，故经过split后，真实长度的最大值只能等于8；
			 */
			if (address.endsWith("::")) {
				// For example, "1::" becomes ["1", ""] here, and "::1" loses one leading empty
				// entry to give ["", "1"].
				asList.add("");
			} else if (address.startsWith("::") && !asList.isEmpty()) {
				asList.remove(0);
			}
			arr = (String[]) asList.toArray(new String[asList.size()]);
		}

		// 前后补齐后，长度如果大于8，直接返回false
		if (arr.length > 8) {
			return false;
		}
		int index = 0;
		int count = 0;
		for (String comp : arr) {
			// 前后两个连续的':'是一个空,故需要跳过一个':'
			if (comp.length() == 0) {
				if (++count > 1) {
					return false;
				}
				index++;
				continue;
			}

			// 后端，可以是IPv4
			if (index++ == arr.length - 1 && comp.contains(".")) {
				if (!isIpv4Address(comp)) {
					return false;
				}
				// 末尾的IPv4占两个分组，故允许的分段数少一个
				maxComponents -= 1;
				count = 0;
				continue;
			}

			if (comp.length() > 4) {// 限制单位空间的长度
				return false;
			}

			try {
				// Base-16 parsing rejects text such as "12g4" through NumberFormatException; a
				// signed value such as "-1" parses but fails the range check.
				int compInt = Integer.parseInt(comp, 16);
				if (compInt < 0 || compInt > 0xFFFF) {
					return false;
				}
				count = 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}

		// Without "::" the count must equal maxComponents exactly; with it, fewer are allowed.
		// Example: "2001:db8::1" gives four components and passes only because "::" is present.
		if (arr.length > maxComponents || (arr.length < maxComponents && !hasSkipped)) {
			return false;
		}

		return true;
	}

	private static boolean hasIpv4Route() {
		try {
			return probeRoute(InetAddress.getByName("8.8.8.8"));
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean hasIpv6Route() {
		try {
			InetAddress addr = InetAddress.getByName("2000::0");
			return probeRoute(addr);
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sends one empty UDP datagram to port 65535 from an unbound socket and waits for no reply. A
	 * successful send counts as a route; any exception means no route. The finally block closes
	 * the socket in every case.
	 */
	private static boolean probeRoute(InetAddress addr) {
		DatagramSocket socket = null;
		try {
			byte[] data = new byte[] {};
			DatagramPacket packet = new DatagramPacket(data, 0, addr, 65535);
			socket = new DatagramSocket(null);
			socket.send(packet);
		} catch (Throwable e) {
			return false;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}

		return true;
	}
}
