// Stand-in for Mojang brigadier's CommandContext: carries the source a dispatched command runs for.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return this.source;
    }
}
