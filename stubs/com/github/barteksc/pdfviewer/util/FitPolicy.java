/*
 * Stand-in for the PDF viewer's FitPolicy (com.github.barteksc.pdfviewer.util): how pages fit
 * the view.
 */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
