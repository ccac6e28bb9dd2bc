// Stand-in for DataFixerUpper's MapCodec: a marker the mod's block hands to the game; nothing here serializes.
package com.mojang.serialization;

public class MapCodec<A> {
}
