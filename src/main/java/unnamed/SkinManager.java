package unnamed;

import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.android.dingtalkbase.themes.ThemeObserver;

/**
 * The skin that the user installed from the standard set (null for none). A change repaints the
 * registered skin views and tells the theme observers.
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

    public boolean isStandardSkin() {
        return currentSkin != null;
    }

    public void setCurrentSkin(CustomSkinObject skin) {
        currentSkin = skin;
        SkinRegistry.getInstance().renderAll();
        ThemeObserver.notifySkinChanged(skin);
    }
}
