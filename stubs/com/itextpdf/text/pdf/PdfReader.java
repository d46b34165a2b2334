package com.itextpdf.text.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for iText's PdfReader, done with PDFBox. Opening throws an IOException for a file that
 * is not a PDF or that needs a user password (an owner-only password opens); the document is
 * closed again at once.
 */
public class PdfReader {

    private final boolean encrypted;

    public PdfReader(String filename) throws IOException {
        try (PDDocument document = Loader.loadPDF(new File(filename))) {
            encrypted = document.isEncrypted();
        }
    }

    public boolean isEncrypted() {
        return encrypted;
    }
}
