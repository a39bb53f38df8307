/*
 * Exit button of the no-connection dialog: cancels the dialog, then finishes the activity held by
 * the owning network receiver.
 */
package com.zalranor.bww_android;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final NetworkStateReceiver owner;

    ExitDialogClickListener(NetworkStateReceiver _owner) {
        this.owner =_owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
        owner.activity.finish();
    }
}
