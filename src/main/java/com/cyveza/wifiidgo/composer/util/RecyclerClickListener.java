/*
 * Single-method callback that passes one string to its implementer.
 */
package com.cyveza.wifiidgo.composer.util;

public interface RecyclerClickListener {
    void onClick(String test);
}
