package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

/**
 * Warms Lottie's cache under the animation's name: from the app's raw resource of that name, else
 * from the url. A later setAnimationFromUrl(url, name) then finds it there.
 */
public class ThemeResourceLoader {
    public static LoadTask<LoadResult> load(Context context, String url, String lottieName) {
        LoadTask<LoadResult> task = new LoadTask<>();
        int raw = context.getResources().getIdentifier(lottieName, "raw", context.getPackageName());
        LottieTask<LottieComposition> lottie = raw != 0
                ? LottieCompositionFactory.fromRawRes(context, raw, lottieName)
                : LottieCompositionFactory.fromUrl(context, url, lottieName);
        lottie.addListener(composition -> task.complete(new LoadResult(composition, null)));
        lottie.addFailureListener(error -> task.complete(new LoadResult(null, error)));
        return task;
    }
}
