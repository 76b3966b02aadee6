/*
 * Wires the SDK's services into ServiceRegistry in two stages, each guarded by an atomic flag on a
 * lazily created singleton. initBase registers thirteen ServiceProvider factories, runs
 * CloudService.init and binds the event bus. initialize runs initBase first, then registers the
 * change-notifier, login and listener services, adds handlers under numeric ids, starts the login
 * service, marks JalmeRexManager initialized and reports event 410017. Both stages branch on
 * whether TalvaRixManager holds an outer shark interface, choosing either local handlers or
 * wrappers around that interface. Once a stage completes, its flag makes later calls return
 * without doing anything.
 */
package talvarix.internal;

import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.ISimInterface;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

import pelmelix.common.KcBaseService;
import pelmelix.common.TalvaRixManager;

@SdkMark(code = 58)
public class SdkBootstrap {
   /**
    * Declared volatile so that the double-checked locking in getInstance publishes a fully built
    * object to other threads.
    */
   private static volatile SdkBootstrap instance;

   /**
    * This flag is set only as the last step of initBase. If a call throws part way, the flag stays
    * false, and the next call runs the whole stage again from the first registration.
    */
   private AtomicBoolean baseInitialized = new AtomicBoolean(false);
   /**
    * The same end-of-stage rule applies to initialize. Because initialize calls initBase first,
    * this flag can only become true after the base stage has completed.
    */
   private AtomicBoolean fullyInitialized = new AtomicBoolean(false);

   static {
      SdkLoadIndicator_58.trigger();
   }

    private SdkBootstrap() {
   }

   /**
    * The unsynchronized first check skips the class lock once the instance exists. The second
    * check, inside the lock, stops two racing threads from each creating an instance.
    */
   public static SdkBootstrap getInstance() {
      if(instance == null) {
         synchronized(SdkBootstrap.class) {
            if(instance == null) {
               instance = new SdkBootstrap();
            }
         }
      }

      return instance;
   }

    /**
     * Synchronized on the instance, which is the same lock initBase uses. The nested call
     * re-enters that lock, and no other thread can run either stage at the same time.
     */
    public final synchronized void initialize() {
      this.initBase();
      if(this.fullyInitialized.get()) {
      } else {
         // Each ServiceProvider defers building its object to getInstance. The ChangeNotifier
         // provider builds a new ServiceRegistry2 on each call, and its RemoteInvoker forwards
         // every invoke to KcBaseService.ipcCallToRemoteCliencts with the arguments unchanged and
         // returns that int result.
         ServiceRegistry.registerService(ChangeNotifier.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new ServiceRegistry2((RemoteInvoker)(new RemoteInvoker() {
                  @Override
                  public final int invoke(int cmd, int subCmd, Bundle request, Bundle reply) {
                     return KcBaseService.ipcCallToRemoteCliencts(cmd, subCmd, request, reply);
                  }
               }));
            }
         });
         // Unlike the provider above, this one builds no new object; it returns
         // LoginManager.getInstance().
         ServiceRegistry.registerService(LoginService.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return LoginManager.getInstance();
            }
         });
         // Without an outer shark interface the local handlers are used
         if(TalvaRixManager.getInstance().getOuterSharkInterface() == null) {
            // Change-notifier id 1 gets a provider only in this branch. The outer-interface branch
            // leaves id 1 unregistered.
            ServiceRegistry.registerService(ListenerRegistry.class, new ServiceProvider() {
               @Override
               public final Object getInstance() {
                  return new FallbackHandler();
               }
            });
            ((ChangeNotifier)ServiceRegistry.getService(ChangeNotifier.class)).registerService(1, new ServiceProvider() {
               @Override
               public final Object getInstance() {
                  return new ExtHandler();
               }
            });
         } else {
            // The outer interface is read again inside getInstance. The bridge therefore wraps
            // whatever TalvaRixManager holds when the service is built, not the value checked
            // here.
            ServiceRegistry.registerService(ListenerRegistry.class, new ServiceProvider() {
               @Override
               public final Object getInstance() {
                  return new SharkConchBridge(TalvaRixManager.getInstance().getOuterSharkInterface());
               }
            });
         }

         ((ChangeNotifier)ServiceRegistry.getService(ChangeNotifier.class)).registerService(7, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               // Ids 7, 3 and 6 each get their own provider, and each provider builds a new
               // BridgeTransactHandler.
               return new BridgeTransactHandler();
            }
         });
         ((ChangeNotifier)ServiceRegistry.getService(ChangeNotifier.class)).registerService(3, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new BridgeTransactHandler();
            }
         });
         ((LoginService)ServiceRegistry.getService(LoginService.class)).start();
         ((ChangeNotifier)ServiceRegistry.getService(ChangeNotifier.class)).registerService(6, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new BridgeTransactHandler();
            }
         });
         // By this point the login service has been started: after handlers 7 and 3 were
         // registered, but before 6. initBase resets this flag to false, so it reads true only
         // after a full initialize.
         JalmeRexManager.getInstance().setInitialized(true);
         ((EventService)ServiceRegistry.getService(EventService.class)).report(410017, String.valueOf(AppContext.getReportValue()));
         // Set last, after event 410017 is reported with AppContext.getReportValue() as text. A
         // failure anywhere above leaves the stage open to a full retry.
         this.fullyInitialized.set(true);
      }
   }

   /**
    * Registers the core providers and then does the first real work, CloudService.init and
    * EventBus2.bindEngine. This work runs only after every provider is registered, so any of these
    * services it looks up already have a provider.
    */
   public final synchronized void initBase() {
      if(this.baseInitialized.get()) {
      } else {
         ServiceRegistry.registerService(AccountService.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               // Returns ThreadPoolManager.getInstance() rather than building a new object.
               return ThreadPoolManager.getInstance();
            }
         });
         ServiceRegistry.registerService(ConfigService.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new YFactoryProduct();
            }
         });
         ServiceRegistry.registerService(KvStore.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               // The store comes from the ConfigService registered just above, fetched when this
               // provider runs. KvStore therefore depends on that registration being present.
               return ((ConfigService)ServiceRegistry.getService(ConfigService.class)).getStore();
            }
         });
         ServiceRegistry.registerService(ILogPrint.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new LogPrinterAdapter();
            }
         });
         ServiceRegistry.registerService(EventService.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new TaskRunner();
            }
         });
         ServiceRegistry.registerService(StatService.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new StatCollector();
            }
         });
         ServiceRegistry.registerService(ReportService.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new ReportSender();
            }
         });
         ServiceRegistry.registerService(EventBus2.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new IpcClient();
            }
         });
         // The provider type is fixed here by whether an outer interface exists now. OuterShark
         // still reads the interface again at build time.
         Object sharkFactory;
         if(TalvaRixManager.getInstance().getOuterSharkInterface() == null) {
            sharkFactory = new ServiceProvider() {
               @Override
               public final Object getInstance() {
                  return new DefaultShark();
               }
            };
         } else {
            sharkFactory = new ServiceProvider() {
               @Override
               public final Object getInstance() {
                  return new OuterShark(TalvaRixManager.getInstance().getOuterSharkInterface());
               }
            };
         }

         // Both branches register under the same CloudService key, so callers of CloudService see
         // no difference between them.
         ServiceRegistry.registerService(CloudService.class, (ServiceProvider)sharkFactory);
         ServiceRegistry.registerService(IKingCardInterface.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return JalmeRexManager.getInstance();
            }
         });
         ServiceRegistry.registerService(ISimInterface.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return ConfigManager2.getInstance();
            }
         });
         // Reset to false during the base stage. initialize sets it to true only at the end of its
         // own stage, so the flag stays false between the two.
         JalmeRexManager.getInstance().setInitialized(false);
         ServiceRegistry.registerService(StoreService.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new StoreManager();
            }
         });
         ServiceRegistry.registerService(HookHandler.class, new ServiceProvider() {
            @Override
            public final Object getInstance() {
               return new MonitorManager();
            }
         });
         ((CloudService)ServiceRegistry.getService(CloudService.class)).init();
         // CloudService.init has just run, after all thirteen providers were registered.
         EventBus2 eventBus = (EventBus2)ServiceRegistry.getService(EventBus2.class);
         // The engine is bound before any callback is registered on the bus.
         eventBus.bindEngine();
         // The local dispatcher is only needed when no outer shark interface is set
         if(TalvaRixManager.getInstance().getOuterSharkInterface() == null) {
            // The pair 1, 1 gets a provider that builds a new RemoteCallDispatcher on each call.
            eventBus.registerCallback(1, 1, new ServiceProvider() {
               @Override
               public final Object getInstance() {
                  return new RemoteCallDispatcher();
               }
            });
         }

         this.baseInitialized.set(true);
      }
   }
}
