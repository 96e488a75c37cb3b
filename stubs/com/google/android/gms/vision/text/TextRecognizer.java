/*
 * Stand-in for a device: the on-device text recognizer. Each non-empty line in front of the lens
 * is read as one text block.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

public class TextRecognizer extends Detector<TextBlock> {

    @Override
    public SparseArray<TextBlock> detect(String frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        // One block per non-blank line; the real recognizer groups nearby lines into blocks.
        for (String line : frame.split("\n")) {
            if (!line.trim().isEmpty()) {
                blocks.append(blocks.size(), new TextBlock(line));
            }
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
