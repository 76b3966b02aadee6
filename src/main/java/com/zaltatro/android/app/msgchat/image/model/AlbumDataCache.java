/*
 * Holds one image-picker state for the whole process: the album list, the images the user has
 * selected (by path, in selection order) and a loading flag. It also holds a static list of
 * listeners that are told the new selected count. getInstance creates the single instance on first
 * use. select and deselect change the selection, set the entry's own isSelected flag and then call
 * notifyListeners, while reset and release empty both collections and setAlbums refills the album
 * list in place. Every public method first calls SwordProxy when SwordSwitches.switches3 is set,
 * and if that result isSupported it returns the result and skips its own body.
 */
package com.zaltatro.android.app.msgchat.image.model;

import com.zaltatro.android.app.msgchat.image.entity.AlbumsEntry;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AlbumDataCache {
   private static final String TAG;
   private static AlbumDataCache instance;
   /**
    * Static, so it is shared beyond any one cache object; it is also the monitor that addListener,
    * removeListener and notifyListeners lock on.
    */
   private static ArrayList<AlbumDataCache.OnAlbumDataChangedListener> listeners;
   /**
    * Set only through setLoading and cleared by reset; within this class only isLoading reads it.
    */
   private boolean loading;
   /**
    * Filled only by setAlbums, which copies into this list rather than replacing it, so a
    * reference handed out by getAlbums stays the same object.
    */
   private List<AlbumsEntry> albums;
   // keyed by image path, keeps selection order
   private Map<String, ImageEntry> selectedEntries;


   static {
      TAG = "AlbumDataCache";
      listeners = new ArrayList<>();
   }

   private AlbumDataCache() {
      this.loading = false;
      // Both collections are wrapped as synchronized so single calls from different threads do not
      // corrupt them; the LinkedHashMap keeps the order in which paths were first put.
      this.albums = Collections.synchronizedList(new ArrayList<AlbumsEntry>());
      this.selectedEntries = Collections.synchronizedMap(new LinkedHashMap<String, ImageEntry>());
      // The collections are new and empty here, so this call in effect only sets loading to false
      // again.
      this.reset();
   }

   public static AlbumDataCache getInstance() {
      Object cache;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object)null, 234453675175451L);
         if(proxyResult.isSupported) {
            cache = proxyResult.result;
            return (AlbumDataCache)cache;
         }
      }

      // Created lazily on the first call; later calls return the same object, since nothing shown
      // clears this field.
      if(instance == null) {
         instance = new AlbumDataCache();
      }

      cache = instance;
      return (AlbumDataCache)cache;
   }

   public void addListener(AlbumDataCache.OnAlbumDataChangedListener listener) {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listener, this, 234509509751320L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      ArrayList<AlbumDataCache.OnAlbumDataChangedListener> lock;
      // Null listeners are ignored and a listener already present is not added twice, so each one
      // is notified once per change.
      if(listener != null) {
         lock = listeners;
         synchronized(lock) {
            if(!listeners.contains(listener)) {
               listeners.add(listener);
            }
         }
      }

   }

   /**
    * Returns true only when the entry's path was not yet selected; it then stores the entry, marks
    * it selected and notifies listeners. Example: select(a) with path p returns true and the count
    * goes from 0 to 1; a second select of any entry with path p returns false and sends no
    * notification.
    */
   public boolean select(ImageEntry entry) {
      boolean added = true;
      boolean result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entry, this, 234488034914331L);
         if(proxyResult.isSupported) {
            result = ((Boolean)proxyResult.result).booleanValue();
            return result;
         }
      }

      if(entry == null) {
         result = false;
      } else if(!this.selectedEntries.containsKey(entry.getPath())) {
         this.selectedEntries.put(entry.getPath(), entry);
         entry.setIsSelected(added);
         this.notifyListeners();
         result = added;
      } else {
         result = false;
      }

      return result;
   }

   public List<AlbumsEntry> getAlbums() {
      List<AlbumsEntry> result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234466560077342L);
         if(proxyResult.isSupported) {
            result = (List)proxyResult.result;
            return result;
         }
      }

      // Returns the internal list itself, not a copy, so the caller sees later setAlbums, reset
      // and release changes.
      result = this.albums;
      return result;
   }

   public AlbumsEntry getFirstAlbum() {
      AlbumsEntry result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234470855044639L);
         if(proxyResult.isSupported) {
            result = (AlbumsEntry)proxyResult.result;
            return result;
         }
      }

      AlbumsEntry first;
      // Null when no albums are stored, for example after reset or before any setAlbums.
      if(this.albums != null && this.albums.size() > 0) {
         first = this.albums.get(0);
      } else {
         first = null;
      }

      result = first;
      return result;
   }

   public int getSelectedCount() {
      int count;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234483739947034L);
         if(proxyResult.isSupported) {
            count = ((Integer)proxyResult.result).intValue();
            return count;
         }
      }

      count = this.selectedEntries.size();
      return count;
   }

   public List<ImageEntry> getSelectedEntries() {
      List<ImageEntry> result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234479444979737L);
         if(proxyResult.isSupported) {
            result = (List)proxyResult.result;
            return result;
         }
      }

      // Copies the values into a new list in selection order: selecting a then b gives [a, b], and
      // deselecting a then selecting it again gives [b, a]. Changing the returned list does not
      // touch the selection.
      Map<String, ImageEntry> entries = this.selectedEntries;
      result = new ArrayList<>();

      ImageEntry entry;
      for(Iterator<String> iterator = entries.keySet().iterator(); iterator.hasNext(); result.add(entry)) {
         String path = iterator.next();
         entry = entries.get(path);
      }

      return result;
   }

   public void reset() {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234457970142748L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      // Empties albums and selection without notifying listeners and without clearing isSelected
      // on the removed entries.
      this.loading = false;
      if(this.albums != null) {
         this.albums.clear();
      } else {
         this.albums = new ArrayList<>();
      }

      if(this.selectedEntries != null) {
         this.selectedEntries.clear();
      } else {
         this.selectedEntries = new LinkedHashMap<>();
      }
   }

   public boolean isLoading() {
      boolean result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234500919816222L);
         if(proxyResult.isSupported) {
            result = ((Boolean)proxyResult.result).booleanValue();
            return result;
         }
      }

      result = this.loading;
      return result;
   }

   public boolean isSelected(ImageEntry entry) {
      boolean result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entry, this, 234496624848925L);
         if(proxyResult.isSupported) {
            result = ((Boolean)proxyResult.result).booleanValue();
            return result;
         }
      }

      if(entry == null) {
         result = false;
      } else if(this.selectedEntries != null && this.selectedEntries.containsKey(entry.getPath())) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public void notifyListeners() {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234522394653211L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      // The count is read once before locking, and every listener gets that same value; the
      // callbacks run while the listeners lock is held.
      int count = this.getSelectedCount();
      ArrayList<AlbumDataCache.OnAlbumDataChangedListener> lock = listeners;
      synchronized(lock) {
         if(listeners != null) {
            Iterator<AlbumDataCache.OnAlbumDataChangedListener> iterator = listeners.iterator();

            while(iterator.hasNext()) {
               AlbumDataCache.OnAlbumDataChangedListener listener = iterator.next();
               if(listener != null) {
                  listener.onSelectedCountChanged(count);
               }
            }
         }

      }
   }

   public void release() {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234462265110045L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      // Unlike reset, this leaves the loading flag as it was; neither method notifies listeners.
      if(DebugLog.anyLogEnabled) {
         DebugLog.logDebugPair(TAG, "release:");
      }

      if(this.albums != null) {
         this.albums.clear();
      }

      if(this.selectedEntries != null) {
         this.selectedEntries.clear();
      }

   }

   public void removeListener(AlbumDataCache.OnAlbumDataChangedListener listener) {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listener, this, 234513804718617L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      ArrayList<AlbumDataCache.OnAlbumDataChangedListener> lock;
      if(listener != null) {
         lock = listeners;
         synchronized(lock) {
            if(listeners != null) {
               listeners.remove(listener);
            }
         }
      }

   }

   /**
    * Mirror of select: returns true only when the path was selected, then removes it, clears the
    * entry's flag and notifies listeners; a null entry or an unselected path returns false with no
    * notification.
    */
   public boolean deselect(ImageEntry entry) {
      boolean removed = true;
      boolean result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entry, this, 234492329881628L);
         if(proxyResult.isSupported) {
            result = ((Boolean)proxyResult.result).booleanValue();
            return result;
         }
      }

      if(entry == null) {
         result = false;
      } else if(this.selectedEntries.containsKey(entry.getPath())) {
         this.selectedEntries.remove(entry.getPath());
         entry.setIsSelected(false);
         this.notifyListeners();
         result = removed;
      } else {
         result = false;
      }

      return result;
   }

   public void setAlbums(List<AlbumsEntry> newAlbums) {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(newAlbums, this, 234475150012440L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      // Skipped when given the cache's own list, because clearing first would also empty the
      // source before addAll; a null argument just empties the albums.
      if(this.albums != newAlbums) {
         this.albums.clear();
         if(newAlbums != null) {
            this.albums.addAll(newAlbums);
         }
      }

   }

   public void setLoading(boolean loading) {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(loading), this, 234505214783519L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      this.loading = loading;
   }

   /**
    * Told the new selected count after each select or deselect that returns true.
    */
   public interface OnAlbumDataChangedListener {
      void onSelectedCountChanged(int count);
   }
}
