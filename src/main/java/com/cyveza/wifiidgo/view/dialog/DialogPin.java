/*
 * Collects one entry through the dialog_pin layout. The title, message and button label come from
 * the arguments. The entry field takes focus with the keyboard opened, and the button hands the
 * entered text to the optional callback, then dismisses.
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

public class DialogPin extends DialogFragment {

    TextView titleText;
    TextView messageText;
    EditText inputField;
    Button okButton;
    /**
     * Set through setDialogCallback after create; it is not kept in the arguments.
     */
    DialogCallback callback;

    public DialogPin() {}

    public static DialogPin create(String title, String message) {
        DialogPin dialog = new DialogPin();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The message is kept as passed, with no line-break conversion.
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogPin create(String title, String message, String positiveText) {
        DialogPin dialog = new DialogPin();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positiveText);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pin, container);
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
            // The button reads "Process" unless a label was passed.
            okButton.setText(getArguments().getString("positive", "Process"));
        }

        // The keyboard opens at once because the field has focus and the window asks for
        // SOFT_INPUT_STATE_VISIBLE. The fragment must be shown as a dialog, so that getDialog() is
        // non-null.
        inputField.requestFocus();
        Objects.requireNonNull(getDialog().getWindow())
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        okButton.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View v) {
        // Whatever is typed, even an empty string, is passed on unchanged; any format or length
        // rule is left to the callback.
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
