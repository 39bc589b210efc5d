/*
 * A two-button confirm dialog. The title, message and both button labels come from the arguments,
 * and each button calls its own callback method before dismissing. Only the four-argument create
 * converts escaped line breaks in the message.
 */
package com.cyveza.wifiidgo.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;

public class DialogMain extends DialogFragment {

    TextView titleText;
    TextView messageText;
    Button positiveButton;
    Button negativeButton;
    /**
     * One callback receives both outcomes; when it is null, the buttons only dismiss.
     */
    DialogCallback callback;

    public DialogMain() {}

    /**
     * The message is stored unchanged, and both buttons keep the defaults "Ok" and "Cancel".
     */
    public static DialogMain create(String title, String message) {
        DialogMain dialog = new DialogMain();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Only the positive label is set, so the negative button shows "Cancel".
     */
    public static DialogMain create(String title, String message, String positiveText) {
        DialogMain dialog = new DialogMain();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positiveText);
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogMain create(String title, String message, String positiveText, String negativeText) {
        DialogMain dialog = new DialogMain();

        Bundle args = new Bundle();
        args.putString("title", title);
        // Each literal backslash-n pair becomes a real line break, so the text Yes\nNo shows on
        // two lines. A null message throws here.
        args.putString("message", message.replaceAll("\\\\n", "\\\n"));
        args.putString("positive", positiveText);
        args.putString("negative", negativeText);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_main, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        positiveButton = view.findViewById(R.id.dialog_button_ok);
        negativeButton = view.findViewById(R.id.dialog_button_cancel);
        titleText = view.findViewById(R.id.dialog_title);
        messageText = view.findViewById(R.id.dialog_text);

        // Defaults apply per key, so a null label, such as a null negativeText, falls back the
        // same way as an absent one.
        if (getArguments() != null) {
            titleText.setText(getArguments().getString("title", "Title"));
            messageText.setText(getArguments().getString("message", "Dialog Text"));
            positiveButton.setText(getArguments().getString("positive", "Ok"));
            negativeButton.setText(getArguments().getString("negative", "Cancel"));
        }

        positiveButton.setOnClickListener(this::onPositiveClick);
        negativeButton.setOnClickListener(this::onNegativeClick);
    }

    /**
     * Both handlers call back first and dismiss after, so tapping either button closes the dialog
     * whether or not a callback is set.
     */
    private void onPositiveClick(View v) {
        if (callback != null) callback.onPositiveClicked();
        dismiss();
    }

    private void onNegativeClick(View v) {
        if (callback != null) callback.onNegativeClicked();
        dismiss();
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void onPositiveClicked();
        void onNegativeClicked();
    }
}
