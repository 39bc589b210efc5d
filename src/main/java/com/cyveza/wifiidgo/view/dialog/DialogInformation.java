/*
 * A one-button message dialog. create packs the title, the message and an optional button label
 * into the arguments, and onViewCreated copies them onto the layout. The button notifies the
 * optional callback and then dismisses.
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

public class DialogInformation extends DialogFragment {

    TextView titleText;
    TextView messageText;
    Button okButton;
    DialogCallback callback;

    public DialogInformation() {}

    public static DialogInformation create(String title, String message) {
        DialogInformation dialog = new DialogInformation();
        Bundle args = new Bundle();
        args.putString("title", title);
        // Turns each literal backslash followed by n into a real line break, so the text A\nB
        // shows on two lines. In the replacement string the backslash makes the newline go in
        // as-is. A null message throws here.
        args.putString("message", message.replaceAll("\\\\n", "\\\n"));
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogInformation create(String title, String message, String positiveText) {
        DialogInformation dialog = new DialogInformation();

        Bundle args = new Bundle();
        args.putString("title", title);
        // Same line-break conversion as the two-argument create; positiveText becomes the button
        // label.
        args.putString("message", message.replaceAll("\\\\n", "\\\n"));
        args.putString("positive", positiveText);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_information, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        okButton = view.findViewById(R.id.dialog_button_ok);
        titleText = view.findViewById(R.id.dialog_title);
        messageText = view.findViewById(R.id.dialog_text);

        if (getArguments() != null) {
            titleText.setText(getArguments().getString("title", "Title"));
            messageText.setText(getArguments().getString("message", "Dialog Text"));
            // Without a "positive" entry, as with the two-argument create, the button reads
            // "Back".
            okButton.setText(getArguments().getString("positive", "Back"));
        }

        okButton.setOnClickListener(this::onOkClicked);
    }

    /**
     * The callback fires only if one was set, and always before dismiss; the dialog closes either
     * way.
     */
    private void onOkClicked(View v) {
        if (callback != null) callback.onButtonPressed();
        dismiss();
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void onButtonPressed();
    }
}
