/*
 * Attaches the four text inputs of the vote form to fields of VoteLocationActivity and sends
 * clicks on the back button and the send button to its handlers. Construction fills the fields and
 * installs the listeners, and unbind clears both. ButterKnife's required lookups throw if an id is
 * absent from the layout or the view has the wrong type.
 */
package com.cyveza.wifiidgo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveza.wifiidgo.R;

public class VoteLocationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind relies on this.
   */
  private VoteLocationActivity target;

  /**
   * Both click views are kept only so unbind can remove their listeners.
   */
  private View backButtonView;

  private View sendButtonView;

  @UiThread
  public VoteLocationActivity_ViewBinding(VoteLocationActivity target) {
    // Searches the whole window by starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteLocationActivity_ViewBinding(final VoteLocationActivity target, View source) {
    this.target = target;

    View view;
    target.editTextVoteName = Utils.findRequiredViewAsType(source, R.id.editTextVoteName, "field 'editTextVoteName'", AppCompatEditText.class);
    target.editTextVotePhone = Utils.findRequiredViewAsType(source, R.id.editTextVotePhone, "field 'editTextVotePhone'", AppCompatEditText.class);
    target.addressInput = Utils.findRequiredViewAsType(source, R.id.addressInput, "field 'addressInput'", AppCompatEditText.class);
    target.editTextVoteMail = Utils.findRequiredViewAsType(source, R.id.editTextVoteMail, "field 'editTextVoteMail'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
    backButtonView = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of taps does not trigger
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendButton, "method 'onClick'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's onClick handler takes no argument, so the clicked view is not passed on.
        // This is the only path into form validation and submitVote.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteLocationActivity target = this.target;
    // Calling unbind twice throws an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextVoteName = null;
    target.editTextVotePhone = null;
    target.addressInput = null;
    target.editTextVoteMail = null;

    // Listeners are removed before the view references are dropped, so the buttons no longer hold
    // the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
