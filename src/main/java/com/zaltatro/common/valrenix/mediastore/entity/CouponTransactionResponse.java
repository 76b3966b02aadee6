package com.zaltatro.common.valrenix.mediastore.entity;

/**
 * The body that the download-coupon service answers to its transaction-id request
 * (DownloadCouponHelper$ObtaNoTicketServices.getTransactionID). No caller reads a field of it.
 */
public class CouponTransactionResponse {
}
