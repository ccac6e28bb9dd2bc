// Stand-in for Minecraft's Component: chat text, either literal or a translation key with arguments.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) {
        return MutableComponent.ofLiteral(text);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.ofTranslatable(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.ofTranslatable(key, args);
    }

    static MutableComponent empty() {
        return MutableComponent.ofLiteral("");
    }

    // Plain text of this component followed by its siblings, with translation keys resolved.
    String getString();

    List<Component> getSiblings();

    Style getStyle();
}
