package evaluator;

/**
 * The outer speakers' path: once around the listener per pass like SpeakerPositionEvaluator, but
 * counter-clockwise, so the outer ring turns against the inner one.
 */
public class SpeakerTrajectoryEvaluator extends SpeakerPositionEvaluator {

    @Override
    protected float direction() {
        return 1f;
    }
}
