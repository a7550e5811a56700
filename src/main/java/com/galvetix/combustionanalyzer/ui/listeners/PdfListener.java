/*
 * A single callback that delivers the URI string of a generated PDF.
 */
package com.galvetix.combustionanalyzer.ui.listeners;

public interface PdfListener {
    void OnPdfGenerated(String fileUri);
}
