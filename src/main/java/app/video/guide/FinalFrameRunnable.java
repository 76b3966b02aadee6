/*
 * Posted by ShowAnimatorListener at animation end, it reapplies progress 1 to the cover using the
 * stored guide and layout params.
 */
package app.video.guide;

class FinalFrameRunnable implements Runnable {
    final ShowAnimatorListener listener;

    FinalFrameRunnable(ShowAnimatorListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        CoverGuideAnimator.applyAnimationFrameOf(listener.guide, 1.0F, listener.params);
    }
}
