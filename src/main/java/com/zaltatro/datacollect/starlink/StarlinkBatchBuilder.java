/*
 * Turns a list of cached records into a StarlinkBatch for sending. The configured bizId decides
 * which protobuf message family is built. Each matching record's Base64 data is decoded, parsed
 * into one action and appended to a reused builder, and the whole collection is serialized into a
 * single CsccEntity. The original record list travels with the batch unchanged.
 */
package com.zaltatro.datacollect.starlink;

import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.datacollect.DataCollectConfig;
import com.zaltatro.datacollect.base.SenderAdapter;
import com.zaltatro.datacollect.base.cache.CacheRecord;
import com.zaltatro.common.statistics.cscc.entity.CsccEntity;
import com.zaltatro.protobuf.bean.NewMobileActionVo;
import com.zaltatro.protobuf.bean.NewMobileEvent;
import com.zaltatro.protobuf.bean.PuluMobileActionVo;
import com.zaltatro.protobuf.bean.PuluMobileEvent;

import java.util.ArrayList;
import java.util.List;

import logger.Logger2;

public class StarlinkBatchBuilder implements SenderAdapter<StarlinkBatch> {
    /**
     * Both builders live on the instance and are cleared at the start of each build, so one
     * instance builds one batch at a time.
     */
    NewMobileActionVo.NewMobileActions.Builder newActionsBuilder = NewMobileActionVo.NewMobileActions.newBuilder();
    PuluMobileActionVo.PuluMobileActions.Builder puluActionsBuilder = PuluMobileActionVo.PuluMobileActions.newBuilder();

    @Override
    public StarlinkBatch toBatch(List<CacheRecord> entities) {

        // The batch carries every input record, including those that produced no action.
        ArrayList<CsccEntity> csccEntities = buildBatch(entities);
        return new StarlinkBatch(entities, csccEntities);
    }

    private ArrayList<CsccEntity> buildBatch(List<CacheRecord> entities) {
        ArrayList<CsccEntity> csccEntityList = new ArrayList<>();
        com.google.protobuf.a_2 actions = null;
        // A bizId matching neither product leaves actions null, which gives an empty entity list.
        // A matching bizId with no usable records still yields one entity that holds an empty
        // message.
        if (DataCollectConfig.bizId == StarlinkProduct.CYLEVEL.getBizId()) {
            actions = buildCylevelActions(entities);
        } else if (DataCollectConfig.bizId == StarlinkProduct.PULU.getBizId()) {
            actions = buildPuluActions(entities);
        }
        if (actions != null) {
            byte[] bytes = actions.toByteArray();
            csccEntityList.add(new CsccEntity(DataCollectConfig.bizId, bytes, 1));
        }
        return csccEntityList;
    }

    private static byte[] decodeData(CacheRecord entity) {
        String data = entity.getData();
        // Null or empty data returns null, which both build loops treat as "skip this record".
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return bytes;
    }

    /**
     * 把缓存的byte转换为protobuf对象。基于NewMobileAction实现。
     */
    public NewMobileActionVo.NewMobileActions buildCylevelActions(List<CacheRecord> mobileDatasList) {
        // clear() drops any actions left over from the previous call on this reused builder.
        newActionsBuilder.clear();
        for (CacheRecord dbUserBehavior : mobileDatasList) {
            // Only records whose type equals the bizId as a string (e.g. "10122" for CYLEVEL) are
            // encoded. Skipped records remain in the batch's cacheEntries all the same.
            if (!dbUserBehavior.getType().equals(DataCollectConfig.bizId + "")) {
                continue;
            }
            byte[] bytes = decodeData(dbUserBehavior);
            if (bytes == null) continue;
            NewMobileActionVo.NewMobileAction newMobileAction = NewMobileEvent.parseCacheString(bytes);
            Logger2.debug("bisdk", "getMobileActionDatas: >>>" + newMobileAction.toString());
            newActionsBuilder.addNewMobileAction(newMobileAction);
        }
        return newActionsBuilder.build();
    }

    /**
     * 把缓存的byte转换为protobuf对象。基于PuluMobileAction
     */
    public PuluMobileActionVo.PuluMobileActions buildPuluActions(List<CacheRecord> mobileDatasList) {
        // Uses the same filtering, decoding and clearing as buildCylevelActions, but with the Pulu
        // message types.
        puluActionsBuilder.clear();
        for (CacheRecord dbUserBehavior : mobileDatasList) {
            if (!dbUserBehavior.getType().equals(DataCollectConfig.bizId + "")) {
                continue;
            }
            byte[] bytes = decodeData(dbUserBehavior);
            if (bytes == null) continue;
            PuluMobileActionVo.PuluMobileAction puluMobileAction = PuluMobileEvent.parseCacheString(bytes);

            Logger2.debug("bisdk", "getPuluActionDatas: >>>" + puluMobileAction.toString());
            puluActionsBuilder.addPuluMobileAction(puluMobileAction);
        }
        return puluActionsBuilder.build();
    }
}
