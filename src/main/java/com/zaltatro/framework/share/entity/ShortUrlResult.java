package com.zaltatro.framework.share.entity;

/**
 * What a running-mode share carries: the shared image (its local path, in message), the short url
 * made for it and the image's sizes as the WeChat image share takes them.
 */
public class ShortUrlResult {
    public String message;
    public String shortUrl;
    public Object sizes;
}
