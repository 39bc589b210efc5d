package com.cyveza.wifiidgo;

import android.widget.TextView;

import com.cyveza.wifiidgo.view.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestCase {

    @Test
    public void signedInHomeShowsTheStoredNameBalanceAndPoints() throws Exception {
        signIn("budi@tmoney.example", "budi1234");
        MainActivity home = open(MainActivity.class);
        waitFor(() -> home.getUserProfile() != null);
        String shown = text(home.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Budi Santoso") && shown.contains("150.000") && shown.contains("120"));
    }

    private static String text(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all.append(text(group.getChildAt(i)));
        }
        return all.toString();
    }
}
