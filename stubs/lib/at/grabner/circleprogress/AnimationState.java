// Stand-in for the CircleProgressView library's AnimationState: what the ring is doing.
package at.grabner.circleprogress;

public enum AnimationState {
    IDLE,
    SPINNING,
    START_ANIMATING_AFTER_SPINNING,
    ANIMATING
}
