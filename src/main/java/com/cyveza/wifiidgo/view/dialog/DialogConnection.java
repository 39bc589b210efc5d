/*
 * A dialog fragment with a title and one cancel button. The title travels in the fragment
 * arguments under "title". A cancel press notifies the optional callback and then closes the
 * dialog.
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

public class DialogConnection extends DialogFragment {

    TextView titleText;
    Button cancelButton;
    /**
     * This is a plain field and is not kept in the arguments, so a fragment rebuilt by the system
     * has none until setDialogCallback is called again.
     */
    DialogCallback callback;

    public DialogConnection() {}

    /**
     * No arguments are set, so onViewCreated skips the title and the layout's own text stays.
     */
    public static DialogConnection create() {
        return new DialogConnection();
    }

    public static DialogConnection create(String title) {
        DialogConnection dialog = new DialogConnection();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_connection, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(R.id.dialog_title);
        cancelButton = view.findViewById(R.id.dialog_button_cancel);

        if (getArguments() != null) {
            // Falls back to "Please wait.." when the key is missing or holds null, as with
            // create(null).
            titleText.setText(getArguments().getString("title", "Please wait.."));
        }

        cancelButton.setOnClickListener(this::onCancelClicked);
    }

    /**
     * The callback runs before dismiss, while the dialog is still attached.
     */
    private void onCancelClicked(View v) {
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
