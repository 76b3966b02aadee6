package com.zaltatro.ktv.android.oblerex.looplive.entity;

/**
 * How many room-creation tickets the user has got.
 */
public class QueryTicketRet {
    public int got_amount;
}
