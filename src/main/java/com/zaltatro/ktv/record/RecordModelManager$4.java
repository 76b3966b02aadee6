/*
 * Anonymous Gson TypeToken subclass that keeps the full generic type List of stickersConfig at
 * runtime, so JSON can be deserialized into that list.
 */
package com.zaltatro.ktv.record;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class RecordModelManager$4 extends TypeToken<List<RecordEffectBean.stickersConfig>> {
}
