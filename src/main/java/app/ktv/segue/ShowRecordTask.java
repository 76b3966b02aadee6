/*
 * Posted once camera permission is granted. It replays the owner's debounced camera click on the
 * song title view, so the camera-mode setup runs with permission held.
 */
package app.ktv.segue;

class ShowRecordTask implements Runnable {
    private final RecordButtonListener recordListener;

    ShowRecordTask(RecordButtonListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public void run() {
        SegueLyricDelegate.getRecordClickListener(this.recordListener.owner).onClick(SegueLyricDelegate.getSongTitleView(this.recordListener.owner));
    }
}
