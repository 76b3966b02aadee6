package com.zaltatro.ktv.android.oblerex.entity;

/**
 * The room (oblerex) config the app holds: the last one ObleRexConfigHelper loaded (null before
 * any load), and the ticket a room creation asks for.
 */
public class KTVConfigure {

    /** The ticket id sent when asking for a create-room ticket. */
    public static final int KTV_OBLEREX_CREATE_ROOM_TICKET_ID = 1;

    public static ObleRexConfig obleRexConfig;
}
