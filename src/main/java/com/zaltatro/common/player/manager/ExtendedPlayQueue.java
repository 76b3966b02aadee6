/*
 * Wraps PlayQueue so that an installed Hooker can answer the navigation queries (next, previous,
 * next or previous index, peek and cache) before the queue's own logic runs. Each overridden
 * method first hands the call to SwordProxy when SwordSwitches.switches5 is set, and returns the
 * proxy's result if it reports support. Otherwise the method asks the private SafeHooker, which
 * runs the installed hooker on TaskExecutor with a three-second limit. If that call fails,
 * SafeHooker returns the hooker's fallback index instead. Integer.MIN_VALUE from that path means
 * no answer, so control drops to the PlayQueue implementation. setHooker swaps the hooker held in
 * SafeHooker's volatile fields and tells a HookerChangeListener the new hooker's class name.
 */
package com.zaltatro.common.player.manager;

import android.util.Log;

import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ExtendedPlayQueue<T> extends PlayQueue<T> {
   /**
    * Never reassigned. The hooker and listener live in its volatile fields, so a hooker set on one
    * thread is seen by navigation calls made on another.
    */
   private ExtendedPlayQueue.SafeHooker safeHooker = new ExtendedPlayQueue.SafeHooker();

   public ExtendedPlayQueue() {
   }

   /**
    * Steps back one entry. The hooker's previous() is tried first. A thrown exception is printed
    * and ignored, and both that case and a MIN_VALUE result fall through to
    * PlayQueue.moveToPrevious, which here runs without locking this.
    */
   @Override
   public int moveToPrevious() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 451594336923176L);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      // Checking hasHooker first means no executor task is created and no wait is spent when no
      // hooker is installed.
      if (this.safeHooker.hasHooker()) {
         try {
            int preIndex = safeHooker.previous();
            // MIN_VALUE is the shared no-answer marker. NoOpHooker returns it from every index
            // method, so while it is installed the queue's own result is used.
            if (preIndex != Integer.MIN_VALUE) {
               return preIndex;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return super.moveToPrevious();
   }

   /**
    * Installs or removes the hooker. Passing null removes it, so every navigation call goes
    * straight to PlayQueue.
    */
   public void setHooker(ExtendedPlayQueue.Hooker hooker, ExtendedPlayQueue.HookerChangeListener listener) {
      if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(hooker, listener, this, 451572862086187L).isSupported) {
         return;
      }
      // The comparison is by identity. Passing the already installed hooker again neither logs nor
      // notifies, but the listener is still replaced if the hooker is non-null.
      ExtendedPlayQueue.Hooker oldHooker = ExtendedPlayQueue.SafeHooker.getHooker(this.safeHooker);
      if (hooker != oldHooker) {
         PlayerLogger.logWithCallStack("ExtendedPlayQueue", "setHooker: " + oldHooker + " --> " + hooker);
         ExtendedPlayQueue.SafeHooker.setHooker(this.safeHooker, hooker);
         // The listener read here is the one stored by the previous setHooker call, because the
         // new listener is saved only afterwards. On the first install it is null, so nobody is
         // notified.
         HookerChangeListener changeListener = ExtendedPlayQueue.SafeHooker.getListener(safeHooker);
         if (changeListener != null) {
            changeListener.onHookerChanged(hooker == null ? null : hooker.getClass().getName());
         }
      }

      // Example: setHooker(A, L1) notifies nobody and keeps L1. Then setHooker(B, L2) tells L1 the
      // class name of B and keeps L2. Then setHooker(null, L3) tells L2 null and keeps L2, because
      // a null hooker never replaces the listener.
      if (hooker != null) {
         ExtendedPlayQueue.SafeHooker.setListener(this.safeHooker, listener);
      }
   }

   /**
    * The hooker path calls SafeHooker.cacheNextIndex. Only the fallback to PlayQueue.getNextIndex
    * holds this object's monitor, so the hooker call, which can wait up to three seconds, runs
    * without the lock.
    */
   @Override
   public int getNextIndex() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 451581452020781L);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      if (this.safeHooker.hasHooker()) {
         try {
            int nextIndex = safeHooker.cacheNextIndex();
            if (nextIndex != Integer.MIN_VALUE) {
               return nextIndex;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      synchronized(this) {
         return super.getNextIndex();
      }
   }

   /**
    * Same hooker-first order as getNextIndex, but PlayQueue.peekNextIndex is called without
    * synchronizing on this.
    */
   @Override
   public int peekNextIndex() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 451585746988078L);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      if (this.safeHooker.hasHooker()) {
         try {
            int peek = safeHooker.peekNextIndex();
            if (peek != Integer.MIN_VALUE) {
               return peek;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return super.peekNextIndex();
   }

   /**
    * On the hooker path this calls SafeHooker.getNextIndex, while getNextIndex above calls
    * SafeHooker.cacheNextIndex. The PlayQueue fallback runs under the lock on this.
    */
   @Override
   public int cacheNextIndex() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 451590041955375L);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      if (this.safeHooker.hasHooker()) {
         try {
            int cacheIndex = safeHooker.getNextIndex();
            if (cacheIndex != Integer.MIN_VALUE) {
               return cacheIndex;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      synchronized(this) {
         return super.cacheNextIndex();
      }
   }

   /**
    * Hooker's previous index first; PlayQueue.getPreviousIndex runs under the lock only when the
    * hooker has no answer or throws.
    */
   @Override
   public int getPreviousIndex() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 451598631890473L);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      if (this.safeHooker.hasHooker()) {
         try {
            int preIndex = safeHooker.getPreviousIndex();
            if (preIndex != Integer.MIN_VALUE) {
               return preIndex;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      synchronized(this) {
         return super.getPreviousIndex();
      }
   }

   /**
    * Manual skip forward: the hooker's next() is tried first, then PlayQueue.nextManual runs under
    * the lock on this.
    */
   @Override
   public int nextManual() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 451577157053484L);
         if (result.isSupported) {
            return (Integer) result.result;
         }
      }
      if (this.safeHooker.hasHooker()) {
         try {
            int nextIndex = safeHooker.next();
            if (nextIndex != Integer.MIN_VALUE) {
               return nextIndex;
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      synchronized(this) {
         return super.nextManual();
      }
   }

   /**
    * Implements Hooker itself so the outer queue can call it like the real hooker. Each public
    * index method wraps the matching call method in runWithTimeout, with the hooker's fallback
    * index as the result on error or timeout. The static accessors give the outer class access to
    * the private fields.
    */
   private static class SafeHooker implements ExtendedPlayQueue.Hooker {
      /**
       * Volatile so that a swap made by setHooker on one thread is visible to navigation calls and
       * executor tasks on others. The field is read again on each access, so the hooker may change
       * between hasHooker and the call that uses it.
       */
      private volatile ExtendedPlayQueue.Hooker hooker;
      private volatile ExtendedPlayQueue.HookerChangeListener listener;

      private SafeHooker() {
      }

      static ExtendedPlayQueue.HookerChangeListener getListener(ExtendedPlayQueue.SafeHooker safeHooker) {
         return safeHooker.listener;
      }

      static ExtendedPlayQueue.Hooker getHooker(ExtendedPlayQueue.SafeHooker safeHooker) {
         return safeHooker.hooker;
      }

      static void setListener(ExtendedPlayQueue.SafeHooker safeHooker, ExtendedPlayQueue.HookerChangeListener listener) {
         safeHooker.listener = listener;
      }

      static void setHooker(ExtendedPlayQueue.SafeHooker safeHooker, ExtendedPlayQueue.Hooker hooker) {
         safeHooker.hooker = hooker;
      }

      /**
       * Runs on a TaskExecutor thread inside runWithTimeout and reads the hooker field at that
       * moment. If the hooker has been cleared, the NullPointerException reaches task.get as an
       * ExecutionException and the fallback is returned.
       */
      private Integer callNextIndex() throws Exception {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450898552210478L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return this.hooker.getNextIndex();
      }

      private Integer callPeekNextIndex() throws Exception {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450894257243181L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return this.hooker.peekNextIndex();
      }

      private Integer callCacheNextIndex() throws Exception {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450889962275884L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return this.hooker.cacheNextIndex();
      }

      private Integer callPreviousIndex() throws Exception {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450881372341290L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return this.hooker.getPreviousIndex();
      }

      private Integer callNext() throws Exception {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450902847177775L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return this.hooker.next();
      }

      /**
       * Copies the volatile hooker into a local once, so the null check and the handleError call
       * use the same object even if setHooker runs at the same time.
       */
      private void notifyError(Exception e) {
         if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(e, this, 450877077373993L).isSupported) {
            ExtendedPlayQueue.Hooker current = this.hooker;
            if (current != null) {
               current.handleError(e);
            }

         }
      }

      private Integer callPrevious() throws Exception {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450885667308587L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return this.hooker.previous();
      }

      // Runs the hooker call on the executor; on error or after 3 seconds the fallback is returned.
      private <T> T runWithTimeout(Callable<T> block, T fallback) {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(block, fallback, this, 450838422667816L);
            if (result.isSupported) {
               return (T) result.result;
            }
         }
         // A FutureTask lets the caller wait with a timeout while the hooker runs on TaskExecutor.
         // On timeout the task is not cancelled, so the hooker call may still finish later on the
         // executor, and its result is dropped.
         FutureTask<T> task = new FutureTask<>(block);
         TaskExecutor.getInstance().execute(task);

         try {
            return task.get(3L, TimeUnit.SECONDS);
         } catch (Exception e) {
            // Any failure is logged with its stack trace and passed to handleError before the
            // fallback is returned. This covers a TimeoutException after three seconds, an
            // ExecutionException wrapping the hooker's own exception, or an interrupt.
            PlayerLogger.logSimple("ExtendedPlayQueue", "Hooker[" + this.hooker + "] err: " + Log.getStackTraceString(e));
            this.handleError(e);
            return fallback;
         }
      }

      @Override
      public int getPreviousIndex() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450864192471598L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         // getFallbackIndex is evaluated on the calling thread before the task is submitted, so a
         // hooker cleared to null throws here, outside runWithTimeout. The outer queue's catch
         // prints that exception and uses PlayQueue's index.
         return (Integer)this.runWithTimeout(this::callPreviousIndex, this.getFallbackIndex());
      }

      /**
       * Only a null check on the volatile field. It does not call the hooker, so it is cheap to
       * run before every navigation call.
       */
      public boolean hasHooker() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450834127700015L);
            if (result.isSupported) {
               return (Boolean) result.result;
            }
         }
         return this.hooker != null;
      }

      @Override
      public int cacheNextIndex() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450855602537004L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return (Integer)this.runWithTimeout(this::callCacheNextIndex, this.getFallbackIndex());
      }

      @Override
      public void handleError(Exception e) {
         if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(e, this, 450872782406696L).isSupported) {
            TaskExecutor.getInstance().execute(() -> this.notifyError(e));
         }
      }

      @Override
      public int peekNextIndex() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450851307569707L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return (Integer)this.runWithTimeout(this::callPeekNextIndex, this.getFallbackIndex());
      }

      @Override
      public int next() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450842717635113L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return (Integer)this.runWithTimeout(this::callNext, this.getFallbackIndex());
      }

      @Override
      public int getNextIndex() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450847012602410L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return (Integer)this.runWithTimeout(this::callNextIndex, this.getFallbackIndex());
      }

      /**
       * Called directly rather than through runWithTimeout, so it has no time limit. Its value is
       * what every SafeHooker index method returns on failure, and a MIN_VALUE there sends the
       * outer queue to PlayQueue's own result.
       */
      @Override
      public int getFallbackIndex() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450868487438895L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return this.hooker.getFallbackIndex();
      }

      @Override
      public int previous() {
         if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 450859897504301L);
            if (result.isSupported) {
               return (Integer) result.result;
            }
         }
         return (Integer)this.runWithTimeout(this::callPrevious, this.getFallbackIndex());
      }
   }

   /**
    * Receives the fully qualified class name of the newly installed hooker, or null when the
    * hooker is removed. See setHooker for which listener is told.
    */
   public interface HookerChangeListener {
      void onHookerChanged(String hookerClsName);
   }

   /**
    * Each index method returns an index for the outer queue, or Integer.MIN_VALUE for no answer,
    * in which case PlayQueue decides. The index methods and handleError run on TaskExecutor
    * threads. getFallbackIndex runs on the caller's thread.
    */
   public interface Hooker {
      int next();

      int previous();

      int getNextIndex();

      int getPreviousIndex();

      int peekNextIndex();

      int cacheNextIndex();

      int getFallbackIndex();

      void handleError(Exception e);

      /**
       * Gives no answers. Apart from the SwordProxy path, every index method returns
       * Integer.MIN_VALUE (written as -2147483648) and handleError does nothing. Installing it
       * leaves navigation to PlayQueue, while each call still goes through an executor task that
       * the caller waits on.
       */
      public static class NoOpHooker implements Hooker {
         public NoOpHooker() {
         }

         @Override
         public int next() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451731775878696L);
               if (result.isSupported) {
                  return (Integer) result.result;
               }
            }
            return -2147483648;
         }

         @Override
         public int previous() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451748955747884L);
               if (result.isSupported) {
                  return (Integer) result.result;
               }
            }
            return -2147483648;
         }

         @Override
         public int getNextIndex() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451736070845993L);
               if (result.isSupported) {
                  return (Integer) result.result;
               }
            }
            return -2147483648;
         }

         @Override
         public int getPreviousIndex() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451753250715181L);
               if (result.isSupported) {
                  return (Integer) result.result;
               }
            }
            return -2147483648;
         }

         @Override
         public int peekNextIndex() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451740365813290L);
               if (result.isSupported) {
                  return (Integer) result.result;
               }
            }
            return -2147483648;
         }

         @Override
         public int cacheNextIndex() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451744660780587L);
               if (result.isSupported) {
                  return (Integer) result.result;
               }
            }
            return -2147483648;
         }

         @Override
         public int getFallbackIndex() {
            if (SwordSwitches.switches5 != null) {
               SwordProxyResult result = SwordProxy.proxy0Arg(this, 451757545682478L);
               if (result.isSupported) {
                  return (Integer) result.result;
               }
            }
            return -2147483648;
         }

         @Override
         public void handleError(Exception e) {
            if (SwordSwitches.switches5 != null) {
               SwordProxy.proxy1Arg(e, this, 451761840649775L);
            }
         }
      }
   }
}
