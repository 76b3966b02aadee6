/*
 * Response holder with an error code, error text, status and an OpusInfo list. The private
 * no-argument constructor leaves creation to reflection-based parsing.
 */
package com.zaltatro.android.msgcenter.protocol;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.entity.OpusInfo;

import java.util.List;

class MusicVideoDetailProtocol$MusicVideoDetailResult implements PtcBaseEntity {

        int errcode;
        String error;
        int status;
        List<OpusInfo> data;

        private MusicVideoDetailProtocol$MusicVideoDetailResult() {
        }
    }
