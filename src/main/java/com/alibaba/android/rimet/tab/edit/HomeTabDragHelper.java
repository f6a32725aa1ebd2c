package com.alibaba.android.rimet.tab.edit;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

/**
 * Drags a tab app's view in the navigation bar's edit mode: the app rides as the drag's local
 * state, and the list under the finger follows the drag through a DragListener.
 */
public class HomeTabDragHelper {
    public static void startDrag(View view, IHomeTabApp app, boolean fromMore) {
        ClipData data = ClipData.newPlainText(fromMore ? "more" : "tab", app.getAppId());
        view.startDragAndDrop(data, new View.DragShadowBuilder(view), app, 0);
    }

    /** Hands a drag over the listening view on as screen coordinates. */
    public static class DragListener implements View.OnDragListener {
        public interface OnDropListener {
            void onDrop(IHomeTabApp app, boolean inMore, View dragView, float rawX, float rawY);

            void showPlaceholderAtPosition(float rawX, float rawY);

            void hidePlaceholder();

            void reset();
        }

        private final OnDropListener listener;
        private final boolean inMore;

        public DragListener(OnDropListener listener, boolean inMore) {
            this.listener = listener;
            this.inMore = inMore;
        }

        @Override
        public boolean onDrag(View view, DragEvent event) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            float rawX = event.getX() + location[0];
            float rawY = event.getY() + location[1];
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_LOCATION:
                    listener.showPlaceholderAtPosition(rawX, rawY);
                    break;
                case DragEvent.ACTION_DROP:
                    listener.onDrop((IHomeTabApp) event.getLocalState(), inMore, view, rawX, rawY);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    if (!event.getResult()) {
                        listener.reset();
                    }
                    listener.hidePlaceholder();
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
