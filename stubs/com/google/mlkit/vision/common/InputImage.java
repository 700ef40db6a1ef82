/*
 * Stand-in for ML Kit text recognition, which no registry here serves. It hands the work on to
 * Tesseract (tess4j with the system's tesseract-ocr and its English data).
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        // Nothing checks the rotation; ML Kit throws IllegalArgumentException unless it is 0, 90,
        // 180 or 270.
        return new InputImage(bitmap, rotationDegrees);
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
