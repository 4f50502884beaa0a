// Stand-in for Forge: a working config file of "category { ... }" blocks with B:/I:/S: entries and S:Name < ... > lists.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Configuration {

    private static class Property {
        final char type;
        final boolean isList;
        final List<String> values = new ArrayList<>();
        String comment;

        Property(char type, boolean isList) {
            this.type = type;
            this.isList = isList;
        }
    }

    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();
    private final Map<String, String> categoryComments = new HashMap<>();
    private boolean changed;

    /**
     * Does not read the file; Forge's constructor loads it at once, so here load() must come
     * before any get.
     */
    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        categories.clear();
        if (!file.exists()) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Property> category = null;
        Property list = null;
        for (String raw : lines) {
            String line = raw.trim();
            if (list != null) {
                if (line.equals(">")) list = null;
                else if (!line.isEmpty()) list.values.add(line);
            } else if (line.isEmpty() || line.startsWith("#")) {
                continue;
            } else if (line.endsWith("{")) {
                category = categories.computeIfAbsent(line.substring(0, line.length() - 1).trim(), k -> new LinkedHashMap<>());
            } else if (line.equals("}")) {
                category = null;
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':') {
                if (line.endsWith("<")) {
                    list = new Property(line.charAt(0), true);
                    category.put(line.substring(2, line.length() - 1).trim(), list);
                } else if (line.indexOf('=') > 2) {
                    Property p = new Property(line.charAt(0), false);
                    p.values.add(line.substring(line.indexOf('=') + 1));
                    category.put(line.substring(2, line.indexOf('=')), p);
                }
            }
        }
    }

    public void save() {
        StringBuilder out = new StringBuilder("# Configuration file\n");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            out.append('\n');
            appendComment(out, "", categoryComments.get(category.getKey()));
            out.append(category.getKey()).append(" {\n");
            for (Map.Entry<String, Property> entry : category.getValue().entrySet()) {
                Property p = entry.getValue();
                appendComment(out, "    ", p.comment);
                out.append("    ").append(p.type).append(':').append(entry.getKey());
                if (p.isList) {
                    out.append(" <\n");
                    for (String v : p.values) out.append("        ").append(v).append('\n');
                    out.append("     >\n\n");
                } else {
                    out.append('=').append(p.values.get(0)).append("\n\n");
                }
            }
            out.append("}\n");
        }
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(file.toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed = false;
    }

    private static void appendComment(StringBuilder out, String indent, String comment) {
        if (comment == null) return;
        for (String line : comment.split("\n")) out.append(indent).append("# ").append(line).append('\n');
    }

    public boolean hasChanged() {
        return changed;
    }

    public void addCustomCategoryComment(String category, String comment) {
        getCategory(category);
        categoryComments.put(category, comment);
    }

    private Map<String, Property> getCategory(String category) {
        Map<String, Property> entries = categories.get(category);
        if (entries == null) {
            entries = new LinkedHashMap<>();
            categories.put(category, entries);
            changed = true;
        }
        return entries;
    }

    // Adds a missing entry with its default; the comment always comes from the code.
    private Property get(String name, String category, char type, boolean isList, String[] defaults, String comment) {
        Map<String, Property> entries = getCategory(category);
        Property p = entries.get(name);
        if (p == null) {
            p = new Property(type, isList);
            p.values.addAll(Arrays.asList(defaults));
            entries.put(name, p);
            changed = true;
        }
        p.comment = comment;
        return p;
    }

    public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue, String comment) {
        Property p = get(name, category, 'S', false, new String[] {Float.toString(defaultValue)},
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        try {
            return Math.max(minValue, Math.min(maxValue, Float.parseFloat(p.values.get(0))));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Property p = get(name, category, 'I', false, new String[] {Integer.toString(defaultValue)},
                comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]");
        try {
            return Math.max(minValue, Math.min(maxValue, Integer.parseInt(p.values.get(0).trim())));
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property p = get(name, category, 'B', false, new String[] {Boolean.toString(defaultValue)},
                comment + " [default: " + defaultValue + "]");
        String value = p.values.isEmpty() ? "" : p.values.get(0).trim();
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) return Boolean.parseBoolean(value);
        return defaultValue;
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        Property p = get(name, category, 'S', false, new String[] {defaultValue}, comment + " [default: " + defaultValue + "]");
        return p.values.isEmpty() ? defaultValue : p.values.get(0);
    }

    public String[] getStringList(String name, String category, String[] defaultValues, String comment) {
        Property p = get(name, category, 'S', true, defaultValues, comment + " [default: " + Arrays.toString(defaultValues) + "]");
        return p.values.toArray(new String[0]);
    }
}
