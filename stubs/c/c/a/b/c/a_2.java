// Stand-in for Google's push token service, which can't be had here: a(context) gives the service,
// a(senderId) this install's own token for that sender, made once and kept in its preferences.
package c.c.a.b.c;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class a_2 {
    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public String a(String senderId) throws IOException {
        SharedPreferences tokens = context.getSharedPreferences("push_tokens", Context.MODE_PRIVATE);
        String token = tokens.getString(senderId, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.edit().putString(senderId, token).commit();
        }
        return token;
    }
}
