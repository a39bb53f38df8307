// Stand-in for Google's push token service, GoogleCloudMessaging, which can't be had here:
// register(senderIds) gives this install's own token for those senders, made once and kept in its
// preferences.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        String senders = String.join(",", senderIds);
        SharedPreferences tokens = context.getSharedPreferences("push_tokens", Context.MODE_PRIVATE);
        String token = tokens.getString(senders, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.edit().putString(senders, token).commit();
        }
        return token;
    }
}
