package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.oblerex.entity.IKRoomEntity;
import java.util.List;
import java.util.Map;

/**
 * A followed singing room of the friends card: room id, title, current song and singer picture, song and user counts, the players in it and their remarks by player id.
 */
public class DynamicObleRexFocus implements IKRoomEntity {

    private long room_id;
    private String title;
    private String song_name;
    private String singer_img;
    private int song_cnt;
    private int user_cnt;
    private List<PlayerBase> playerInfos;
    private Map<Long, String> remark_map;
    /** The list's sort flag as the server sends it (new_sort); 1 turns the adapter's alternate order on. */
    private int new_sort;

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    /** The room id, as exposure statistics key list items by it. */
    @Override
    public long getRoomId() {
        return room_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSinger_img() {
        return singer_img;
    }

    public void setSinger_img(String singer_img) {
        this.singer_img = singer_img;
    }

    public int getSong_cnt() {
        return song_cnt;
    }

    public void setSong_cnt(int song_cnt) {
        this.song_cnt = song_cnt;
    }

    public int getUser_cnt() {
        return user_cnt;
    }

    public void setUser_cnt(int user_cnt) {
        this.user_cnt = user_cnt;
    }

    public List<PlayerBase> getPlayerInfos() {
        return playerInfos;
    }

    public void setPlayerInfos(List<PlayerBase> playerInfos) {
        this.playerInfos = playerInfos;
    }

    public Map<Long, String> getRemark_map() {
        return remark_map;
    }

    public void setRemark_map(Map<Long, String> remark_map) {
        this.remark_map = remark_map;
    }

    public int getNew_sort() {
        return new_sort;
    }

}
