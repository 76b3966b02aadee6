/*
 * Keeps the room list of a SourceKeyedAdapter and merges new batches into it without adding rooms
 * already present. The constructor gives the adapter the same list object it later edits, so
 * setRooms, insertRooms and addRooms change the shown items in place and then notify the adapter.
 */
package app.oblerex.recommend;

import androidx.annotation.IntRange;

import com.zaltatro.ktv.android.oblerex.entity.Room;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoomListAdapter extends SourceKeyedAdapter {
    /**
     * Holds the rooms the adapter shows, typed as Object so it can be passed to setItems as a list
     * of any items.
     */
    private final ArrayList<Object> rooms = new ArrayList<>();

    public RoomListAdapter() {
        setItems((List<?>) rooms);
    }

    // Remove current room list from rooms added
    private List<Room> removeExisting(List<Room> rooms) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(rooms, this, 204118322247700L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        final Iterator<Room> iterator = rooms.iterator();
        while (iterator.hasNext()) {
            final Room next = iterator.next();
            if (this.rooms.contains(next)) {
                iterator.remove();
            }
        }
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rooms, this, 204114027280403L).isSupported) {
            return;
        }
        this.rooms.clear();
        // Unlike insertRooms, this does no duplicate filtering.
        this.rooms.addAll(rooms);
        notifyDataSetChanged();
    }

    public void insertRooms(@IntRange(from = Integer.MIN_VALUE) int offset, List<Room> rooms) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(offset, rooms, this, 204109732313106L).isSupported) {
            return;
        }
        // Copied first so the filtering does not change the caller's list.
        final List<Room> added = new ArrayList<>(rooms);
        removeExisting(added);
        // When every incoming room is already present, nothing changes and no notification is
        // sent.
        if (added.size() > 0) {
            // Any negative offset appends, as with the -1 from addRooms. An offset larger than the
            // current size makes addAll throw IndexOutOfBoundsException.
            if (offset > -1) {
                this.rooms.addAll(offset, added);
            } else {
                this.rooms.addAll(added);
            }
            notifyDataSetChanged();
        }
    }

    public void addRooms(List<Room> rooms) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(rooms, this, 204105437345809L).isSupported) {
            return;
        }
        insertRooms(-1, rooms);
    }

    public int getRoomCount() {
        return rooms.size();
    }

    public boolean isRoomListEmpty() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 204096847410711L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return rooms.isEmpty();
    }
}
