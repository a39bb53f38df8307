package com.parse;

/** Robolectric keeps one class loader for all tests, and Parse may be initialized once in it. */
public class ParseReset {
    public static void destroy() {
        Parse.eventuallyQueue = null;
        ParseCorePlugins.getInstance().reset();
        ParsePlugins.reset();
    }
}
