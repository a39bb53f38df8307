/*
 * On a connectivity broadcast, checks the network info extra. When that network is not connected,
 * it shows a cancelable "Connection Failed" dialog on the activity. The Enable button goes to
 * SettingsDialogClickListener and the Exit button to ExitDialogClickListener; both get this
 * receiver so they can reach the activity.
 */
package com.zalranor.bww_android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkStateReceiver extends BroadcastReceiver {
    final MainActivity activity;
    NetworkStateReceiver(MainActivity _activity)  {
        this.activity =_activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
        boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
        NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        NetworkInfo otherNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
        // Only currentNetworkInfo decides whether the dialog appears. If the broadcast carries no
        // network info, this is null and the call throws NullPointerException.
        if(!currentNetworkInfo.isConnected())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.wifi_disabled);
            builder.setTitle("Connection Failed");
            builder.setMessage("Please Enable Your Internet Connection and retry. ");
            // Cancelable lets the back button dismiss the dialog without running either button
            // listener.
            builder.setCancelable(true);
            builder.setNeutralButton("Enable", new SettingsDialogClickListener(this));
            builder.setPositiveButton("Exit", new ExitDialogClickListener(this));

            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }
}
