// Stand-in for the barteksc PDF viewer's PDFView (android-pdf-viewer), which no registry reachable here serves: an
// Android view that keeps what load() is given (the file, spacing, scroll handle and link handler); it opens and
// renders nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;

public class PDFView extends View {
    private File file;
    private int spacing;
    private DefaultScrollHandle scrollHandle;
    private LinkHandler linkHandler;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** The file last loaded (the stand-in's way to hand it back). */
    public File getFile() {
        return file;
    }

    public int getSpacing() {
        return spacing;
    }

    public DefaultScrollHandle getScrollHandle() {
        return scrollHandle;
    }

    public LinkHandler getLinkHandler() {
        return linkHandler;
    }

    public class Configurator {
        private final File file;
        private int spacing;
        private DefaultScrollHandle scrollHandle;
        private LinkHandler linkHandler;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            PDFView.this.spacing = spacing;
            PDFView.this.scrollHandle = scrollHandle;
            PDFView.this.linkHandler = linkHandler;
        }
    }
}
