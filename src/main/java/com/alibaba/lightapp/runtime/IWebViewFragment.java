/* Stand-in for the lightapp runtime's web page fragment interface. */
package com.alibaba.lightapp.runtime;

import android.os.Bundle;

public interface IWebViewFragment {
    boolean handleWebViewGoBack(Bundle bundle);

    void refresh(String url);
}
