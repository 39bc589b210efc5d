/*
 * Shows feedback questions parsed from a JSON string. create stores the JSON in the arguments
 * under "feedback", and onViewCreated parses it with Gson into a Response. The Response message
 * becomes the greeting and its data list goes to FeedbackAdapter. Answers chosen in the adapter
 * reach the callback as a string, while the close icon reports a separate close event.
 */
package com.cyveza.wifiidgo.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.model.pojo.feedback.Data;
import com.cyveza.wifiidgo.model.pojo.feedback.Response;
import com.cyveza.wifiidgo.view.adapter.FeedbackAdapter;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class DialogFeedback extends DialogFragment {

    private static final String TAG = "DialogFeedback";

    TextView greetingText;
    RecyclerView recyclerView;
    ImageView closeButton;
    FeedbackAdapter adapter;
    DialogCallback callback;

    @Override
    public void onStart() {
        super.onStart();

        // The window is sized in onStart because it exists only once the dialog is shown;
        // MATCH_PARENT width spans the screen and WRAP_CONTENT height fits the list.
        Dialog dialog = getDialog();
        if (null != dialog)
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static DialogFeedback create(String feedback) {
        DialogFeedback dialog = new DialogFeedback();

        Bundle args = new Bundle();
        args.putString("feedback", feedback);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_feedback, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts empty, so a missing arguments bundle still leaves a string to parse.
        String feedback = "";
        if (getArguments() != null){
            feedback = getArguments().getString("feedback", "");
        }

        Gson gson = new Gson();
        // Everything below reads response and its data list, so the JSON must carry both.
        Response response = gson.fromJson(feedback, Response.class);
        Log.d(TAG, "onViewCreated "+response.getData().size());

        greetingText = view.findViewById(R.id.dialog_feedback_greeting);
        recyclerView = view.findViewById(R.id.dialog_feedback_recycler);
        closeButton = view.findViewById(R.id.dialog_feedback_close_button);

        greetingText.setText(response.getMessage());
        closeButton.setOnClickListener(this::onCloseClicked);

        // Tells RecyclerView that item changes do not alter its own size, so it can skip a
        // relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);

        List<Data> feedbackList = response.getData();
        // Appends one more Data, built with 0, to the parsed list in place, so the adapter gets
        // one row beyond the questions in the JSON.
        feedbackList.add(new Data(0));
        adapter = new FeedbackAdapter(feedbackList, this::onFeedbackAnswered);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Does not call dismiss, so the dialog stays up unless the callback closes it.
     */
    private void onCloseClicked(View v) {
        if (callback != null){
            callback.onClosedPressed();
        }
    }

    private void onFeedbackAnswered(String answer) {
        Log.d(TAG, "FeedbackAdapter onButtonPressed");
        Log.d(TAG, "FeedbackAdapter Feedback Answer: "+answer);
        if (callback != null){
            callback.onButtonPressed(answer);
        }
    }


    public void setDialogCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public interface DialogCallback {
        void onButtonPressed(String answer);
        void onClosedPressed();
    }

}
