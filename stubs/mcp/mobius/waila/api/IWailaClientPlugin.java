// Stand-in for WTHIT's IWailaClientPlugin: a client plugin named in waila_plugins.json, called once to register.
package mcp.mobius.waila.api;

public interface IWailaClientPlugin {
    void register(IClientRegistrar registrar);
}
