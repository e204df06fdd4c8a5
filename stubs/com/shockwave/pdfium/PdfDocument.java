// Stand-in for PdfDocument of PdfiumAndroid (barteksc's pdfium-android, the PDF viewer's engine), which no registry
// reachable here serves: only its Link, the target of a tapped link.
package com.shockwave.pdfium;

public class PdfDocument {
    private PdfDocument() {
    }

    public static class Link {
        private final String uri;

        public Link(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }
    }
}
