/*
 * Classifies how a new array of KGTalleRel entries differs from a stored baseline in
 * currentWrappers. Only isSameOrInit sets the baseline, on its first non-null call, so it must run
 * first; until then the other checks return false or null. isSameOrInit compares references by
 * position, the set-based checks rely on the entries' equals and hashCode, and computeDiff accepts
 * either the same reference or isSameSong.
 */
package playlist;

import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class WrapperListDiff {
    public KGTalleRel[] currentWrappers;

    /**
     * type 2 means entries were appended at the end, 3 means they were inserted at the head, and 1
     * means any other growth, with items taken from getAddedItems.
     */
    public static class DiffResult {
        public List<KGTalleRel> items;
        public int type;
    }

    /**
     * 如果是初始化调用，没有之前的数据，则初始化
     */
    public boolean isSameOrInit(KGTalleRel[] wrappers) {
        if (wrappers == null) {
            return true;
        }
        if (currentWrappers == null) {//初始化
            currentWrappers = wrappers;
            return true;
        }

        if (currentWrappers.length != wrappers.length) {
            return false;
        }

        for (int i = 0; i < currentWrappers.length; i++) {
            if (currentWrappers[i] != wrappers[i]) {
                return false;
            }
        }

        return true;
    }

    public boolean isRemovalOf(KGTalleRel[] wrappers) {
        // Example: baseline [A,B,C] and new [A,C] give true, because every new entry is in the
        // baseline, while [A,D] gives false. An empty array, or one that is not strictly shorter,
        // is never a removal; order is ignored.
        if (wrappers == null || currentWrappers == null || wrappers.length >= currentWrappers.length) {
            return false;
        }

        if (wrappers.length <= 0) {
            return false;
        }

        HashSet<KGTalleRel> set = new HashSet<>();
        List<KGTalleRel> newList = new ArrayList<>();

        for (int i = 0; i < currentWrappers.length; i++) {
            set.add(currentWrappers[i]);
        }

        for (int i = 0; i < wrappers.length; i++) {
            newList.add(wrappers[i]);
        }

        Iterator<KGTalleRel> iterator = newList.iterator();
        while (iterator.hasNext()) {
            KGTalleRel wrapper = iterator.next();
            if (set.contains(wrapper)) {
                iterator.remove();
            }
        }
        if (newList.size() > 0 || set.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * True only for a reordering: the lengths are equal and each new entry consumes one baseline
     * entry. Because matched entries leave the set, repeats never match; baseline [A,B,B] against
     * [A,A,B] fails at the second A.
     */
    public boolean isSameContent(KGTalleRel[] wrappers) {
        if (wrappers == null || currentWrappers == null || wrappers.length != currentWrappers.length) {
            return false;
        }

        if (wrappers.length <= 0) {
            return false;
        }

        HashSet<KGTalleRel> set = new HashSet<>();
        List<KGTalleRel> newList = new ArrayList<>();

        for (int i = 0; i < currentWrappers.length; i++) {
            set.add(currentWrappers[i]);
        }

        for (int i = 0; i < wrappers.length; i++) {
            newList.add(wrappers[i]);
        }

        Iterator<KGTalleRel> iterator = newList.iterator();
        while (iterator.hasNext()) {
            KGTalleRel wrapper = iterator.next();
            if (set.contains(wrapper)) {
                iterator.remove();
                set.remove(wrapper);
            } else {
                return false;
            }
        }

        if (newList.size() > 0 || set.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 返回wrappers相对currentWrappers新增的歌曲；
     * wrappers不比currentWrappers长时返回null，
     * currentWrappers中有歌曲不在wrappers里时返回空列表
     */
    public List<KGTalleRel> getAddedItems(KGTalleRel[] wrappers) {
        if (wrappers == null || wrappers.length <= 0 || currentWrappers == null || wrappers.length <= currentWrappers.length) {
            return null;
        }

        List<KGTalleRel> result = new ArrayList<>();
        HashSet<KGTalleRel> map = new HashSet<>();
        List<KGTalleRel> list = new ArrayList<>();

        for (int i = 0; i < wrappers.length; i++) {
            map.add(wrappers[i]);
        }

        for (int i = 0; i < currentWrappers.length; i++) {
            list.add(currentWrappers[i]);
        }

        // Baseline entries found in the new set are removed from both sides, leaving any dropped
        // entry in list and the additions in map.
        Iterator<KGTalleRel> iterator = list.iterator();
        while (iterator.hasNext()) {
            KGTalleRel wrapper = iterator.next();
            if (map.contains(wrapper)) {
                iterator.remove();
                map.remove(wrapper);
            }
        }

        // An empty map means every new entry matched the baseline, as with baseline [A,B] and new
        // [A,B,A].
        if(list.size() > 0 || map.size() <= 0){
            return result;
        }

        // Additions come out in HashSet order, not array order, and repeats appear once; baseline
        // [A,B] with new [A,C,B,D] gives C and D.
        Iterator<KGTalleRel> iterator1 = map.iterator();
        while (iterator1.hasNext()){
            KGTalleRel wrapper = iterator1.next();
            result.add(wrapper);
        }

        return result;
    }

    public DiffResult computeDiff(KGTalleRel[] wrappers) {
        if (wrappers == null || wrappers.length <= 0 || currentWrappers == null || wrappers.length <= currentWrappers.length) {
            return null;
        }

        DiffResult result = new DiffResult();

        // The first pass compares entries position by position from the start, and a null or a
        // mismatch ends the run. Baseline [A,B] and new [A,B,C] give type 2 with [C]; an empty
        // baseline also matches fully.
        int sameCount = 0;
        for (int i = 0; i < currentWrappers.length; i++) {
            KGTalleRel w1 = currentWrappers[i];
            if (w1 == null) {
                break;
            }
            KGTalleRel w2 = wrappers[i];
            if (w2 == null) {
                break;
            }

            if (w1 != w2 && !w1.isSameSong(w2)) {
                break;
            }

            sameCount++;
        }

        if (sameCount == currentWrappers.length) { // 在后面插入数据
            result.type = 2;
            result.items = new ArrayList<>();
            for (int j = currentWrappers.length; j < wrappers.length; j++) {
                result.items.add(wrappers[j]);
            }
            return result;
        }

        // The second pass aligns the baseline with the tail: baseline [A,B] and new [X,Y,A,B] have
        // diff 2 and match at 2 and 3, giving type 3 with [X,Y].
        int diff = wrappers.length - currentWrappers.length; //在头部插入数据
        sameCount = 0;
        for (int i = 0; i < currentWrappers.length; i++) {
            KGTalleRel w1 = currentWrappers[i];

            int dl = i + diff;

            if(w1 == null || dl < 0 || dl >= wrappers.length){
                break;
            }

            KGTalleRel w2 = wrappers[i + diff];
            if (w2 == null) {
                break;
            }

            if (w1 != w2 && !w1.isSameSong(w2)) {
                break;
            }

            sameCount++;
        }

        if(sameCount == currentWrappers.length){ // 向头部添加
            result.type = 3;
            result.items = new ArrayList<>();
            for (int j = 0; j < diff && j < wrappers.length; j++) {
                result.items.add(wrappers[j]);
            }
            return result;
        }

        // 其他
        result.type = 1;
        // Any other shape falls back to the set diff, which is empty when an existing entry was
        // dropped.
        result.items = getAddedItems(wrappers);

        return result;
    }
}
