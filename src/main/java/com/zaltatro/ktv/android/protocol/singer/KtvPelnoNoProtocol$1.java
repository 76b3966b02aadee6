package com.zaltatro.ktv.android.protocol.singer;

import com.google.gson.reflect.TypeToken;
import com.zaltatro.dto.sing.singer.KtvPelnoNoResBySongId;

import java.util.List;

/**
 * The anonymous subclass keeps the List element type at runtime, so Gson can parse a JSON array
 * into KtvPelnoNoResBySongId items.
 */
class KtvPelnoNoProtocol$1 extends TypeToken<List<KtvPelnoNoResBySongId>> {}
