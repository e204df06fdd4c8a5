// Stand-in for the barteksc PDF viewer's LinkHandler, which no registry reachable here serves: told when a link in
// the document is tapped (the stand-in view shows no document, so no taps come).
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
