package pl.droidsonroids.gif;

/* Stand-in for the android-gif-drawable library (its native decoder does not load off a device): told when a loop ends. */
public interface AnimationListener {
    void onAnimationCompleted(int loopNumber);
}
