/*
 * Runs a feedback questionnaire in a RecyclerView. Each Data item's type picks one of four row
 * layouts: 0 is a submit button, 1 a step bar, 2 up to ten checkboxes and 3 free text. The answers
 * list, indexed by adapter position, is the shared state. Bind restores each row's stored answer
 * into its widgets, and the widget listeners write edits back to the same slot through
 * onStepChanged, updateCheckAnswer or a TextWatcher. Pressing the button row joins all slots with
 * "#" and passes that one string to the click listener. A slot is replaced by removing and
 * re-adding at one index, so the list keeps its length and order.
 */
package com.cyveza.wifiidgo.view.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.RecyclerClickListener;
import com.cyveza.wifiidgo.model.pojo.feedback.Data;

import ir.neo.stepbarview.StepBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    private RecyclerClickListener listener;
    private List<Data> data;
    /**
     * One string per slot, created empty by the constructor. A step row stores its step number, a
     * checkbox row a comma-joined list of checked option texts, and a text row the typed text.
     */
    private List<String> answers = new ArrayList<>();

    /**
     * Keeps the caller's list as it is and sizes the answer slots from it only here, so items
     * added to that list later get no slot.
     */
    public FeedbackAdapter(List<Data> data, RecyclerClickListener listener) {
        this.data = data;
        this.listener = listener;

        Log.d("DialogFeedback", "Initiate answers " + this.data.size());
        // Starting at 1 leaves one slot fewer than there are items: 5 items give 4 empty strings.
        // The title in onBindViewHolder counts questions the same way, as data.size() - 1.
        for ( int i = 1; i < this.data.size(); i++ ){
            Log.d("DialogFeedback", "Initiate answers added " + i);
            this.answers.add("");
        }
    }

    @NonNull
    @Override
    public FeedbackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("DialogFeedback", "onCreateViewHolder " + viewType);

        View view = null;
        // The view type comes from getItemViewType, which is the item's getType(), and picks the
        // layout. The same number goes to the ViewHolder so it looks up only that layout's views.
        switch (viewType){

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_type_button, parent, false);
                break;

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_type_1, parent, false);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_type_2, parent, false);
                break;

            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_type_3, parent, false);
                break;

        }

        return new ViewHolder(view, viewType);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Log.d("DialogFeedback", "onBindViewHolder " + position);
        Data item = data.get(position);

        // The holder's view type equals this item's type, because RecyclerView picks or creates
        // holders through getItemViewType.
        switch (holder.getItemViewType()) {

            case 0:
                Log.d("DialogFeedback", "getOption Button");
                // The lambda captures this bind's position. The button reads no single slot, only
                // the whole list at the moment it is clicked.
                holder.submitButton.setOnClickListener(v -> submitAnswers(position, v));
                // The button row has no title or question views
                return;

            case 1:
                // A step row counts as "1" as soon as it is first bound, so an untouched step bar
                // still submits a value; binding it again keeps the step already picked.
                if (answers.get(position).isEmpty()) {
                    answers.remove(position);
                    answers.add(position, "1");
                }
                // The listener is set again on every bind with this row's position, so a recycled
                // step bar writes into the current row's slot.
                holder.stepBar.setOnStepChangeListener(step -> onStepChanged(position, step));
                break;

            case 2:
                // A recycled row may still show another row's boxes, so each box starts hidden, with
                // no listener, and checked only if this row's stored answer holds its option.
                List<String> checked = Arrays.asList(TextUtils.split(answers.get(position), ","));
                CheckBox[] boxes = {holder.optionCheckBox1, holder.optionCheckBox2, holder.optionCheckBox3, holder.optionCheckBox4, holder.optionCheckBox5,
                        holder.optionCheckBox6, holder.optionCheckBox7, holder.optionCheckBox8, holder.optionCheckBox9, holder.optionCheckBox10};
                for (int i = 0; i < boxes.length; i++) {
                    // The listener is cleared before setChecked because setChecked on a box still
                    // wired to its previous row would fire updateCheckAnswer and rewrite that
                    // row's slot.
                    boxes[i].setOnCheckedChangeListener(null);
                    boxes[i].setVisibility(View.GONE);
                    // Example: a stored "Red,Blue" with options [Red, Green, Blue] checks boxes 1
                    // and 3 only. Boxes past the option count are unchecked.
                    boxes[i].setChecked(i < item.getOption().size() && checked.contains(item.getOption().get(i)));
                }

                // The options list may hold fewer than ten entries. The first missing index throws
                // and skips the remaining checks. An option with empty text leaves its checkbox
                // hidden.
                try {
                    // The emptiness test also needs each option string to be non-null.
                    if (!item.getOption().get(0).isEmpty()) {
                        Log.d("DialogFeedback", "getOption 1");
                        holder.optionCheckBox1.setVisibility(View.VISIBLE);
                        holder.optionCheckBox1.setText(item.getOption().get(0));
                        // The text is set before the listener, and updateCheckAnswer reads the
                        // box's text, so the stored answer holds option texts rather than indexes.
                        holder.optionCheckBox1.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox1Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(1).isEmpty()) {
                        Log.d("DialogFeedback", "getOption 2");
                        holder.optionCheckBox2.setVisibility(View.VISIBLE);
                        holder.optionCheckBox2.setText(item.getOption().get(1));
                        holder.optionCheckBox2.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox2Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(2).isEmpty()) {
                        Log.d("DialogFeedback", "getOption 3");
                        holder.optionCheckBox3.setVisibility(View.VISIBLE);
                        holder.optionCheckBox3.setText(item.getOption().get(2));
                        holder.optionCheckBox3.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox3Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(3).isEmpty()) {
                        holder.optionCheckBox4.setVisibility(View.VISIBLE);
                        holder.optionCheckBox4.setText(item.getOption().get(3));
                        holder.optionCheckBox4.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox4Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(4).isEmpty()) {
                        holder.optionCheckBox5.setVisibility(View.VISIBLE);
                        holder.optionCheckBox5.setText(item.getOption().get(4));
                        holder.optionCheckBox5.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox5Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(5).isEmpty()) {
                        holder.optionCheckBox6.setVisibility(View.VISIBLE);
                        holder.optionCheckBox6.setText(item.getOption().get(5));
                        holder.optionCheckBox6.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox6Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(6).isEmpty()) {
                        Log.d("DialogFeedback", "getOption 6");
                        holder.optionCheckBox7.setVisibility(View.VISIBLE);
                        holder.optionCheckBox7.setText(item.getOption().get(6));
                        holder.optionCheckBox7.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox7Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(7).isEmpty()) {
                        Log.d("DialogFeedback", "getOption 7");
                        holder.optionCheckBox8.setVisibility(View.VISIBLE);
                        holder.optionCheckBox8.setText(item.getOption().get(7));
                        holder.optionCheckBox8.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox8Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(8).isEmpty()) {
                        holder.optionCheckBox9.setVisibility(View.VISIBLE);
                        holder.optionCheckBox9.setText(item.getOption().get(8));
                        holder.optionCheckBox9.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox9Changed(position, checkBoxButton, isChecked));
                    }

                    if (!item.getOption().get(9).isEmpty()) {
                        holder.optionCheckBox10.setVisibility(View.VISIBLE);
                        holder.optionCheckBox10.setText(item.getOption().get(9));
                        holder.optionCheckBox10.setOnCheckedChangeListener((checkBoxButton, isChecked) -> onCheckBox10Changed(position, checkBoxButton, isChecked));
                    }

                } catch (IndexOutOfBoundsException ioob) {
                    Log.d("DialogFeedback", "IndexOutOfBoundsException " + ioob.getLocalizedMessage());
                }

                break;

            case 3:

                // A recycled row drops the watcher of the row it showed before and shows this
                // row's stored answer.
                holder.answerEditText.removeTextChangedListener(holder.answerWatcher);
                // setText runs before the new watcher is attached, so showing the stored answer
                // does not write it back into the slot.
                holder.answerEditText.setText(answers.get(position));
                // The watcher is kept on the holder so that the next bind of this holder can
                // remove it.
                holder.answerEditText.addTextChangedListener(holder.answerWatcher = new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable editText) {
                        Log.d("DialogFeedback", "Answer Edit: " + holder.answerEditText.getText().toString());
                        // Each edit replaces this slot with the whole current text, at the
                        // position captured when the row was bound.
                        answers.remove(position);
                        answers.add(position, holder.answerEditText.getText().toString());
                        Log.d("DialogFeedback", "Answer Edit Check: " + answers.get(position));
                    }
                });

                break;
        }

        // Example: position 0 in a list of 5 items shows question 1 of 4, because the button row
        // is not counted.
        holder.titleText.setText("Pertanyaan " + (position + 1) + " dari " + (data.size() - 1));
        holder.questionText.setText(item.getQuestion());
    }

    /**
     * Collects every slot into one string for the listener. The position is only logged.
     */
    private void submitAnswers(int position, View v){
        Log.d("DialogFeedback", "getOption Button " + position + " onClick");

        // Slots are joined in position order: "3", "Red,Blue" and "ok" give "3#Red,Blue#ok". An
        // untouched text row adds an empty field, as in "3##ok".
        String result = TextUtils.join("#", answers);
        Log.d("DialogFeedback", "getOption onClick " + result);

        // The listener receives the joined answer string, not a position.
        listener.onClick(result);
    }

    /**
     * Stores the picked step as a decimal string, so step 4 becomes "4". This replaces the "1" set
     * when the row was first bound.
     */
    private void onStepChanged(int position, int step){
        Log.d("DialogFeedback", "Answer Step: " + step);
        answers.remove(position);
        answers.add(position, String.valueOf(step));
        Log.d("DialogFeedback", "Answer Step Check: " + answers.get(position));
    }

    /**
     * Each of the ten checkbox handlers forwards its arguments unchanged to updateCheckAnswer,
     * which tells the boxes apart only by their text.
     */
    private void onCheckBox1Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox2Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox3Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox4Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox5Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox6Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox7Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox8Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox9Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    private void onCheckBox10Changed(int position, CompoundButton checkBoxButton, boolean isChecked){
        updateCheckAnswer(position, checkBoxButton, isChecked);
    }

    /**
     * Holds the views of one of the four row types. Fields that belong to the other types stay
     * null, so bind code may only touch the fields of the holder's own type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        StepBarView stepBar;
        TextView questionText;

        CheckBox optionCheckBox1;
        CheckBox optionCheckBox2;
        CheckBox optionCheckBox3;
        CheckBox optionCheckBox4;
        CheckBox optionCheckBox5;

        CheckBox optionCheckBox6;
        CheckBox optionCheckBox7;
        CheckBox optionCheckBox8;
        CheckBox optionCheckBox9;
        CheckBox optionCheckBox10;

        Button submitButton;
        EditText answerEditText;
        /**
         * The watcher currently attached to answerEditText, kept so a later bind can remove it. It
         * is null until the first bind.
         */
        TextWatcher answerWatcher;

        public ViewHolder(View view, int viewType) {
            super(view);

            switch (viewType) {

                case 0:
                    submitButton = view.findViewById(R.id.dialog_feedback_button);
                    // Returns before the title and question lookups, matching onBindViewHolder's
                    // early return for the button row.
                    return;

                case 1:
                    stepBar = view.findViewById(R.id.dialog_feedback_step);
                    break;

                case 2:
                    optionCheckBox1 = view.findViewById(R.id.dialog_feedback_check_1);
                    optionCheckBox2 = view.findViewById(R.id.dialog_feedback_check_2);
                    optionCheckBox3 = view.findViewById(R.id.dialog_feedback_check_3);
                    optionCheckBox4 = view.findViewById(R.id.dialog_feedback_check_4);
                    optionCheckBox5 = view.findViewById(R.id.dialog_feedback_check_5);

                    optionCheckBox6 = view.findViewById(R.id.dialog_feedback_check_6);
                    optionCheckBox7 = view.findViewById(R.id.dialog_feedback_check_7);
                    optionCheckBox8 = view.findViewById(R.id.dialog_feedback_check_8);
                    optionCheckBox9 = view.findViewById(R.id.dialog_feedback_check_9);
                    optionCheckBox10 = view.findViewById(R.id.dialog_feedback_check_10);
                    break;

                case 3:
                    answerEditText = view.findViewById(R.id.dialog_feedback_answer);
                    break;

            }

            // Row types 1 to 3 all have these two views.
            titleText = view.findViewById(R.id.dialog_feedback_title);
            questionText = view.findViewById(R.id.dialog_feedback_question);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type number is the view type, so it has to be one of the four values the
        // switch statements handle.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Counts every item, including the button row, which has no answer slot.
        return data.size();
    }

    /**
     * Rebuilds the slot from its comma-separated form: split it, add or remove the box's text,
     * then join again. Example: the slot "Red" plus a check on Blue gives "Red,Blue". Unchecking
     * Red then gives "Blue", and unchecking the last box leaves the empty string. Removing drops
     * only the first matching entry.
     */
    private void updateCheckAnswer(int position, CompoundButton checkBoxButton, boolean isChecked){

        String text = String.valueOf(checkBoxButton.getText());
        Log.d("DialogFeedback", "Answer CheckBox: " + text);

        String currentAnswer = answers.get(position);
        List currentAnswerList = new ArrayList(); /*Create new list as get from answers only convert to list. Unalterable*/

        // An empty slot is not split, so the list starts out empty.
        if ( !currentAnswer.isEmpty() ) {
            Log.d("DialogFeedback", "Answer CheckBox checkAnswer: " + currentAnswer);
            currentAnswerList.addAll(Arrays.asList(TextUtils.split(currentAnswer, ",")));
            Log.d("DialogFeedback", "Answer CheckBox checkAnswer: " + currentAnswerList.size());
        }

        if ( isChecked ){
            Log.d("DialogFeedback", "Answer CheckBox add: " + text);
            currentAnswerList.add(text);
        } else {
            Log.d("DialogFeedback", "Answer CheckBox remove: " + text);
            currentAnswerList.remove(text);
        }

        // Replacing by index keeps the slots of the other rows in place.
        answers.remove(position);
        String result = TextUtils.join(",", currentAnswerList);
        answers.add(position, result);
        Log.d("DialogFeedback", "Answer CheckBox Check: " + answers.get(position));
    }
}
