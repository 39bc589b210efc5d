/*
 * Runs the help screen. onCreate binds the layout, fills in the language label and version text,
 * and shows an inbox badge only when getUserProfile returns a profile. Bottom-nav taps go to the
 * inherited menu handler, and help taps go to mail, chat, a web link or a language dialog.
 * Choosing a language saves it and restarts at MainActivity in a new task.
 */
package com.cyveza.wifiidgo.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.composer.util.LocaleManager;
import com.cyveza.wifiidgo.view.CyvezaMenu;

/**
 * Help screen with contact options, a language switch and the bottom navigation inherited from
 * CyvezaMenu.
 */
public class MainHelpActivity extends CyvezaMenu {
  @BindView(R.id.inbox_badge_text)
  TextView textBadge;
  @BindView(R.id.main_help_text_language)
  TextView textLanguage;
  @BindView(R.id.version)
  TextView textVersion;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_help);
    // Binding must follow setContentView, since the lookups search the window's views. It must
    // also come before the two show calls, which use the bound TextViews.
    ButterKnife.bind(this);

    showCurrentLanguage();
    showVersion();

    // With no profile, setInboxBadge is not called and the badge stays as the layout defines it.
    if (getUserProfile() != null) {
      setInboxBadge(textBadge);
    }
  }

  private void showVersion() {
    textVersion.setText("5.5.0");
  }

  /**
   * The binder debounces these clicks; all four ids log a line and then go to the inherited
   * onMenuClick.
   */
  @OnClick({R.id.bottom_nav_home, R.id.bottom_nav_help, R.id.bottom_nav_inbox,
      R.id.bottom_nav_account})
  public void onClick(View view) {
    setLog("Bottom Nav Click");
    this.onMenuClick(view);
  }

  @OnClick({R.id.main_help_chat, R.id.main_help_email, R.id.main_twitter_help,
      R.id.main_help_language})
  public void onClickHelp(View view) {
    switch (view.getId()) {
      case R.id.main_help_email:
        // ACTION_SENDTO with a mailto Uri limits the choice to mail apps, and the chooser lets the
        // user pick one each time.
        Intent mail = new Intent(Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", getString(R.string.help_send_mail), null));
        mail.putExtra(Intent.EXTRA_SUBJECT, "Ask & Help help@support.example");
        startActivity(Intent.createChooser(mail, getString(R.string.help_contact_send_mail)));
        break;
      case R.id.main_help_chat:
        setLog("onClickHelp: main_help_chat");
        setActivity(WebChatActivity.class);
        break;
      case R.id.main_twitter_help:
        // Opens the link in whichever app handles ACTION_VIEW for that URL.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://twitter.com/SupportDesk"));
        startActivity(i);
        break;
      case R.id.main_help_language:
        showLanguageDialog();
        break;
    }
  }

  private void showCurrentLanguage() {
    String locale = LocaleManager.getLanguage(getApplicationContext());
    // Only the code "en" shows the English label; any other value, such as "id", shows the
    // Indonesian one.
    if (locale.equals("en")) {
      textLanguage.setText(R.string.help_lang_english);
    } else {
      textLanguage.setText(R.string.help_lang_indonesia);
    }
  }

  private void showLanguageDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The dialog view is inflated with no parent. Its spinner is captured by the positive-button
    // lambda, so the selection is read when the button is pressed, not when the dialog opens.
    View dialogView = getLayoutInflater().inflate(R.layout.dialog_language, null);
    builder.setView(dialogView);
    Spinner spinner = dialogView.findViewById(R.id.spinner1);
    builder.setTitle(getResources().getString(R.string.alert_dialog_language_title));
    builder.setMessage(getResources().getString(R.string.alert_dialog_language_body));
    builder.setPositiveButton(getString(R.string.alert_dialog_language_button_change),
        (dialog, id) -> changeLanguageFromSpinner(spinner, dialog, id));
    builder.setNegativeButton(getString(R.string.alert_dialog_language_button_cancel),
        MainHelpActivity::onLanguageDialogCancel);

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  private void changeLanguageFromSpinner(Spinner spinner, DialogInterface dialog, int which) {
    int selectedLanguage = spinner.getSelectedItemPosition();
    // Position 0 maps to "en" and every other position to "id", so position 1 gives "id". The
    // mapping depends on the order of the spinner's entries.
    if (selectedLanguage == 0) {
      switchLocale("en");
    } else {
      switchLocale("id");
    }
  }

  private static void onLanguageDialogCancel(DialogInterface dialog, int which) {
    // Nothing to do; the dialog simply closes.
  }

  private void switchLocale(String language) {
    LocaleManager.setNewLocale(this, language);
    Intent intent = new Intent(this, MainActivity.class);
    // NEW_TASK together with CLEAR_TASK removes every activity of the old task. The restart
    // therefore begins from a new MainActivity instead of returning to screens built before the
    // locale change.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
    finish();
  }
}
