/*
 * Stand-in for ML Kit text recognition, which no registry here serves. It hands the work on to
 * Tesseract (tess4j with the system's tesseract-ocr and its English data).
 */
package com.google.mlkit.vision.text;

import java.util.List;

/**
 * Recognized text: blocks of lines.
 */
public class Text {
    private final String text;
    private final List<TextBlock> textBlocks;

    public Text(String text, List<TextBlock> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public String getText() {
        return text;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {
        private final String text;
        private final List<Line> lines;

        public TextBlock(String text, List<Line> lines) {
            this.text = text;
            this.lines = lines;
        }

        public String getText() {
            return text;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    /**
     * These lines carry only text; ML Kit's lines also have bounding boxes, corner points and
     * their elements.
     */
    public static class Line {
        private final String text;

        public Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
