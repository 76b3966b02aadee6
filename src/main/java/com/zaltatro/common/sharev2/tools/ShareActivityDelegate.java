/*
 * Base class for share-screen logic that runs inside a KGShareMainActivity rather than being an
 * Activity itself. Each show overload funnels into showForResult and then startShareActivity. That
 * method registers this instance with KGShareMainActivity, builds the launch intent and hands the
 * actual start to MessageDispatcher. attachActivity stores the hosting activity in mActivity, and
 * the view, resource, finish, toast and start-activity helpers forward to it. Each method declared
 * directly in the class first offers the call to SwordProxy when SwordSwitches.switches5 is set,
 * and skips its own body when the proxy reports the call as supported.
 */
package com.zaltatro.common.sharev2.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.miniapp.proxy.ProxyActivityLauncher;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.StateFragmentActivity;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.sharev2.framework.ILifeCycle;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.util3.MessageDispatcher;

import java.util.HashMap;

public abstract class ShareActivityDelegate implements ILifeCycle {
   private static final String LOG_TAG = "b";
   /**
    * Hosting activity, set by attachActivity and null until then; several helpers check for null
    * before forwarding to it.
    */
   protected KGShareMainActivity mActivity;
   /**
    * Overwritten each time startShareActivity runs, before the launch is dispatched.
    */
   protected Initiator mInitiator;
   protected HashMap<String, Object> mParamsMap;
   protected boolean banDefaultToast = false;

   public <T extends View> T findViewById(int resId) {
      if (SwordSwitches.switches5 != null) {
         // When the switch object is set and the proxy supports this call, its result replaces the
         // lookup below; the same pattern opens every method here.
         SwordProxyResult proxyResult = SwordProxy.proxy1Arg(resId, this, 481560324193833L);
         if (proxyResult.isSupported) {
            return (T)((View)proxyResult.result);
         }
      }

      // Returns null rather than failing when no activity is attached yet.
      return (T)(this.mActivity == null ? null : this.mActivity.findViewById(resId));
   }

   public void show(Context context, @NonNull Initiator initiator) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(context, initiator, this, 481521669487656L).isSupported) {
         // A request code of -1 means no result is expected, because the Activity branch of
         // startShareActivity passes it straight to startActivityForResult.
         this.show(context, initiator, -1);
      }
   }

   public <T extends View> T findViewById(View view, int id) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(view, id, this, 481564619161130L);
         if (proxyResult.isSupported) {
            return (T)((View)proxyResult.result);
         }
      }

      // Still needs an attached activity even though the lookup runs on the given view; ids of
      // zero or below return null without a lookup.
      return (T)(this.mActivity == null ? null : (id > 0 ? view.findViewById(id) : null));
   }

   public void show(Context context, @NonNull Initiator initiator, int requestCode) {
      if (SwordSwitches.switches5 == null
         || !SwordProxy.proxy3Arg(context, initiator, requestCode, this, 481525964454953L).isSupported) {
         this.showForResult(context, initiator, null, requestCode);
      }
   }

   public void show(Context context, @NonNull Initiator initiator, Intent intent) {
      if (SwordSwitches.switches5 == null
         || !SwordProxy.proxy3Arg(context, initiator, intent, this, 481530259422250L).isSupported) {
         this.showForResult(context, initiator, intent, -1);
      }
   }

   public static void registerExecutor(String executorName, Object object) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(executorName, object, null, 481504489617964L).isSupported) {
         // Static, so the proxy is called with a null target; the registration itself is delegated
         // to KGShareMainActivity.registerExecutor.
         KGShareMainActivity.registerExecutor(executorName, object);
      }
   }

   private void startShareActivity(final Context context, @NonNull Initiator initiator, Intent intent, int reqCode) {
      if (SwordSwitches.switches5 == null
         || !SwordProxy.proxy4Arg(context, initiator, intent, reqCode, this, 481543144324141L).isSupported) {
         // The parameter is annotated non-null, but this check still runs and fails fast with a
         // RuntimeException.
         if (initiator == null) {
            throw new RuntimeException("initiator can not be null");
         } else {
            this.mInitiator = initiator;
            Message msg = new Message();
            Intent preIntent = new Intent(context, KGShareMainActivity.class);
            // Registers this delegate with KGShareMainActivity and sends the returned value as
            // launch_time, together with the delegate's class name as executor_name, as extras of
            // the launch intent.
            preIntent.putExtra("launch_time", KGShareMainActivity.registerExecutor(this));
            preIntent.putExtra("executor_name", this.getClass().getName());
            if (intent != null) {
               // Caller extras are merged after the two keys above, so a caller extra with the
               // same key replaces them.
               preIntent.putExtras(intent);
            }

            // The array order context, intent, request code must match the casts in handleMessage
            // below.
            msg.obj = new Object[]{context, preIntent, reqCode};
            MessageDispatcher.dispatch(msg, new Handler.Callback() {
               @Override
               public boolean handleMessage(Message msg) {
                  if (SwordSwitches.switches5 != null) {
                     SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 481152302294570L);
                     if (proxyResult.isSupported) {
                        return (Boolean)proxyResult.result;
                     }
                  }

                  // Unpacks the three values in the same order they were packed above.
                  Object[] objs = (Object[])msg.obj;
                  Context ctx = (Context)objs[0];
                  Intent preIntent = (Intent)objs[1];
                  int reqCode = (Integer)objs[2];
                  BaseBundle bundle = preIntent.getExtras();
                  // A KMA activity key routes the launch through the mini-app proxy
                  if (bundle != null) {
                     // Defaults to an empty string, so a missing key falls through to the normal
                     // start below.
                     String kma = bundle.getString("key_kma_activity", "");
                     if (!TextUtils.isEmpty(kma)) {
                        ProxyActivityLauncher.launchKmaActivity(ctx, preIntent, kma, reqCode);
                        // Returns true on this path and false after a normal start.
                        return true;
                     }
                  }

                  // Only an Activity context receives the request code; other contexts start
                  // without it.
                  if (ctx instanceof Activity) {
                     ((Activity)ctx).startActivityForResult(preIntent, reqCode);
                  } else {
                     // Adds a flag before starting from a non-Activity context; the request code
                     // is not used on this path.
                     preIntent.addFlags(268435456);
                     ctx.startActivity(preIntent);
                  }

                  return false;
               }
            });
         }
      }
   }

   public void attachActivity(KGShareMainActivity activity) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(activity, this, 481508784585261L).isSupported) {
         this.mActivity = activity;
      }
   }

   public final void finish() {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 481568914128427L).isSupported) {
         if (this.mActivity != null) {
            this.mActivity.finish();
         }
      }
   }

   public void finishOnUiThread() {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 481607568834604L).isSupported) {
         // Posts the finish through runOnUiThread; mActivity is read when the runnable runs, not
         // when it is posted.
         this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               ShareActivityDelegate.this.mActivity.finish();
            }
         });
      }
   }

   /**
    * Reads a value from mParamsMap and casts it to cls. A missing or null entry yields a zero of
    * the matching type for boxed or primitive numbers, Boolean.FALSE for booleans and null
    * otherwise. For example, get("count", Integer.class) with no entry returns 0, while
    * get("name", String.class) returns null. A present value of another type makes the cast throw
    * ClassCastException.
    */
   public <P> P get(String key, Class<P> cls) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(key, cls, this, 481611863801901L);
         if (proxyResult.isSupported) {
            return (P)proxyResult.result;
         }
      }

      Object obj = this.mParamsMap.get(key);
      // Missing numeric and boolean values fall back to zero / false
      if (obj == null) {
         if (!Byte.class.equals(cls) && !Byte.TYPE.equals(cls)) {
            if (!Short.class.equals(cls) && !Short.TYPE.equals(cls)) {
               if (!Integer.class.equals(cls) && !Integer.TYPE.equals(cls)) {
                  if (!Long.class.equals(cls) && !Long.TYPE.equals(cls)) {
                     if (!Float.class.equals(cls) && !Float.TYPE.equals(cls)) {
                        if (!Double.class.equals(cls) && !Double.TYPE.equals(cls)) {
                           // Any other class, such as String or Character, gets null.
                           return !Boolean.class.equals(cls) && !Boolean.TYPE.equals(cls) ? null : cls.cast(Boolean.FALSE);
                        } else {
                           return cls.cast(0.0);
                        }
                     } else {
                        return cls.cast(0.0F);
                     }
                  } else {
                     return cls.cast(0L);
                  }
               } else {
                  return cls.cast(0);
               }
            } else {
               return cls.cast((short) 0);
            }
         } else {
            return cls.cast((byte) 0);
         }
      } else {
         return cls.cast(obj);
      }
   }

   public Activity getActivity() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481577504063021L);
         if (proxyResult.isSupported) {
            return (Activity)proxyResult.result;
         }
      }

      // The same object that getContext returns; null until attachActivity runs.
      return this.mActivity;
   }

   public Context getContext() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481573209095724L);
         if (proxyResult.isSupported) {
            return (Context)proxyResult.result;
         }
      }

      return this.mActivity;
   }

   public Resources getResources() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481594683932713L);
         if (proxyResult.isSupported) {
            return (Resources)proxyResult.result;
         }
      }

      StateFragmentActivity activity = this.mActivity;
      // Null when no activity is attached.
      return activity != null ? activity.getResources() : null;
   }

   public int getStatusBarActionType() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481538849356844L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      // Default is 0 when the proxy does not answer.
      return 0;
   }

   public Looper getWorkLooper() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 481586093997615L);
         if (proxyResult.isSupported) {
            return (Looper)proxyResult.result;
         }
      }

      // Forwards to the hosting activity's work looper.
      return this.mActivity.getWorkLooper();
   }

   protected void onShareSinaCallBack(Intent intent, Object authCode) {
      // Default body is empty apart from the proxy check.
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(intent, authCode, this, 481547439291438L).isSupported) {
      }
   }

   public void pubFinishOnUiThread() {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 481603273867307L).isSupported) {
         // Public entry that only forwards to finishOnUiThread.
         this.finishOnUiThread();
      }
   }

   public void requestFullScreen() {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 481581799030318L).isSupported) {
         if (this.mActivity != null) {
            // Sets flag 1024 under the same mask on the window; skipped when no activity is
            // attached.
            this.mActivity.getWindow().setFlags(1024, 1024);
         }
      }
   }

   public final void runOnUiThread(Runnable runnable) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(runnable, this, 481590388965416L).isSupported) {
         // There is no attached-activity check here, so callers need mActivity set.
         this.mActivity.runOnUiThread(runnable);
      }
   }

   public void setContentView(View view) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(view, this, 481556029226536L).isSupported) {
         AbsFrameworkActivity activity = this.mActivity;
         if (activity != null && view != null) {
            activity.setContentView(view);
         }
      }
   }

   public void setContentViewLayoutRes(int resId) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(resId, this, 481551734258735L).isSupported) {
         AbsFrameworkActivity activity = this.mActivity;
         // Layout ids of zero or below are ignored, as is a missing activity.
         if (activity != null && resId > 0) {
            activity.setContentView(resId);
         }
      }
   }

   public void showForResult(Context context, @NonNull Initiator initiator, Intent intent, int reqCode) {
      if (SwordSwitches.switches5 == null
         || !SwordProxy.proxy4Arg(context, initiator, intent, reqCode, this, 481534554389547L).isSupported) {
         // All show overloads end here before the launch is built.
         this.startShareActivity(context, initiator, intent, reqCode);
      }
   }

   public void showToastOnUiThread(final String message) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(message, this, 481598978900010L).isSupported) {
         // Null or empty messages are dropped before anything is posted.
         if (!TextUtils.isEmpty(message)) {
            this.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  ToastUtil.showToast(ShareActivityDelegate.this.mActivity, message);
               }
            });
         }
      }
   }

   public void startActivity(Intent intent) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(intent, this, 481513079552558L).isSupported) {
         // A request code of -1 again means no result is expected.
         this.startActivityForResult(intent, -1);
      }
   }

   public void startActivityForResult(Intent intent, int requestCode) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(intent, requestCode, this, 481517374519855L).isSupported) {
         AbsFrameworkActivity activity = this.mActivity;
         // Does nothing when no activity is attached.
         if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
         }
      }
   }
}
