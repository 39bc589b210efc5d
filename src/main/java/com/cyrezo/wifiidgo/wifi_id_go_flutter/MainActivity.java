/*
 * Defines a final subclass of BaseActivity with no members of its own, so all its behavior comes
 * from BaseActivity unchanged.
 */
package com.cyrezo.wifiidgo.wifi_id_go_flutter;

import F6.BaseActivity;

public final class MainActivity extends BaseActivity {
}
