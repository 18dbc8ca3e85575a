// Stand-in for the BottomBar library's OnTabSelectListener (com.roughike.bottombar), written from its callers in this app.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
