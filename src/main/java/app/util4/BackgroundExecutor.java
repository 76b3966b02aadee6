package app.util4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    /**
     * Tasks never wait behind one another. A new thread starts whenever no idle one exists, with
     * no upper limit.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    
    public static void execute(Runnable r){
        executor.execute(r);
    }
}
