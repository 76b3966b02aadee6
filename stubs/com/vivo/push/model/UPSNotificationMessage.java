// Stand-in for the phone-vendor push SDK (com.vivo.push, not served by any registry): no push service, so push is not supported and no registration id is given.
// UPSNotificationMessage: a clicked push notification (none arrives here).
package com.vivo.push.model;

public class UPSNotificationMessage {
}
