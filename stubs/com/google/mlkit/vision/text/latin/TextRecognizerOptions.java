/*
 * Stand-in for ML Kit text recognition, which no registry here serves. It hands the work on to
 * Tesseract (tess4j with the system's tesseract-ocr and its English data).
 */
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    /**
     * Tesseract's language for Latin script.
     */
    public String getLanguage() {
        // This stub recognizes English only, whereas ML Kit's Latin recognizer covers every
        // Latin-script language.
        return "eng";
    }
}
