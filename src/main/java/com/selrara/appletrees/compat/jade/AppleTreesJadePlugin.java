/*
 * Jade finds this plugin through @WailaPlugin and, on the client, attaches the leaves tooltip
 * provider to blocks of class AppleLeavesBlock.
 */
package com.selrara.appletrees.compat.jade;

import com.selrara.appletrees.block.AppleLeavesBlock;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

@WailaPlugin
public final class AppleTreesJadePlugin implements IWailaPlugin {
    @Override
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerBlockComponent(AppleLeavesJadeProvider.INSTANCE, AppleLeavesBlock.class);
    }
}
