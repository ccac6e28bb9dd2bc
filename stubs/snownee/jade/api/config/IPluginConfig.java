// Stand-in for Jade's IPluginConfig: the plugin settings handed to providers (the mod reads none, so it has no members).
package snownee.jade.api.config;

public interface IPluginConfig {
}
