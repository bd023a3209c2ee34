// Stand-in for Crosswalk's XWalkResourceClient (a renderer, not rebuilt): the callbacks
// GameWebview overrides.
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onLoadFinished(XWalkView view, String url) {
    }

    public void onProgressChanged(XWalkView view, int progressInPercent) {
    }
}
