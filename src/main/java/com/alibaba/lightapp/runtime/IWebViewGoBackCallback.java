/* Stand-in for the lightapp runtime's back-press callback of a web page. */
package com.alibaba.lightapp.runtime;

import android.os.Bundle;

public interface IWebViewGoBackCallback {
    boolean handleWebViewGoBack(Bundle bundle);
}
