// Stand-in for Jade's IWailaPlugin: the entry point of a plugin, called once on the client.
package snownee.jade.api;

public interface IWailaPlugin {
    // Default body, so plugins override only the side they use.
    default void registerClient(IWailaClientRegistration registration) {
    }
}
