// Stand-in for Crosswalk's XWalkView (a renderer, not rebuilt). No Crosswalk runtime is bundled,
// so creating one throws, and GameWebview falls back to Android's WebView.
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class XWalkView extends FrameLayout {

    public XWalkView(Context context, Activity activity) {
        super(context);
        throw new UnsupportedOperationException("No Crosswalk runtime is bundled");
    }

    public void setResourceClient(XWalkResourceClient client) {
    }

    public void load(String url, String content) {
    }

    public void addJavascriptInterface(Object object, String name) {
    }

    public void resumeTimers() {
    }

    public void pauseTimers() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }
}
