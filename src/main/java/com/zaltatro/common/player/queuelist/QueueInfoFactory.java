/*
 * Builds the QueueInfoEntity subtype that matches a queue's link source code, either from a
 * KGTalleRel when a queue starts or from saved JSON when one is restored. createQueueInfo passes
 * the static currentMode on to createQueueInfoForMode. There, the static defaultMode decides which
 * mode marks a queue primary, and primary is set before fillFromWrapper because that method reads
 * it. createChannelQueueInfo handles FM channels and rewrites the link fields of the wrappers it
 * is given. parseQueueInfo reads music_link_source and hands off to parseQueueInfoForType, which
 * picks a subtype per code before calling parseJson. Every public method first lets SwordProxy
 * answer when SwordSwitches.switches5 is set.
 */
package com.zaltatro.common.player.queuelist;

import com.zaltatro.android.app.player.data.RadarModeName;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.utils.ChannelQueueUtils;
import com.zaltatro.android.mymusic.roam.RoamHelper;
import com.zaltatro.android.mymusic.scenemusic.SceneMusicHelper;
import com.zaltatro.common.player.queuelist.queueinfo.AiRankQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.ArtistQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.AuthorQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.CachedQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.CollectionQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.DefaultQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.DefaultQueueInfo2;
import com.zaltatro.common.player.queuelist.queueinfo.FallbackTitleQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.FmQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.IdTitleQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.IpQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.PlayListQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RankQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.RoamingQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.ScenePlaylistQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.SongRecQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.TagQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.TagQueueInfo2;
import com.zaltatro.common.player.queuelist.queueinfo.TitleQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.WebPageQueueInfo;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.user.CommonEnvManager;

/**
 * 队列工厂类
 */
public class QueueInfoFactory {
    /**
     * The mode value that marks the created queue primary, in the cases that check it. With the
     * initial values (currentMode 0, defaultMode 1), createQueueInfo builds non-primary queues.
     */
    public static int defaultMode = 1;
    /**
     * The mode used by createQueueInfo.
     */
    public static int currentMode = 0;

    /**
     * wrapper must be non-null, since its link source is read at once.
     */
    public QueueInfoEntity createQueueInfo(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, this, 460111257197615L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        return createQueueInfoForMode(wrapper, currentMode);
    }

    /** 以指定mode创建队列 */
    public QueueInfoEntity createQueueInfoForMode(KGTalleRel wrapper, int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, mode, this, 460115552165416L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        // The link source code alone selects the subtype; any code not listed falls to the default
        // branch.
        int pos = wrapper.getLinkSource();
        QueueInfoEntity entity = null;
        switch (pos) {
            case 1007:
            case 1042:
            case 1043:
            case 1044:
            case 1049:
            // Plain entity. primary is set before fillFromWrapper so that call can fill
            // playFromUserId for a logged-in user; in mode 0 with defaultMode 1 it stays -1. Codes
            // 1049 and 1054 get fixed titles, and 1054 copies RadarModeName.modeName as it is at
            // creation.
            case 1054: {
                entity = new QueueInfoEntity();
                entity.musicLinkSource = pos;
                if (mode == defaultMode) {
                    entity.primary = true;
                }
                if (pos == 1049) {
                    entity.title = "猜你喜欢";
                }
                if (pos == 1054) {
                    entity.title = RadarModeName.modeName;
                }
                entity.fillFromWrapper(wrapper);
                break;
            }
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
                // Playlist codes are the other group that can become primary, again set before
                // fillFromWrapper for the same reason.
                entity = new PlayListQueueInfo();
                if (mode == defaultMode) {
                    entity.primary = true;
                }
                entity.fillFromWrapper(wrapper);
                break;
            // These single-subtype cases build the class and call fillFromWrapper, which sets
            // musicLinkSource from the wrapper. primary is never set here, so playFromUserId is
            // not filled from the wrapper.
            case 1013:
                entity = new CollectionQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1015:
                entity = new FallbackTitleQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1016:
                entity = new AuthorQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1018:
                entity = new ArtistQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1022:
                entity = new RankQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1017:
            case 1021:
                entity = new TagQueueInfo2();
                entity.fillFromWrapper(wrapper);
                break;
            case 1059:
                entity = new TagQueueInfo();// id/title
                entity.fillFromWrapper(wrapper);
                break;
            case 1023:
            case 1032:
                entity = new FmQueueInfo();// id/title
                entity.fillFromWrapper(wrapper);
                break;
            case 1048:
                entity = new AiRankQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1029:
                entity = new SongRecQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1039:
                entity = new WebPageQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1041:
                entity = new IdTitleQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1030:
            case 1040:
                entity = new TitleQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1051: // 歌曲漫游
                entity = new RoamingQueueInfo();
                entity.fillFromWrapper(wrapper);
                // Both titles are set after fillFromWrapper, so the roam text replaces any
                // customTitle taken from the wrapper's ExtraInfo.
                entity.title = "歌曲漫游";
                entity.customTitle = RoamHelper.getRoamText();
                break;
            case 1060:
            case 1061:
                entity = new DefaultQueueInfo2();
                entity.fillFromWrapper(wrapper);
                // Set after fillFromWrapper, which does not touch title, so the fixed title always
                // holds.
                entity.title = "速听";
                break;
            case 1067:
                entity = new DefaultQueueInfo();
                entity.fillFromWrapper(wrapper);
                entity.title = "发现音乐";
                break;
            case 1063:
                // Base entity with only a fixed title; the source code comes from fillFromWrapper.
                entity = new QueueInfoEntity();
                entity.fillFromWrapper(wrapper);
                entity.title = "红心雷达";
                break;
            case 1066:
                entity = new IpQueueInfo();
                entity.fillFromWrapper(wrapper);
                break;
            case 1050:
                entity = new QueueInfoEntity();
                entity.musicLinkSource = pos;
                if (mode == defaultMode) {
                    entity.primary = true;
                }
                // Reads the scene id SceneMusicHelper last set. The title is fixed at creation, so a
                // later scene change does not rename this queue.
                entity.title = "场景音乐-" + SceneMusicHelper.getSceneName(SceneMusicHelper.getCurrentSceneId());
                // Called after the title is set; it changes customTitle but not title.
                entity.fillFromWrapper(wrapper);
                break;
            case 1025:
            case 1027: {
                entity = new ScenePlaylistQueueInfo();
                entity.musicLinkSource = pos;
                // A null ExtraInfo throws inside this try and is swallowed. scenePlaylist then
                // keeps its initial value, and the entity is still built.
                try {
                    ((ScenePlaylistQueueInfo) entity).scenePlaylist = wrapper.getExtraInfo().scenePlaylist;
                } catch (Exception e) {
                }
                entity.fillFromWrapper(wrapper);
                break;
            }
            // fillFromWrapper is not called here. The owner is the current user id whether or not
            // anyone is logged in, only queueSign is copied from ExtraInfo, and customTitle stays
            // unset.
            case 1014: {
                entity = new QueueInfoEntity();
                entity.sourceId = wrapper.getSongSource();
                entity.musicLinkSource = pos;
                entity.playFromUserId = CommonEnvManager.getUserId();
                // 处理队列标识
                ExtraInfo extraInfo = wrapper.getExtraInfo();
                if (extraInfo != null) {
                    entity.queueSign = extraInfo.queueSign;
                }
                break;
            }
            // queueSign is copied here and then again by fillFromWrapper from the same ExtraInfo,
            // so both give the same value.
            case 1064: {
                entity = new CachedQueueInfo();
                entity.sourceId = wrapper.getSongSource();
                entity.musicLinkSource = pos;
                // 处理队列标识
                ExtraInfo extraInfo = wrapper.getExtraInfo();
                if (extraInfo != null) {
                    entity.queueSign = extraInfo.queueSign;
                }
                entity.fillFromWrapper(wrapper);
                break;
            }
            // fillFromWrapper runs first, so its owner result is overwritten: playFromUserId
            // always ends as the current user id.
            case 1056: {
                entity = new QueueInfoEntity();
                entity.fillFromWrapper(wrapper);
                entity.sourceId = wrapper.getSongSource();
                entity.musicLinkSource = pos;
                entity.playFromUserId = CommonEnvManager.getUserId();
                entity.title = "用户资产雷达";
                break;
            }

            // Like 1014 but without an owner: playFromUserId stays -1, and fillFromWrapper is not
            // called, so customTitle stays unset.
            default:
                entity = new QueueInfoEntity();
                entity.sourceId = wrapper.getSongSource();
                entity.musicLinkSource = pos;
                // 处理队列标识
                ExtraInfo extraInfo = wrapper.getExtraInfo();
                if (extraInfo != null) {
                    entity.queueSign = extraInfo.queueSign;
                }
                break;
        }

        // Never null for a non-null wrapper, because every branch, the default included, assigns
        // an entity.
        return entity;

    }

    /**
     * Fm模式
     */
    public QueueInfoEntity createChannelQueueInfo(KGTalleRel wrapper, Channel channel, List<KGTalleRel> historyWrappers) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, channel, historyWrappers, this, 460119847132713L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        int pos = wrapper.getLinkSource();
        QueueInfoEntity entity = null;
        switch (pos) {
            case 1023:
            case 1032: {
                String extInfo = ChannelQueueUtils.getChannelQueueKey(channel);
                entity = new FmQueueInfo();
                wrapper.setLinkSourceValue(1023);
                wrapper.setLinkExtInfoValue(extInfo);
                entity.fillFromWrapper(wrapper);
                // Without a channel, imgUrl stays unset and the queue key still comes from
                // getChannelQueueKey.
                if (channel != null) {
                    entity.imgUrl = channel.getFmIntro();
                }
                // FM历史歌曲
                if (historyWrappers != null && !historyWrappers.isEmpty()) {
                    // A new list holding the same, already changed wrapper objects, so the
                    // caller's list and the entity share those elements.
                    List<KGTalleRel> historyWrappers2 = new ArrayList<KGTalleRel>();
                    for (KGTalleRel w : historyWrappers) {
                        w.setLinkSourceValue(pos);
                        w.setLinkExtInfoValue(extInfo);
                        historyWrappers2.add(w);
                    }
                    ((FmQueueInfo) entity).historyWrappers = historyWrappers2;
                }
                break;
            }
            default:
                entity = new QueueInfoEntity();
                entity.musicLinkSource = pos;
                break;
        }
        return entity;
    }

    /**
     * Reads only the source code here. On malformed JSON the code stays 0, which reaches the final
     * else branch of parseQueueInfoForType, and parseJson there then sets parseFailed.
     */
    public QueueInfoEntity parseQueueInfo(String jsonStr) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jsonStr, this, 460102667263021L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        int musicLinkSource = 0;
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            musicLinkSource = jObj.optInt("music_link_source");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QueueInfoEntity entity = parseQueueInfoForType(jsonStr, musicLinkSource);
        return entity;
    }

    /**
     * Some branches preset musicLinkSource, but the base parseJson overwrites it with the JSON
     * value (0 when the key is absent). The preset survives only when the string fails to parse at
     * all. Example: code 1064 with an unreadable string gives a CachedQueueInfo whose source is
     * 1064 and whose parseFailed is true.
     */
    public QueueInfoEntity parseQueueInfoForType(String jsonStr, int musicLinkSource) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(jsonStr, musicLinkSource, this, 460106962230318L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        QueueInfoEntity entity = null;

        if (musicLinkSource == 1025 ||
                musicLinkSource == 1027) {
            entity = new ScenePlaylistQueueInfo();
            entity.musicLinkSource = musicLinkSource;
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1023 || musicLinkSource == 1032) {
            entity = new FmQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1039) {
            entity = new WebPageQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1041) {
            entity = new IdTitleQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1048) {
            entity = new AiRankQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1051) {
            entity = new RoamingQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1008
                || musicLinkSource == 1009
                || musicLinkSource == 1010
                || musicLinkSource == 1011
                || musicLinkSource == 1012) {
            entity = new PlayListQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1013) {
            entity = new CollectionQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1015) {
            entity = new FallbackTitleQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1018) {
            entity = new ArtistQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1016) {
            entity = new AuthorQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1022) {
            entity = new RankQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1059) {
            entity = new TagQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1017
                || musicLinkSource == 1021) {
            entity = new TagQueueInfo2();
            entity.parseJson(jsonStr);
        }  else if (musicLinkSource == 1064) {
            entity = new CachedQueueInfo();
            entity.musicLinkSource = musicLinkSource;
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1029) {
            entity = new SongRecQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1030) {
            entity = new TitleQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1060
                || musicLinkSource == 1061) {
            entity = new DefaultQueueInfo2();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1067) {
            entity = new DefaultQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1066) {
            entity = new IpQueueInfo();
            entity.parseJson(jsonStr);
        } else if (musicLinkSource == 1056) {
            // Base entity with no preset; the source code comes only from the JSON.
            entity = new QueueInfoEntity();
            entity.parseJson(jsonStr);
        } else {
            entity = new QueueInfoEntity();
            entity.musicLinkSource = musicLinkSource;
            entity.parseJson(jsonStr);
        }

        return entity;
    }
}
