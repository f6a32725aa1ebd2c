package unnamed;

import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;

/**
 * The skin that the user installed; none is installed here.
 */
public class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();
    private CustomSkinObject currentSkin;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public CustomSkinObject getCurrentSkin() {
        return currentSkin;
    }

    public CustomSkinObject getCustomSkinObject() {
        return getCurrentSkin();
    }
}
