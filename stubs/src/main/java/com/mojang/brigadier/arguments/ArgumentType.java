// Stand-in for Brigadier (Mojang's command parser): reads one argument at the reader's position.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.CharBuffer;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse reads a StringReader, not a CharBuffer.
     */
    T parse(CharBuffer reader) throws CommandSyntaxException;
}
