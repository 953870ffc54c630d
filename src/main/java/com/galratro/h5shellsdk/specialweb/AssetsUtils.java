/*
 * Reads a whole asset file into a string, for callers that need an asset's contents as text.
 */
package com.galratro.h5shellsdk.specialweb;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetsUtils {
    /**
     * The asset's text in UTF-8, or null when the asset cannot be read.
     */
    public static String readFile(Context context, String fileName) {
        // try-with-resources closes the stream on both success and failure. An asset that is
        // missing or fails mid-read gives null rather than partial text.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
