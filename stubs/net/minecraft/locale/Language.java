// Stand-in for Minecraft 1.20.1 (stubs/, not the game's code): only what the mod calls, under the names it uses.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** English names: the host's own, and every assets/<mod>/lang/en_us.json found on the classpath. */
public class Language {
    private static final Pattern ENTRY = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Map<String, String> NAMES = new HashMap<>();

    public static void put(String key, String name) { NAMES.put(key, name); }

    public static String get(String key) { return NAMES.getOrDefault(key, key); }

    /** Reads assets/<namespace>/lang/en_us.json as the game does. */
    public static void load(String namespace) {
        try {
            Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    Matcher matcher = ENTRY.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (matcher.find()) NAMES.put(matcher.group(1), matcher.group(2).replace("\\\"", "\""));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
