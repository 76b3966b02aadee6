package com.zaltatro.android.mymusic;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.mymusic.model.AlbumAudioEntity;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local-song match against the album-audio service (AudioInfoProtocolV2, one result entry per
 * request, in request order) and the parsing of its entries into AlbumAudioEntity. Entry keys are
 * read in the request's snake_case naming: album_audio_id, hash, audio_name, author_name,
 * album_id, album_name, language, publish_date. A failed request gives an empty list.
 */
public class AudioInfoParser {

    /** One local song to match; the fields are sent as AudioInfoProtocolV2 writes them. */
    public static class AudioMatchRequest {
        public String fileName;
        public String id3SingerName;
        public String id3SongName;
        public String id3AlbumAudioId;
        public String id3AlbumId;
        public String id3Authors;
        public String id3Hash;
        public String fileHash;
        public String matchHash;
        public String matchKey;
        /** The song's own hash and mix id (sent as result_hash / result_album_audio_id). */
        public String hash;
        public String hashValue;
        public long mixId;
        public List<Long> mixIds;
        public long albumId;
        public String trackName;
        public String artistName;

        @Override
        public String toString() {
            return "AudioMatchRequest{fileName=" + fileName + ", id3SingerName=" + id3SingerName
                    + ", id3SongName=" + id3SongName + ", id3AlbumAudioId=" + id3AlbumAudioId
                    + ", id3AlbumId=" + id3AlbumId + ", id3Authors=" + id3Authors + ", id3Hash=" + id3Hash
                    + ", fileHash=" + fileHash + ", matchHash=" + matchHash + ", matchKey=" + matchKey
                    + ", hash=" + hash + ", hashValue=" + hashValue + ", mixId=" + mixId + ", mixIds=" + mixIds + "}";
        }
    }

    /**
     * A song whose hash the service corrected: music carries the corrected hash, mixId the
     * service's id, filePath / fileId the local file that must take the new hash.
     */
    public static class ErrorMusic {
        public KGMusic music;
        public long mixId;
        public String filePath;
        public long fileId;
    }

    /** Who asks (written to the logs only). */
    private int requestType;

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /** The service's results for these requests, in request order; empty when the call failed. */
    public List<AlbumAudioEntity> fetchAlbumAudioList(List<AudioMatchRequest> requests, boolean needFullInfo) {
        if (requests == null || requests.isEmpty()) {
            return new ArrayList<>();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AudioInfoParser", "requestType " + requestType + ", size " + requests.size());
        }
        List<AlbumAudioEntity> audios = AudioInfoProtocolV2.INSTANCE.fetchAlbumAudioList(requests, needFullInfo).getAudios();
        return audios != null ? audios : new ArrayList<AlbumAudioEntity>();
    }

    /** Match for the mix-id check (MixIdFixManager). */
    public List<AlbumAudioEntity> requestMatch(List<AudioMatchRequest> requests, boolean needFullInfo) {
        return fetchAlbumAudioList(requests, needFullInfo);
    }

    /** Match for the album sync (LocalAlbumSyncManager). */
    public List<AlbumAudioEntity> requestAudioInfo(List<AudioMatchRequest> requests, boolean needFullInfo) {
        return fetchAlbumAudioList(requests, needFullInfo);
    }

    /**
     * Completes the songs from the service (mix id, album, names where the song has none) and
     * returns those whose hash the service gave differently: their hash is replaced, and each
     * comes back with its local file (found by old hash and mix id) so the caller can fix it.
     */
    public List<ErrorMusic> parseMusics(List<KGMusic> musics) {
        List<ErrorMusic> errors = new ArrayList<>();
        if (musics == null || musics.isEmpty()) {
            return errors;
        }
        List<AudioMatchRequest> requests = new ArrayList<>();
        for (KGMusic music : musics) {
            AudioMatchRequest request = new AudioMatchRequest();
            request.hash = music.getHashValue();
            request.hashValue = music.getHashValue();
            request.fileHash = music.getHashValue();
            request.mixId = music.getMixId();
            request.trackName = music.getTrackName();
            request.artistName = music.getArtistName();
            requests.add(request);
        }
        List<AlbumAudioEntity> results = fetchAlbumAudioList(requests, false);
        // Results line up with the requests only when none was dropped.
        if (results.size() != musics.size()) {
            return errors;
        }
        for (int i = 0; i < musics.size(); i++) {
            KGMusic music = musics.get(i);
            AlbumAudioEntity result = results.get(i);
            if (music == null || result == null || result.getAlbumAudioId() <= 0) {
                continue;
            }
            String oldHash = music.getHashValue();
            if (music.getMixId() <= 0) {
                music.setMixId(result.getAlbumAudioId());
            }
            if (TextUtils.isEmpty(music.getAlbumName()) && result.getAlbumInfo() != null) {
                music.setAlbumName(result.getAlbumInfo().getAlbumName());
            }
            String newHash = result.getHash();
            if (!TextUtils.isEmpty(newHash) && !TextUtils.isEmpty(oldHash) && !newHash.equalsIgnoreCase(oldHash)) {
                KGFile file = KGFileDao.findByHashAndMixId(oldHash, music.getMixId());
                music.setHashValue(newHash);
                ErrorMusic error = new ErrorMusic();
                error.music = music;
                error.mixId = result.getAlbumAudioId();
                error.filePath = file != null ? file.getFilePath() : null;
                error.fileId = file != null ? file.getFileId() : -1L;
                errors.add(error);
            }
        }
        return errors;
    }

    /**
     * The first entry object of one result (the array holds the result's candidates), or null
     * when the array has none or the index has no request.
     */
    public JSONObject safeGetInfoFromList(JSONArray array, List<AudioMatchRequest> requests, int index) {
        if (array == null || requests == null || index < 0 || index >= requests.size()) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                return object;
            }
        }
        return null;
    }

    /** Fills the entity from one entry object (null leaves it as is); needFullInfo adds the album details. */
    public AlbumAudioEntity fillAlbumAudioEntity(AlbumAudioEntity entity, JSONObject object, boolean needFullInfo) {
        if (entity == null || object == null) {
            return entity;
        }
        entity.setAlbumAudioId(object.optLong("album_audio_id", 0L));
        entity.setHash(object.optString("hash", null));
        entity.setAudioName(object.optString("audio_name", null));
        entity.setSingerName(object.optString("author_name", null));
        entity.setLanguage(object.optString("language", null));
        if (needFullInfo) {
            entity.setPublishDate(object.optString("publish_date", null));
            AlbumAudioEntity.AlbumInfo album = new AlbumAudioEntity.AlbumInfo();
            album.setAlbumId(object.optLong("album_id", 0L));
            album.setAlbumName(object.optString("album_name", null));
            entity.setAlbumInfo(album);
        }
        return entity;
    }

    /** Every entry object of the array as an entity. */
    public List<AlbumAudioEntity> fillRequestAllDataTypeList(JSONArray array, boolean needFullInfo) {
        List<AlbumAudioEntity> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(fillAlbumAudioEntity(new AlbumAudioEntity(), object, needFullInfo));
            }
        }
        return list;
    }
}
