package unnamed;

import com.airbnb.lottie.LottieComposition;

/**
 * The outcome of a theme resource load: the animation, or the error that stopped it.
 */
public class LoadResult {
    public final LottieComposition composition;
    public final Throwable error;

    public LoadResult(LottieComposition composition, Throwable error) {
        this.composition = composition;
        this.error = error;
    }
}
