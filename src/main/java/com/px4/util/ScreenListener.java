/*
 * Callbacks a screen uses to report lifecycle, activity, ad visibility and app promotion.
 */
package com.px4.util;

public interface ScreenListener {
    public void setActive(boolean isActive);

    public void onShow();

    public void onHide();

    public void onDispose();

    public void setAdVisible(boolean visible);

    public void showMoreApps();
}
