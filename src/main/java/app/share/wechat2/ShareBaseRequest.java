/*
 * Declares no members of its own; all its behaviour comes from ShareLauncher.
 */
package app.share.wechat2;

import app.share.proxy.ShareLauncher;

public class ShareBaseRequest extends ShareLauncher {
}
