package com.cyveza.wifiidgo.composer.util;

import android.util.Patterns;

import io.github.alsavio.aappz.util.TextZ;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Random;

/**
 * Text checks and number formats of the app. Amounts are written the Indonesian way: "." between
 * thousands, e.g. "150000" gives "150.000" and, as money, "Rp 150.000".
 */
public class TextUtils {

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A password needs at least 8 characters.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 8;
    }

    public static boolean isTextMatch(String text, String other) {
        return TextZ.isTextMatch(text, other);
    }

    public static String setMoneyFormat(String value) {
        return "Rp " + setNumberFormat(value);
    }

    /**
     * A text that is not a number is returned as it is.
     */
    public static String setNumberFormat(String value) {
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setGroupingSeparator('.');
            symbols.setDecimalSeparator(',');
            return new DecimalFormat("#,##0", symbols).format(Double.parseDouble(value));
        } catch (NumberFormatException | NullPointerException e) {
            return value;
        }
    }

    /**
     * Keeps only the digits: "100.000" gives "100000".
     */
    public static String setNumberClear(String value) {
        return value.replaceAll("[^0-9]", "");
    }

    public static int setRandomNumber() {
        return new Random().nextInt(Integer.MAX_VALUE);
    }

    /**
     * Turns each written "\n" into a line break and trims the text.
     */
    public static String setTextClear(String text) {
        return text == null ? "" : text.replace("\\n", "\n").trim();
    }
}
