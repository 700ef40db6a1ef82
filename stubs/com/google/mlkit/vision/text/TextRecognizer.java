/*
 * Stand-in for ML Kit text recognition, which no registry here serves. It hands the work on to
 * Tesseract (tess4j with the system's tesseract-ocr and its English data).
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/**
 * Unlike ML Kit's recognizer, this one has no close().
 */
public interface TextRecognizer {
    Task<Text> process(InputImage image);
}
