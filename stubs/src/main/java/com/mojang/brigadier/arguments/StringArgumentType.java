// Stand-in for Brigadier (Mojang's command parser): a word, or a word or "quoted phrase".
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.CharBuffer;

public record StringArgumentType(boolean quotable) implements ArgumentType<String> {
    public static StringArgumentType string() {
        return new StringArgumentType(true);
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(CharBuffer reader) throws CommandSyntaxException {
        StringBuilder text = new StringBuilder();
        int start = reader.position();
        if (quotable && reader.hasRemaining() && reader.get(start) == '"') {
            reader.get();
            while (reader.hasRemaining()) {
                char next = reader.get();
                if (next == '"') {
                    return text.toString();
                }
                // This stub keeps any character that follows a backslash. Brigadier accepts only
                // an escaped quote or backslash and throws on any other escape.
                text.append(next == '\\' && reader.hasRemaining() ? reader.get() : next);
            }
            throw new CommandSyntaxException("Unclosed quoted string at position " + start);
        }
        while (reader.hasRemaining() && isWordChar(reader.get(reader.position()))) {
            text.append(reader.get());
        }
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected " + (quotable ? "a string" : "a word") + " at position " + start);
        }
        return text.toString();
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) && c < 128 || "_-.+".indexOf(c) >= 0;
    }
}
