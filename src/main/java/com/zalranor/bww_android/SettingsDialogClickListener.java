/*
 * Enable button of the no-connection dialog: opens system Settings, cancels the dialog, finishes
 * the activity, then calls the activity's openSettings.
 */
package com.zalranor.bww_android;

import android.content.DialogInterface;
import android.content.Intent;

class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    final NetworkStateReceiver  owner;

    SettingsDialogClickListener(NetworkStateReceiver _owner) {
        this.owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        dialog.cancel();
        owner.activity.finish();
        owner.activity.openSettings();
    }
}
