/*
 * A wait dialog with an optional abort button. The arguments carry the title and a "button" flag,
 * and onCreateView picks one of two layouts from that flag. onViewCreated sets the title, and
 * wires the abort button only in the button layout. Aborting notifies the optional callback and
 * dismisses.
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

public class DialogLoading extends DialogFragment {

    /**
     * Set in onCreateView, which runs before onViewCreated reads it.
     */
    boolean showAbortButton = false;

    TextView titleText;
    Button abortButton;
    DialogCallback callback;

    public DialogLoading() {}

    public static DialogLoading create() {
        // With no arguments the default layout is used, there is no button, and the title keeps
        // the layout's text.
        return new DialogLoading();
    }

    /**
     * There is no "button" entry, so getBoolean yields false and the default layout is used.
     */
    public static DialogLoading create(String title) {
        DialogLoading dialog = new DialogLoading();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    public static DialogLoading create(String title, boolean button) {
        DialogLoading dialog = new DialogLoading();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("button", button);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag, kept in this dialog's arguments, picks the layout here and controls the button
        // lookup in onViewCreated. Both must read the same value, or the lookup of
        // dialog_button_abort finds nothing.
        showAbortButton = getArguments() != null && getArguments().getBoolean("button");
        if (showAbortButton) {
            return inflater.inflate(R.layout.dialog_loading_button, container);
        } else {
            return inflater.inflate(R.layout.dialog_loading_default, container);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(R.id.dialog_title);

        if (getArguments() != null) {
            // A missing or null title falls back to "Please wait..".
            titleText.setText(getArguments().getString("title", "Please wait.."));
        }

        if (showAbortButton) {
            abortButton = view.findViewById(R.id.dialog_button_abort);
            abortButton.setOnClickListener(this::onAbortClicked);
        }
    }

    /**
     * The callback, if set, runs before dismiss.
     */
    private void onAbortClicked(View v) {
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
