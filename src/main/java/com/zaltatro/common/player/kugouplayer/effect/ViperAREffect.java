/*
 * Keeps a room of virtual speakers for the core player's AR effect and sends the room settings to
 * it. Speaker calls (add, move, redefine, set volume, remove) change only the table held here,
 * guarded by the instance lock; world, process mode, overall volume and location commands go out
 * through setParameter. The static serializers build the bytes that batchAddSpeaker and
 * batchSetSpeakerLocations read. getAllSpeakersStatus writes the bytes that
 * bytesToSpeakElementList reads, in the same field order: count, then id, x, y, z, type, driver,
 * volume.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The AR (virtual speaker room) effect of the core player: speakers placed around the listener,
 * each with a type, driver frequency, volume and position, moved by location commands. The
 * speaker table is kept here, so the status bytes read back what was added, moved or removed.
 * Speaker data travels as AudioEffect.ParamBuilder bytes: a count, then each entry's fields.
 */
public class ViperAREffect extends AudioEffect {

    /** This effect's type tag, 'vpar' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 0x72617076;

    /**
     * Parameter ids of this effect; the speaker table has no id here because it is never sent.
     */
    private static final int PARAM_WORLD = 0;
    private static final int PARAM_PROCESS_MODE = 1;
    private static final int PARAM_OVERALL_VOLUME = 2;
    private static final int PARAM_LOCATION_COMMAND = 3;

    /** A speaker to add: position, type, driver frequency and volume. */
    public static class SpeakerObject {
        public float x;
        public float y;
        public float z;
        public int speakerType;
        public int speakerFreq;
        public float volume;
    }

    /** A new position of the speaker with this id. */
    public static class SpeakerLocation {
        public int id;
        public float x;
        public float y;
        public float z;
    }

    /** A speaker as the effect reports it: its id and what it was given. */
    public static class SpeakElement {
        public int id;
        public float x;
        public float y;
        public float z;
        public int speakerType;
        public int driverType;
        public float volume;
    }

    /** One step of a location command: where the speakers are, and for how long. */
    public static class LocationCommandItem {
        public long durationMs;
        public SpeakerLocation[] locations;
    }

    /** Steps the speakers walk through; isLoop 1 starts again after the last one. */
    public static class LocationCommand {
        public int isLoop;
        public LocationCommandItem[] items;
    }

    /**
     * Insertion order is kept, so the status bytes list speakers in the order they were added,
     * minus those removed.
     */
    private final Map<Integer, SpeakElement> speakers = new LinkedHashMap<>();
    /**
     * Ids start at 1 and only grow, even across release, so a removed id is never handed out
     * again. Adding three speakers gives 1, 2, 3; removing 2 and adding one more gives 4.
     */
    private int nextSpeakerId = 1;
    /**
     * Only setLocationCommand stores this; commands sent as raw bytes leave it unchanged.
     */
    private LocationCommand locationCommand;

    public ViperAREffect() {
        super(EFFECT_TYPE);
    }

    public synchronized int addSpeaker(float x, float y, float z, int speakerType, int driverType, float volume) {
        SpeakElement e = new SpeakElement();
        e.id = nextSpeakerId++;
        e.x = x;
        e.y = y;
        e.z = z;
        e.speakerType = speakerType;
        e.driverType = driverType;
        e.volume = volume;
        speakers.put(e.id, e);
        return e.id;
    }

    /** Adds the speakers of speakerObjectsSerialize bytes; answers their ids in order. */
    public synchronized int[] batchAddSpeaker(byte[] speakerBytes) {
        ParamReader reader = ParamReader.fromBytes(speakerBytes);
        // A negative count is treated as zero, so nothing is added.
        int count = Math.max(reader.readVIntOrZero(), 0);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Float x = reader.readVFloat(), y = reader.readVFloat(), z = reader.readVFloat();
            Integer type = reader.readVInt(), freq = reader.readVInt();
            Float volume = reader.readVFloat();
            // Only volume, the last field of an entry, is checked; when it reads as null the loop
            // stops, and the ids cover only the entries before it.
            if (volume == null) {
                break;
            }
            // The entry's fourth and fifth fields become speakerType and driverType, so
            // SpeakerObject.speakerFreq is stored as driverType.
            ids.add(addSpeaker(x, y, z, type, freq, volume));
        }
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    public synchronized void removeSpeaker(int speakerId) {
        speakers.remove(speakerId);
    }

    public synchronized void batchRemoveSpeaker(int[] speakerIds) {
        if (speakerIds == null) {
            return;
        }
        // Ids not in the table are skipped without error.
        for (int id : speakerIds) {
            speakers.remove(id);
        }
    }

    public synchronized void setSpeakerLocation(int speakerId, float x, float y, float z) {
        SpeakElement e = speakers.get(speakerId);
        // An unknown id is ignored, so a location command for a removed speaker does nothing.
        if (e != null) {
            e.x = x;
            e.y = y;
            e.z = z;
        }
    }

    /** Moves the speakers of speakerLocationsSerialize bytes. */
    public synchronized void batchSetSpeakerLocations(byte[] locationBytes) {
        ParamReader reader = ParamReader.fromBytes(locationBytes);
        // The same entry layout as speakerLocationsSerialize: id, then x, y, z.
        int count = Math.max(reader.readVIntOrZero(), 0);
        for (int i = 0; i < count; i++) {
            Integer id = reader.readVInt();
            Float x = reader.readVFloat(), y = reader.readVFloat(), z = reader.readVFloat();
            // Stops at the first entry whose id or z reads as null, so moves already made stay
            // made.
            if (id == null || z == null) {
                break;
            }
            setSpeakerLocation(id, x, y, z);
        }
    }

    public synchronized void setSpeakerDefine(int speakerId, int speakerType, int driverType) {
        SpeakElement e = speakers.get(speakerId);
        if (e != null) {
            e.speakerType = speakerType;
            e.driverType = driverType;
        }
    }

    public synchronized void setSpeakerVolume(int speakerId, float volume) {
        SpeakElement e = speakers.get(speakerId);
        if (e != null) {
            e.volume = volume;
        }
    }

    /** The speakers now in the room, as bytesToSpeakElementList reads them. */
    public synchronized byte[] getAllSpeakersStatus() {
        ParamBuilder builder = ParamBuilder.newBuilder().writeInt(speakers.size());
        for (SpeakElement e : speakers.values()) {
            builder.writeInt(e.id).writeFloat(e.x).writeFloat(e.y).writeFloat(e.z)
                    .writeInt(e.speakerType).writeInt(e.driverType).writeFloat(e.volume);
        }
        return builder.finish();
    }

    /** The speaker types that the given layout type offers; the effect itself offers none. */
    public int[] getSupportSpeakerTypes(int type) {
        // The type argument is not used.
        return new int[0];
    }

    public int setWorld(float x, float y, float z, int mode) {
        return setParameter(PARAM_WORLD, ParamBuilder.newBuilder().writeFloat(x).writeFloat(y).writeFloat(z)
                .writeInt(mode).finish());
    }

    public int setProcessMode(int mode) {
        return setParameter(PARAM_PROCESS_MODE, mode);
    }

    public int setOverallVolume(float volume) {
        // The volume goes as a one-element float array through floatArrayToByteArray, not through
        // ParamBuilder like the other parameters.
        return setParameter(PARAM_OVERALL_VOLUME, floatArrayToByteArray(new float[]{volume}));
    }

    public synchronized void setLocationCommand(LocationCommand command) {
        locationCommand = command;
        // The command is stored before it is sent, so getLocationCommand returns it even if
        // setParameter reports an error.
        setParameter(PARAM_LOCATION_COMMAND, locationCommandSerialize(command));
    }

    public synchronized void setLocationCommandFormBytes(byte[] commandBytes) {
        setParameter(PARAM_LOCATION_COMMAND, commandBytes);
    }

    public synchronized LocationCommand getLocationCommand() {
        return locationCommand;
    }

    public static byte[] speakerObjectsSerialize(SpeakerObject[] objects) {
        ParamBuilder builder = ParamBuilder.newBuilder();
        // Null entries are counted out first, so the count prefix matches the entries actually
        // written. For [a, null, b] the count is 2 and two entries follow.
        int count = 0;
        if (objects != null) {
            for (SpeakerObject o : objects) {
                if (o != null) count++;
            }
        }
        builder.writeInt(count);
        if (objects != null) {
            for (SpeakerObject o : objects) {
                if (o != null) {
                    builder.writeFloat(o.x).writeFloat(o.y).writeFloat(o.z)
                            .writeInt(o.speakerType).writeInt(o.speakerFreq).writeFloat(o.volume);
                }
            }
        }
        return builder.finish();
    }

    public static byte[] speakerObjectsSerialize(List<SpeakerObject> objects) {
        return speakerObjectsSerialize(objects == null ? null : objects.toArray(new SpeakerObject[0]));
    }

    public static byte[] speakerLocationsSerialize(SpeakerLocation[] locations) {
        ParamBuilder builder = ParamBuilder.newBuilder();
        int count = 0;
        if (locations != null) {
            for (SpeakerLocation l : locations) {
                if (l != null) count++;
            }
        }
        builder.writeInt(count);
        if (locations != null) {
            for (SpeakerLocation l : locations) {
                if (l != null) {
                    builder.writeInt(l.id).writeFloat(l.x).writeFloat(l.y).writeFloat(l.z);
                }
            }
        }
        return builder.finish();
    }

    /**
     * Writes isLoop, the count of non-null steps, then for each step its duration and its
     * locations nested as one byte array. A null command writes nothing at all, not even the loop
     * flag.
     */
    static byte[] locationCommandSerialize(LocationCommand command) {
        ParamBuilder builder = ParamBuilder.newBuilder();
        if (command == null) {
            return builder.finish();
        }
        int count = 0;
        if (command.items != null) {
            for (LocationCommandItem item : command.items) {
                if (item != null) count++;
            }
        }
        builder.writeInt(command.isLoop).writeInt(count);
        if (command.items != null) {
            for (LocationCommandItem item : command.items) {
                if (item != null) {
                    // Durations are cast to int, so a value above Integer.MAX_VALUE ms wraps
                    // around.
                    builder.writeInt((int) item.durationMs);
                    builder.writeByteArray(speakerLocationsSerialize(item.locations));
                }
            }
        }
        return builder.finish();
    }

    /** Reads getAllSpeakersStatus bytes; null when there are none to read. */
    public static List<SpeakElement> bytesToSpeakElementList(byte[] bytes) {
        // Null or empty input gives null, while a zero count gives an empty list; callers have to
        // tell the two apart.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ParamReader reader = ParamReader.fromBytes(bytes);
        int count = Math.max(reader.readVIntOrZero(), 0);
        List<SpeakElement> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Integer id = reader.readVInt();
            Float x = reader.readVFloat(), y = reader.readVFloat(), z = reader.readVFloat();
            Integer type = reader.readVInt(), driver = reader.readVInt();
            Float volume = reader.readVFloat();
            // Only volume, the last field of an entry, is checked; when it reads as null the list
            // ends with the entries already read.
            if (volume == null) {
                break;
            }
            SpeakElement e = new SpeakElement();
            e.id = id;
            e.x = x;
            e.y = y;
            e.z = z;
            e.speakerType = type;
            e.driverType = driver;
            e.volume = volume;
            list.add(e);
        }
        return list;
    }

    @Override
    public synchronized void release() {
        // The base effect is released first, then the local table and stored command are cleared.
        super.release();
        speakers.clear();
        locationCommand = null;
    }
}
