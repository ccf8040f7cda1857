// Stand-in for Brigadier (Mojang's command parser): a node matched by its own name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.nio.CharBuffer;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    public LiteralArgumentBuilder(String name) {
        super(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public Object parse(CharBuffer reader) throws CommandSyntaxException {
        int start = reader.position();
        // Matches only by reading a word and comparing it, so names with non-word characters never
        // match. Brigadier compares the literal text directly.
        String word = StringArgumentType.word().parse(reader);
        if (!word.equals(getName())) {
            throw new CommandSyntaxException("Unknown command \"" + word + "\" at position " + start);
        }
        return word;
    }

    @Override
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder) {
        if (getName().startsWith(builder.getRemaining())) {
            builder.suggest(getName());
        }
    }
}
