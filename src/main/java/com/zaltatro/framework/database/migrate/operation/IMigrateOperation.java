package com.zaltatro.framework.database.migrate.operation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.Comparator;

/**
 * One schema change. The id names it once and for all (it is stored in the migrate table when
 * done); the priority orders the pending operations, lower first.
 */
public interface IMigrateOperation {

    /**
     * Orders operations by priority, lower first; equal priorities by id, so the order does not
     * depend on registration.
     */
    Comparator<IMigrateOperation> COMPARATOR = new Comparator<IMigrateOperation>() {
        @Override
        public int compare(IMigrateOperation a, IMigrateOperation b) {
            int byPriority = Integer.compare(a.getPriority(), b.getPriority());
            return byPriority != 0 ? byPriority : a.getId().compareTo(b.getId());
        }
    };

    void migrate(Context context, SQLiteDatabase db);

    @NonNull
    String getId();

    int getPriority();
}
