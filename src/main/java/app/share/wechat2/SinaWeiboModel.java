/*
 * An empty class with no fields or methods.
 */
package app.share.wechat2;

public class SinaWeiboModel {
}
