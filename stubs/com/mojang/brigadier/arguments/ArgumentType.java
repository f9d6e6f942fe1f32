// Stand-in for Brigadier: ArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Reads one word of the command. */
    T parse(String word) throws CommandSyntaxException;
}
