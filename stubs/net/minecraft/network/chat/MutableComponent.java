// Stand-in for Minecraft's MutableComponent: a literal or translatable text that takes siblings and styles.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Equality is by identity here; Minecraft's components are equal when contents, style and siblings
 * match.
 */
public class MutableComponent implements Component {
    // %s, %<n>$s and %% are the only forms the game's lang files use.
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    // Exactly one of text and key is set: a literal keeps its text, a translatable its key and args.
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent ofLiteral(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent ofTranslatable(String key, Object[] args) {
        return new MutableComponent(null, key, args.clone());
    }

    // The translation key, or null for a literal.
    public String getKey() {
        return this.key;
    }

    public MutableComponent append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return this.append(Component.literal(text));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            this.style = this.style.applyFormat(format);
        }
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(this.key == null ? this.text : this.translate());
        for (Component sibling : this.siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    @Override
    public List<Component> getSiblings() {
        return Collections.unmodifiableList(this.siblings);
    }

    @Override
    public Style getStyle() {
        return this.style;
    }

    // Resolved on every call, not cached, so it always reflects the language as loaded.
    private String translate() {
        String pattern = Language.getInstance().getOrDefault(this.key);
        StringBuilder out = new StringBuilder();
        Matcher matcher = FORMAT.matcher(pattern);
        int nextImplicit = 0;
        int end = 0;
        while (matcher.find()) {
            out.append(pattern, end, matcher.start());
            end = matcher.end();
            String conversion = matcher.group(2);
            if (conversion.equals("%") && matcher.group(1) == null) {
                out.append('%');
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : nextImplicit++;
            // As the game does, a pattern that does not fit its arguments is shown unformatted
            // rather than half-filled.
            if (!conversion.equals("s") || index < 0 || index >= this.args.length) {
                return pattern;
            }
            Object arg = this.args[index];
            out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        out.append(pattern, end, pattern.length());
        return out.toString();
    }
}
