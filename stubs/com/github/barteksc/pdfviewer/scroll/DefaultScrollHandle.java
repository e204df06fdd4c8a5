// Stand-in for the barteksc PDF viewer's DefaultScrollHandle, which no registry reachable here serves: the page
// scroll handle a PDFView is loaded with; shows nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
