/*
 * Keeps one list of skin views without duplicates. SkinManager.setCurrentSkin calls renderAll, so
 * each registered view repaints. Both load checks only report whether a skin is currently set.
 */
package unnamed;

import com.alibaba.android.dingtalkui.skin.IDtSkinView;

import java.util.ArrayList;
import java.util.List;

/**
 * The views that paint themselves with the skin; each repaints when the skin changes.
 */
public class SkinRegistry {
    private static final SkinRegistry INSTANCE = new SkinRegistry();
    private final List<IDtSkinView> views = new ArrayList<>();

    public static SkinRegistry getInstance() {
        return INSTANCE;
    }

    public void register(IDtSkinView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(IDtSkinView view) {
        views.remove(view);
    }

    public boolean isSkinLoaded() {
        return SkinManager.getInstance().getCurrentSkin() != null;
    }

    public boolean isSkinEnabled() {
        return isSkinLoaded();
    }

    void renderAll() {
        // Iterating a copy lets a view register or unregister during renderSkin without a
        // ConcurrentModificationException.
        for (IDtSkinView view : new ArrayList<>(views)) {
            view.renderSkin();
        }
    }
}
