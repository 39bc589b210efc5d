/*
 * Recovers a plain key from an encoded string by passing it through EncryptZ.decryptTo twice, each
 * pass with its own fixed key string embedded here.
 */
package com.cyveza.wifiidgo.composer.util;

import io.github.alsavio.aappz.util.EncryptZ;

public class KeyUtils {

    public static String getKey(String key) {
        String normalKey = EncryptZ.decryptTo(key, "*;/! }[,|#=:$(]@?{`-%)+.^><~&_t8FJvSTbzId7EY3DUj5qWRGxkheCmargNfl0Qc9y1XM6VuAZswnPi2oHpKBL4O");
        // The second pass takes the first pass's output as its input, so the two calls must stay
        // in this order.
        String decrypted = EncryptZ.decryptTo(normalKey, "sRtkwKqxUtFObJfF1TAQjbon7o0GtPBYrr9sarlHyMSidBpNKbGMGIIEUsFpVOlnHA1DqMU6zyjcvoYYcTcZLYPOZj1RyQJN7Lk1CYxSkyo1sxbs5fJ4lI6TBlkR3KPIT43OpVjTpMzA9Ru2yONMQMS5Ua4gRwhUgTJusa0hGJJmGsXlhc5Y1aG2Q9gz2qwcTn7lCxmTGQraoAMzT0Oxbdh1HbONcGYcrRpcXUvVyZ4kKzEW17VECgRTsmWkJxCJQvfDlWQjJ4IW9CRFNymi");
        return decrypted;
    }
}
