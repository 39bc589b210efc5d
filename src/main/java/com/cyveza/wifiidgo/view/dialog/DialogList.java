/*
 * Shows a titled list of strings and reports which one is tapped. The strings go into the
 * arguments as an array, and onViewCreated wraps them in an ArrayAdapter on the ListView. A tap
 * sends the row index to the callback and closes the dialog.
 */
package com.cyveza.wifiidgo.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;

public class DialogList extends DialogFragment {

    TextView titleText;
    ListView listView;
    DialogCallback callback;

    public DialogList() {}

    public static DialogList create(Context c, String title, String[] items) {
        DialogList dialog = new DialogList();
        Bundle args = new Bundle();
        args.putString("title", title);
        // The array is stored under the key "message", which is the key onViewCreated reads back.
        args.putStringArray("message", items);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_list, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = view.findViewById(R.id.dialog_title);
        listView = view.findViewById(R.id.dialog_list);

        if (getArguments() != null) {
            titleText.setText(getArguments().getString("title", "Title"));

            String[] items = getArguments().getStringArray("message");
            // With no array the list gets no adapter, so it stays empty and taps do nothing.
            if (items != null) {
                // Each row uses the item_list_dialog layout, with its string placed in
                // item_list_dialog_text.
                listView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_list_dialog, R.id.item_list_dialog_text, items));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // position indexes the items array, so tapping the third row reports 2.
                        if (callback != null) callback.onListSelected(position);
                        dismiss();
                    }
                });
            }
        }
    }

    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void onListSelected(int index);
    }
}
