// Stand-in for Jade's IWailaClientRegistration: where a plugin attaches tooltip providers to block classes.
package snownee.jade.api;

import net.minecraft.world.level.block.Block;

public interface IWailaClientRegistration {
    // The provider runs for blocks that are instances of blockClass, subclasses included.
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
