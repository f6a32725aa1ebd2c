package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;
import com.google.gson.Gson;

import java.io.File;

/**
 * The splash to show next, stored as JSON in the preferences file "splash" (key "splash_data")
 * and shown once; its image file, once fetched, stands at files/splash/<splashId>. The default
 * GIF's URL stands under "default_gif_url".
 */
public class SplashDataManager {
    private static final SplashDataManager INSTANCE = new SplashDataManager();

    public static SplashDataManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return PrefUtil.getPreferences("splash");
    }

    /** A stored splash or the default GIF is there to show. */
    public boolean hasSplashData() {
        return preferences().contains("splash_data") || needShowDefaultSplashGif();
    }

    public SplashDataObject getSplashDataObjectAndConsume() {
        String json = preferences().getString("splash_data", null);
        preferences().edit().remove("splash_data").commit();
        try {
            return json == null ? null : new Gson().fromJson(json, SplashDataObject.class);
        } catch (RuntimeException e) {
            AppLogger.error("SplashDataManager", "bad splash data: " + e);
            return null;
        }
    }

    public String getSplashImageFile(SplashDataObject data) {
        if (data == null || TextUtils.isEmpty(data.splashId)) {
            return null;
        }
        File file = new File(AppContextHolder.getInstance().getContext().getFilesDir(),
                "splash/" + data.splashId);
        return file.isFile() ? file.getPath() : null;
    }

    public boolean isFullScreen(SplashDataObject data) {
        return data != null && data.fullScreen;
    }

    public String getDefaultSplashGifUrl() {
        return preferences().getString("default_gif_url", "");
    }

    public boolean needShowDefaultSplashGif() {
        return !TextUtils.isEmpty(getDefaultSplashGifUrl());
    }
}
