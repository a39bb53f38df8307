/*
 * Takes a string value result, strips one leading and one trailing double quote to get an audio
 * id, logs it, and passes that id with the percentage given at construction to the page's
 * setProgressforSharedAudio. Both arguments go through jsString because they sit inside
 * single-quoted JavaScript literals.
 */
package com.zalranor.bww_android;

import android.webkit.ValueCallback;

final class AudioIdCallback implements ValueCallback<String>  {
    final String percentage;
    AudioIdCallback(String _percentage)
    {
        this.percentage = _percentage;
    }

    @Override
    public void onReceiveValue(String s) {
        // Only the outer quotes are removed: "\"a12\"" becomes a12. Any inner quote stays and is
        // escaped by jsString.
        String audioId = s.replaceAll("^\"|\"$", "");
        MainActivity.logError(" AUDIO_ID " + audioId + " Percentage " + percentage);
        MainActivity.webView.loadUrl("javascript:setProgressforSharedAudio('" + jsString(audioId) + "','" + jsString(percentage) + "')");
    }

    private static String jsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '.') {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }
}
