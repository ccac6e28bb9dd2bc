// Stand-in for WTHIT's ITooltip: the lines of one tooltip part, in the order providers add them.
package mcp.mobius.waila.api;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void addLine(Component component);

    // Read back by the host, which shows the lines.
    List<Component> lines();
}
