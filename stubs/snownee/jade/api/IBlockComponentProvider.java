// Stand-in for Jade's IBlockComponentProvider: adds lines to the tooltip of the block being looked at.
package snownee.jade.api;

import net.minecraft.resources.Identifier;
import snownee.jade.api.config.IPluginConfig;

public interface IBlockComponentProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);

    // Names the provider's on/off toggle in Jade's config, so it must be unique.
    Identifier getUid();
}
