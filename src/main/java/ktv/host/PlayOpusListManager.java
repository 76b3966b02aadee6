package ktv.host;

import com.zaltatro.ktv.android.song.entity.KtvGenericOpus;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-process list of opuses the ktv player plays, with two indexes into it: the current
 * index (the opus playing, read back by getCurrentOpus) and the selected index (the one the page
 * chose), kept apart. A new list keeps both indexes; an index outside the list gives no current
 * opus.
 */
public class PlayOpusListManager {

    private static final PlayOpusListManager INSTANCE = new PlayOpusListManager();

    private final List<KtvGenericOpus> opusList = new ArrayList<>();
    private int currentIndex = -1;
    private int selectedIndex = -1;

    public static PlayOpusListManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setOpusList(List<KtvGenericOpus> list) {
        opusList.clear();
        if (list != null) {
            opusList.addAll(list);
        }
    }

    public synchronized List<KtvGenericOpus> getOpusList() {
        return new ArrayList<>(opusList);
    }

    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    public synchronized void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public synchronized void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public synchronized KtvGenericOpus getCurrentOpus() {
        if (currentIndex < 0 || currentIndex >= opusList.size()) {
            return null;
        }
        return opusList.get(currentIndex);
    }
}
