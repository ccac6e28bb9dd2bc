// Stand-in for Jade's ITooltip: the lines of one tooltip, in the order providers add them.
package snownee.jade.api;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component component);

    // Read back by the host, which shows the lines.
    List<Component> lines();
}
