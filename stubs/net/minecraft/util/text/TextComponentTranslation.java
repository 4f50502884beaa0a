// Stand-in for Minecraft: reads the key's text from assets/<first part of the key>/lang/en_us.lang.
package net.minecraft.util.text;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class TextComponentTranslation implements ITextComponent {

    private final String key;

    public TextComponentTranslation(String key, Object... args) {
        // The arguments are dropped, so format placeholders stay in the text, unlike Minecraft.
        this.key = key;
    }

    public String func_150268_i() {
        return key;
    }

    @Override
    public String func_150260_c() {
        String domain = key.contains(".") ? key.substring(0, key.indexOf('.')) : "minecraft";
        Properties lang = new Properties();
        try (InputStream in = TextComponentTranslation.class.getResourceAsStream("/assets/" + domain + "/lang/en_us.lang")) {
            if (in != null) lang.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception ignored) {}
        return lang.getProperty(key, key);
    }
}
