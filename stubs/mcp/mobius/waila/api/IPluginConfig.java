// Stand-in for WTHIT's IPluginConfig: the plugin settings handed to providers (the mod reads none, so it has no members).
package mcp.mobius.waila.api;

public interface IPluginConfig {
}
