package startup

import app.boot.startup.OnFrontTask
import app.context2.AppState
import com.zaltatro.framework.database.DatabaseHelperV7

/**
 * Opens the app database off the main thread.
 */
class DatabaseInitTask : OnFrontTask(
    "DatabaseInitTask",
    true,
    8,
    {
        runDatabaseInitTask()
    }) {

    companion object {

        private fun runDatabaseInitTask() {
            // The first getInstance opens the music database, restoring it from backup if needed.
            DatabaseHelperV7.getInstance(AppState.getContext())
        }
    }
}
