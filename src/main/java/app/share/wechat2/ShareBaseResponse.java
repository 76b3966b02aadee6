/*
 * Declares no members of its own; all its behaviour comes from ShareDispatcher.
 */
package app.share.wechat2;

import app.share.proxy.ShareDispatcher;

public class ShareBaseResponse extends ShareDispatcher {
}
