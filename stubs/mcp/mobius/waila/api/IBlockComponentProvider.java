// Stand-in for WTHIT's IBlockComponentProvider: adds body lines to the tooltip of the block being looked at.
package mcp.mobius.waila.api;

public interface IBlockComponentProvider {
    // Default body, since a provider may fill only some tooltip parts (the mod fills the body).
    default void appendBody(ITooltip tooltip, IBlockAccessor accessor, IPluginConfig config) {
    }
}
