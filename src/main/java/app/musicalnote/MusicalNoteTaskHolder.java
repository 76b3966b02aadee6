package app.musicalnote;

import com.zaltatro.android.musicalnote.entity.MusicalNoteTaskProfile;

/**
 * Holds the task and state entry of task 2112 from the last applied task profile (null when the
 * profile has none, or no profile was applied).
 */
public final class MusicalNoteTaskHolder {

    public static final MusicalNoteTaskHolder INSTANCE = new MusicalNoteTaskHolder();

    private volatile MusicalNoteTaskProfile.DataBean.TaskBean task;
    private volatile MusicalNoteTaskProfile.DataBean.StateBean state;

    private MusicalNoteTaskHolder() {
    }

    public void setTask(MusicalNoteTaskProfile.DataBean.TaskBean task) {
        this.task = task;
    }

    public void setState(MusicalNoteTaskProfile.DataBean.StateBean state) {
        this.state = state;
    }
}
