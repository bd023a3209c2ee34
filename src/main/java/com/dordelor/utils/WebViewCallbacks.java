/*
 * Callback contract for signalling when a page finishes loading and how far its loading has
 * progressed.
 */
package com.dordelor.utils;

public interface WebViewCallbacks {
       void onPageFinished();

       void onPageProgressChanged(int progress);
}
