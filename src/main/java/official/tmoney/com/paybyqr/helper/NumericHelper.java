package official.tmoney.com.paybyqr.helper;

import android.support.annotation.Nullable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NumericHelper {
    private NumericHelper() {
        throw new IllegalStateException("Utility class");
    }


    /**
     * Uses the Indonesian currency format and strips "Rp", so digit grouping and decimals follow
     * the id-ID locale.
     */
    public static String formatValue(float value) {
        //creating Locale indonesia with REGION ISO Code
        Locale indonesianLocale = new Locale("id", "ID");

        //Using NumberInstance for decimal format
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(indonesianLocale);
        numberFormat.applyPattern("###.##");

        //Generate String indonesian format from number with Currency Instance
        return NumberFormat.getCurrencyInstance(indonesianLocale).format(value).replaceAll("Rp", "");
    }

    public static String formatValue(int value) {
        //creating Locale indonesia with REGION ISO Code
        Locale indonesianLocale = new Locale("id", "ID");

        //Using NumberInstance for decimal format
        DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(indonesianLocale);
        numberFormat.applyPattern("###.##");

        //Generate String indonesian format from number with Currency Instance
        return NumberFormat.getCurrencyInstance(indonesianLocale).format(value).replaceAll("Rp", "");
    }

    //Usage example: NumericHelper.formatNumberWithCurrency("Rp. ", 50000, " ,-")
    public static String formatNumberWithCurrency(@Nullable String prefix, int inputValue, @Nullable String affix) {
        return prefix + NumericHelper.formatValue(inputValue) + affix;
    }

    //Usage example: NumericHelper.formatNumberWithCurrency("Rp. ", 50000.75, " ,-")

    public static String formatNumberWithCurrency(@Nullable String prefix, float inputValue, @Nullable String affix) {
        // A float holds integers exactly only up to 16,777,216, so larger amounts may show rounded
        // digits.
        return prefix + NumericHelper.formatValue(inputValue) + affix;
    }

    //Usage example : NumericHelper.formatNumber(50000, " Point(s)")
    public static String formatNumber(float value, @Nullable String affix) {
        return NumericHelper.formatValue(value) + affix;
    }

    /**
     * With totalValue 0 the double division gives Infinity, or NaN when partialValue is also 0,
     * instead of throwing.
     */
    public static double getPercentageOf(int partialValue, int totalValue) {
        // assuming that totalValue > 0

        double partial = Double.valueOf(partialValue);
        double total = Double.valueOf(totalValue);

        // Example: 25 of 200 gives 12.5.
        return (partial / total) * 100;
    }

    /**
     * Returns an empty list for empty input; a null element throws NullPointerException and a
     * non-numeric one NumberFormatException.
     */
    public static List<String> cleanNominal(List<String> stringList) {
        List<String> cleanedList = new ArrayList<>();

        for (int i = 0; i < stringList.size(); i++) {
            //Split decimal format string
            String[] splitter = stringList.get(i).split("\\.");

            float value = Float.valueOf(splitter[0]);
            cleanedList.add(formatNumber(value, ""));
        }

        return cleanedList;
    }

    //Usage example: NumericHelper.cleanNominal(Arrays.asList("-1000000.00", "1010000.00", "10000000.00", "2000000.00", "4000000.00"));

}
