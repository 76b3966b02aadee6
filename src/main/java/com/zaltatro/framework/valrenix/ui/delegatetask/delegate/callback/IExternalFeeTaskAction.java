/*
 * Declares list hooks for a fee task: filtering items, merging local holders with network
 * FeeGoods, converting single goods, slicing by tab page and turning holders into FeeGoodsItem
 * records. Further methods cover the prepare, release, finish and reset phases, and take options,
 * a mode, a ratio, and an APM config together with a single-song count.
 */
package com.zaltatro.framework.valrenix.ui.delegatetask.delegate.callback;

import java.util.List;

import app.task2.LoadableHolder;

import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;

import netapm.NetApmData;

public interface IExternalFeeTaskAction {

    List<LoadableHolder<?>> filterItems(List<LoadableHolder<?>> list);

    List<LoadableHolder<?>> mergeItems(List<LoadableHolder<?>> localPlayUris, List<FeeGoods> networkPlayUriPo);

    FeeGoods convertItem(FeeGoods goods);


    void onPrepare();

    List<LoadableHolder<?>> sliceItems(List<LoadableHolder<?>> items, int tabPage);

    void onRelease();

    int getTaskType();

    List<FeeGoodsItem> buildRecords(List<LoadableHolder<?>> list);

    void onFinish();

    void setOptions(MediaStoreResult options);

    void setMode(int mode);

    void reset();

    void setRatio(float ratio);

    void applyConfig(NetApmData netApmData, int singleSongCount);
}
