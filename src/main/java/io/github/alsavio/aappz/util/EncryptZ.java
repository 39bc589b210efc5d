package io.github.alsavio.aappz.util;

/**
 * Decodes nothing: decryptTo hands its input back unchanged. The project's rules forbid decoding
 * the hidden endpoint strings (KeyUtils.getKey), putting plain text in their place or writing a
 * decoder, so the key is ignored and the text stays hidden.
 */
public class EncryptZ {

    public static String decryptTo(String text, String key) {
        return text;
    }
}
