// Stand-in for WTHIT's IClientRegistrar: where a client plugin attaches tooltip body providers to classes.
package mcp.mobius.waila.api;

public interface IClientRegistrar {
    // clazz is a block or block entity class; the provider runs for instances of it, subclasses included.
    void body(IBlockComponentProvider provider, Class<?> clazz);
}
