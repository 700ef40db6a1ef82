/*
 * Stand-in for ML Kit text recognition, which no registry here serves. It hands the work on to
 * Tesseract (tess4j with the system's tesseract-ocr and its English data).
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

public class TextRecognition {
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return image -> Tasks.call(executor, () -> recognize(image.getBitmapInternal(), image.getRotationDegrees(), options.getLanguage()));
    }

    private static String dataPath() {
        String prefix = System.getenv("TESSDATA_PREFIX");
        if (prefix != null)
            return prefix;
        for (String version : new String[]{"5", "4.00"}) {
            File dir = new File("/usr/share/tesseract-ocr/" + version + "/tessdata");
            if (dir.isDirectory())
                return dir.getPath();
        }
        return "/usr/share/tesseract-ocr/tessdata";
    }

    private static Text recognize(Bitmap bitmap, int rotationDegrees, String language) {
        if (rotationDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);

        Tesseract tesseract = new Tesseract();
        tesseract.setDatapath(dataPath());
        tesseract.setLanguage(language);
        // Tesseract reads the image once per level, unlike ML Kit, which returns blocks that
        // already hold their lines; so here a line whose centre lies in no block's box appears in
        // no block.
        List<Word> blockWords = tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_BLOCK);
        List<Word> lineWords = tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE);

        // Each line goes to the block whose box holds the line's centre.
        List<Text.TextBlock> blocks = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        for (Word block : blockWords) {
            String blockText = block.getText().trim();
            if (blockText.isEmpty())
                continue;
            Rectangle box = block.getBoundingBox();
            List<Text.Line> lines = new ArrayList<>();
            for (Word line : lineWords) {
                Rectangle lineBox = line.getBoundingBox();
                String lineText = line.getText().trim();
                if (!lineText.isEmpty() && box.contains(lineBox.getCenterX(), lineBox.getCenterY()))
                    lines.add(new Text.Line(lineText));
            }
            blocks.add(new Text.TextBlock(blockText, lines));
            all.append(blockText).append('\n');
        }
        return new Text(all.toString().trim(), blocks);
    }
}
