/*
 * Registers the shared apple-leaves provider with the WTHIT client, so AppleLeavesBlock tooltips
 * get its body lines.
 */
package com.selrara.appletrees.compat.wthit;

import com.selrara.appletrees.block.AppleLeavesBlock;

import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.IWailaClientPlugin;

public final class AppleTreesWailaPlugin implements IWailaClientPlugin {
    @Override
    public void register(IClientRegistrar registrar) {
        registrar.body(AppleLeavesWailaProvider.INSTANCE, AppleLeavesBlock.class);
    }
}
