// Stand-in for DataFixerUpper's Codec: a marker a feature is built with; data files are read with Gson instead.
package com.mojang.serialization;

public class Codec<A> {
}
