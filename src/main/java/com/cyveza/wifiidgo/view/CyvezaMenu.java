package com.cyveza.wifiidgo.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.cyveza.wifiidgo.R;
import com.cyveza.wifiidgo.view.ui.MainActivity;
import com.cyveza.wifiidgo.view.ui.MainHelpActivity;
import com.cyveza.wifiidgo.view.ui.MainInboxActivity;
import com.cyveza.wifiidgo.view.ui.UserProfileActivity;

/**
 * Base activity for the screens with the bottom navigation (home, help, inbox, account) and the
 * inbox badge. Inbox and account read the stored profile, so they need a signed-in user.
 */
@SuppressLint("Registered")
public class CyvezaMenu extends Cyveza {

    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_nav_home:
                setActivityClear(MainActivity.class);
                finish();
                break;
            case R.id.bottom_nav_help:
                openMenu(MainHelpActivity.class);
                break;
            case R.id.bottom_nav_inbox:
                if (getUserProfile() != null) {
                    openMenu(MainInboxActivity.class);
                } else {
                    setDialogNotLogin();
                }
                break;
            case R.id.bottom_nav_account:
                if (getUserProfile() != null) {
                    openMenu(UserProfileActivity.class);
                } else {
                    setDialogNotLogin();
                }
                break;
        }
    }

    /**
     * The tab already showing is not opened again. Home stays under the other tabs, which replace
     * each other.
     */
    private void openMenu(Class<?> screen) {
        if (getClass().equals(screen)) {
            return;
        }
        setActivity(screen);
        if (!(this instanceof MainActivity)) {
            finish();
        }
    }

    public void setInboxBadge(TextView badge) {
        setInboxBadge(badge, getUserProfile().getUnreadInbox());
    }

    public void setInboxBadge(TextView badge, int count) {
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }
}
