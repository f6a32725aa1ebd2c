/* Stand-in for the lightapp runtime's mini-app fragment interface. */
package com.alibaba.lightapp.runtime;

public interface IHomeMiniAppFragment {
    void refresh(String url, boolean refreshMiniApp);
}
