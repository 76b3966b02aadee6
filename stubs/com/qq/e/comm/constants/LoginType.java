// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// LoginType: named by the app's imports only (no member is called).
package com.qq.e.comm.constants;

public class LoginType {
}
