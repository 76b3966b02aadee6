package com.zaltatro.common.valrenix.mediastore.entity;

/**
 * The body that the download-coupon service answers when tickets are deducted
 * (DownloadCouponHelper$ObtaNoTicketServices.useTicketsDeduction). No caller reads a field of it.
 */
public class UseDownloadCouponResponse {
}
