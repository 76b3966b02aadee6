package com.zaltatro.ktv.vip.entity;

/**
 * A ktv user's vip info as PlayerBase carries it (not parcelled).
 */
public class UserVipInfo {
}
