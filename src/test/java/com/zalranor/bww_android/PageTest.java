/*
 * A plain JUnit test that runs without a device. It reads the page's index.html and the text of
 * every Java source under src/main/java, with both paths taken relative to the working directory.
 * It finds each function the app calls through a javascript: URL and each element ID the app looks
 * up, and requires the page to define or contain them. Requiring more than 100 matches in total
 * guards against patterns that silently stop matching.
 */
package com.zalranor.bww_android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** The page answers every call the app makes to it. */
public class PageTest {

    @Test
    public void thePageHoldsEveryFunctionAndElementTheAppCalls() throws Exception {
        String page = new String(Files.readAllBytes(Paths.get("src/main/assets/BWW_Web/index.html")), UTF_8);
        StringBuilder app = new StringBuilder();
        try (Stream<Path> sources = Files.walk(Paths.get("src/main/java"))) {
            for (Path source : (Iterable<Path>) sources.filter(p -> p.toString().endsWith(".java"))::iterator) {
                app.append(new String(Files.readAllBytes(source), UTF_8));
            }
        }
        // Allows an optional "(function(){" wrapper and "BWW." prefix before the name;
        // "javascript:(function(){checkremembermeAfterLogout();})()" yields
        // checkremembermeAfterLogout.
        Matcher calls = Pattern.compile("javascript:(?:\\(function\\(\\)\\{)?(?:BWW\\.)?([A-Za-z_]+)\\(").matcher(app);
        int found = 0;
        while (calls.find()) {
            String name = calls.group(1);
            // A function counts as present if the page quotes its name, declares it with function,
            // or holds it as a "name: function" property.
            assertTrue("the page has no " + name, page.contains("'" + name + "'") || page.contains("function " + name + "(")
                    || page.contains(name + ": function"));
            found++;
        }
        // Matches both getElementById('x') and $('#x'); only one group is set per match, so the
        // other one is null.
        Matcher elements = Pattern.compile("getElementById\\('([A-Za-z]+)'\\)|\\$\\('#([A-Za-z]+)'\\)").matcher(app);
        while (elements.find()) {
            String id = elements.group(1) != null ? elements.group(1) : elements.group(2);
            assertTrue("the page has no element " + id, page.contains("id=\"" + id + "\""));
            found++;
        }
        assertTrue(found > 100);
        // The page must also send its commands back through the cpjs bridge's homeScreenCall.
        assertTrue(page.contains("cpjs.homeScreenCall(command)"));
    }
}
