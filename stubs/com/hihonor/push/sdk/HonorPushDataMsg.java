// Stand-in for the phone-vendor push SDK (com.hihonor.push.sdk, not served by any registry): no push service, so no device is supported and no token is given.
// HonorPushDataMsg: a pushed data message (none arrives; no member is read by the app).
package com.hihonor.push.sdk;

public class HonorPushDataMsg {
}
