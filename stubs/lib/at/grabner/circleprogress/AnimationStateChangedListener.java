// Stand-in for the CircleProgressView library's AnimationStateChangedListener.
package at.grabner.circleprogress;

public interface AnimationStateChangedListener {
    void onAnimationStateChanged(AnimationState state);
}
