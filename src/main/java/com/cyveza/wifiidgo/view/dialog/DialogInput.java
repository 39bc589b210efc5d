/*
 * A dialog that asks for one line of text. The title, message and button label come from the
 * arguments. The input field takes focus with the soft keyboard shown, and the OK button passes
 * the typed text to the optional callback before dismissing.
 */
package com.cyveza.wifiidgo.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;

import java.util.Objects;

public class DialogInput extends DialogFragment {

    TextView titleText;
    TextView messageText;
    EditText inputField;
    Button okButton;
    DialogCallback callback;

    public DialogInput() {}

    public static DialogInput create(String title, String message) {
        DialogInput dialog = new DialogInput();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The message is stored as given; unlike DialogInformation, a literal backslash-n stays as
        // two characters.
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogInput create(String title, String message, String positiveText) {
        DialogInput dialog = new DialogInput();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positiveText);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_input, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton = view.findViewById(R.id.dialog_button_ok);
        titleText = view.findViewById(R.id.dialog_title);
        messageText = view.findViewById(R.id.dialog_text);
        inputField = view.findViewById(R.id.dialog_input);

        if (getArguments() != null) {
            titleText.setText(getArguments().getString("title", "Title"));
            messageText.setText(getArguments().getString("message", "Dialog Text"));
            // The button falls back to "Input" when no label was passed.
            okButton.setText(getArguments().getString("positive", "Input"));
        }

        // Focus plus SOFT_INPUT_STATE_VISIBLE opens the keyboard as soon as the dialog appears.
        // The fragment must be shown as a dialog so that getDialog() is non-null, and its window
        // is demanded through requireNonNull.
        inputField.requestFocus();
        Objects.requireNonNull(getDialog().getWindow())
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        okButton.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View v) {
        // Sends the text exactly as typed, so an empty field yields "". No trimming or checking
        // happens here.
        if (callback != null) callback.onButtonPressed(inputField.getText().toString());
        dismiss();
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void onButtonPressed(String input);
    }
}
