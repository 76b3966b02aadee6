/*
 * Puts the image picker's data calls behind one object. Image and folder lists come from the
 * ImageScanner obtained for the given Context, while albums, selection, loading state and
 * listeners go to the shared AlbumDataCache. Because the cache is a single instance, every manager
 * reads and changes the same selection. syncSelection copies the cache's selection onto freshly
 * loaded entries, and getImagesForAlbum chooses between a folder query and the general image list.
 * As in the cache, each method first calls SwordProxy when SwordSwitches.switches3 is set, and
 * returns its result if that result isSupported.
 */
package com.zaltatro.android.app.msgchat.image.model;

import android.content.Context;

import app.gallery.ImageScanner;
import com.zaltatro.android.app.msgchat.image.entity.AlbumsEntry;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

public class AlbumDataManager {
   private AlbumDataCache albumCache;
   private ImageScanner dataSource;

   /**
    * Both dependencies come from their own getInstance calls, so this object has no state beyond
    * these two references.
    */
   public AlbumDataManager(Context context) {
      this.dataSource = ImageScanner.getInstance(context);
      this.albumCache = AlbumDataCache.getInstance();
   }

   private List loadImagesInFolder(String folder) {
      List result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(folder, this, 234333416089119L);
         if(proxyResult.isSupported) {
            result = (List)proxyResult.result;
            return result;
         }
      }

      // Looks up images by folder name through the scanner; the result is not stored in the cache.
      result = this.dataSource.getAlbumImages(folder);
      return result;
   }

   public void addListener(AlbumDataCache.OnAlbumDataChangedListener listener) {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listener, this, 234376365763097L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      this.albumCache.addListener(listener);
   }

   public boolean selectImage(ImageEntry entry) {
      boolean result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entry, this, 234367775827999L);
         if(proxyResult.isSupported) {
            result = ((Boolean)proxyResult.result).booleanValue();
            return result;
         }
      }

      // Returns the cache's answer, which is false for null or for a path already selected.
      result = this.albumCache.select(entry);
      return result;
   }

   public void syncSelection(List<ImageEntry> entries) {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entries, this, 234372070795800L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      // With nothing selected the loop is skipped and the entries keep whatever isSelected value
      // they had. Otherwise each entry is marked by path lookup: with p1 selected and entries p1
      // and p2, the first becomes selected and the second not.
      if(this.albumCache.getSelectedCount() >= 1) {
         if(entries != null && entries.size() > 0) {
            Iterator<ImageEntry> iterator = entries.iterator();

            while(iterator.hasNext()) {
               ImageEntry entry = iterator.next();
               if(this.albumCache.isSelected(entry)) {
                  entry.setIsSelected(true);
               } else {
                  entry.setIsSelected(false);
               }
            }
         }

      }
   }

   public String getAlbumPath(AlbumsEntry album) {
      String result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(album, this, 234337711056920L);
         if(proxyResult.isSupported) {
            result = (String)proxyResult.result;
            return result;
         }
      }

      // A null album falls back to the first cached album; the method returns that album's name,
      // or an empty string when there are no albums.
      if(album == null) {
         album = this.albumCache.getFirstAlbum();
      }

      if(album != null) {
         result = album.getName();
         return result;
      } else {
         result = "";
         return result;
      }
   }

   public List getFolders() {
      List result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234342006024217L);
         if(proxyResult.isSupported) {
            result = (List)proxyResult.result;
            return result;
         }
      }

      // Comes from the scanner, whereas getAlbums returns the albums stored in the cache through
      // setAlbums.
      result = this.dataSource.getAlbums();
      return result;
   }

   public List<AlbumsEntry> getAlbums() {
      List<AlbumsEntry> result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234350595958811L);
         if(proxyResult.isSupported) {
            result = (List)proxyResult.result;
            return result;
         }
      }

      result = this.albumCache.getAlbums();
      return result;
   }

   public List getImages(int count) {
      List result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(count, this, 234320531187228L);
         if(proxyResult.isSupported) {
            result = (List)proxyResult.result;
            return result;
         }
      }

      // A positive count asks the scanner for getImagesPage(count, 0); zero or a negative count
      // returns getCurrentImages instead.
      if(count > 0) {
         result = this.dataSource.getImagesPage(count, 0);
      } else {
         result = this.dataSource.getCurrentImages();
      }

      return result;
   }

   public List<ImageEntry> getImagesForAlbum(AlbumsEntry album, int count) {
      List<ImageEntry> result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(album, Integer.valueOf(count), this, 234346300991514L);
         if(proxyResult.isSupported) {
            result = (List)proxyResult.result;
            return result;
         }
      }

      // Only a non-null album that is not current is loaded by folder name, and then count is
      // ignored; a null or current album goes to getImages(count).
      if(album != null && !album.isCurrent()) {
         result = this.loadImagesInFolder(album.getName());
      } else {
         result = this.getImages(count);
      }

      return result;
   }

   public List getSelectedEntries() {
      List result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234324826154525L);
         if(proxyResult.isSupported) {
            result = (List)proxyResult.result;
            return result;
         }
      }

      result = this.albumCache.getSelectedEntries();
      return result;
   }

   public void clearCache() {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234311941252634L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      // Resets the shared cache, so albums and selection are cleared for every user of it and no
      // listener is notified.
      this.albumCache.reset();
   }

   public boolean isLoading() {
      boolean result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234329121121822L);
         if(proxyResult.isSupported) {
            result = ((Boolean)proxyResult.result).booleanValue();
            return result;
         }
      }

      result = this.albumCache.isLoading();
      return result;
   }

   public void release() {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 234354890926108L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      // Clears albums and selection but, unlike clearCache, keeps the loading flag.
      this.albumCache.release();
   }

   public void removeListener(AlbumDataCache.OnAlbumDataChangedListener listener) {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(listener, this, 234380660730394L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      this.albumCache.removeListener(listener);
   }

   public boolean deselectImage(ImageEntry entry) {
      boolean result;
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(entry, this, 234363480860702L);
         if(proxyResult.isSupported) {
            result = ((Boolean)proxyResult.result).booleanValue();
            return result;
         }
      }

      result = this.albumCache.deselect(entry);
      return result;
   }

   public void setAlbums(List<AlbumsEntry> albums) {
      if(SwordSwitches.switches3 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(albums, this, 234316236219931L);
         if(proxyResult.isSupported) {
            return;
         }
      }

      // The cache copies the elements, so later changes to the passed list are not seen in the
      // cache.
      this.albumCache.setAlbums(albums);
   }
}
