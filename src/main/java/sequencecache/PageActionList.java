/*
 * Holds page actions in time order under one lock, so callers can ask which actions were in effect
 * over a time window. addAction inserts and re-sorts, and trimToTime drops actions newer than a
 * cut-off while keeping the newest one. getActionsBetween returns a copied slice that starts with
 * the action in effect at the window's start, or with a not-found placeholder when there is none.
 */
package sequencecache;

import com.zaltatro.common.datacollect.player.clientreport.assist.PageAction;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class PageActionList {
   private Object lock = new Object();
   private List<PageAction> actions = new LinkedList();

   public PageActionList() {
   }

   public void addAction(PageAction action) {
      if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(action, this, 434977108207147L).isSupported) {
         return;
      }
      synchronized(this.lock) {
         this.actions.add(action);
         // The whole list is re-sorted on each add. Collections.sort is stable, so actions with
         // equal times keep insertion order.
         Collections.sort(this.actions, new Comparator<PageAction>() {
            @Override
            public int compare(PageAction a, PageAction b) {
               return Long.compare(a.time, b.time);
            }
         });
      }
   }

   public void trimToTime(long timeMs) {
      if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(timeMs, this, 434985698141741L).isSupported) {
         return;
      }
      synchronized(this.lock) {
         int size = this.actions.size();
         // Lists of zero or one action are left unchanged.
         if (size > 1) {
            PageAction last = (PageAction)this.actions.get(size - 1);
            // A negative cut-off keeps only the newest action.
            if (timeMs < 0L) {
               this.actions.clear();
               this.actions.add(last);
            } else {
               while(true) {
                  size = this.actions.size();
                  int last1 = size - 1;
                  // Pops from the tail while its time is after the cut-off, then appends the saved
                  // newest action. Example: times 1,5,7,9 and cut-off 6 remove 9 and 7, then
                  // re-add 9, giving 1,5,9.
                  if (!(size > 0) || ((PageAction)this.actions.get(last1)).time <= timeMs) {
                     this.actions.add(last);
                     break;
                  }

                  this.actions.remove(last1);
               }
            }

         }
      }
   }

   public int size() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 434981403174444L);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      synchronized(this.lock) {
         return this.actions.size();
      }
   }

   public List<PageAction> getActionsBetween(long beginTime, long endTime) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(beginTime, endTime, this, 434989993109038L);
         if (result.isSupported) {
            return (List) result.result;
         }
      }
      if (beginTime > endTime) {
         throw new IllegalArgumentException("Found start > end. (" + beginTime + "," + endTime + ")");
      } else {
         synchronized(this.lock) {
            int size = this.actions.size();
            int i = 0;
            int first = -1;

            int found;
            // One pass over the sorted list: first ends as the last index with time at or before
            // beginTime, and found as the last at or before endTime. Example: times 2,4,8 and
            // window 3 to 6 give first 0 and found 1, so the result is 2,4.
            for(found = -1; i < size; ++i) {
               long itemTime = ((PageAction)this.actions.get(i)).time;
               if (itemTime <= beginTime) {
                  first = i;
               }

               if (itemTime <= endTime) {
                  found = i;
               }
            }

            if (found >= 0) {
               PageAction heading = null;
               // Nothing at or before beginTime: the slice starts at index 0 and a placeholder for
               // beginTime goes in front.
               if (first < 0) {
                  heading = PageAction.createNotFound(beginTime);
                  first = 0;
               }

               List<PageAction> sub = this.actions.subList(first, found + 1);
               // Copied so the result does not share the locked list.
               LinkedList ret = new LinkedList(sub);
               if (heading != null) {
                  ret.add(0, heading);
               }

               return ret;
            } else {
               // No action at or before endTime: only the placeholder is returned.
               List<PageAction> ret = new LinkedList();
               ret.add(PageAction.createNotFound(beginTime));
               return ret;
            }
         }
      }
   }

   @Override
   public String toString() {
      return Arrays.deepToString(this.actions.toArray());
   }
}
