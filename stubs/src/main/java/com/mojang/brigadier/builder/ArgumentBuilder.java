// Stand-in for Brigadier (Mojang's command parser): a builder that is itself the command tree's node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.nio.CharBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
    private Command<S> command;

    protected ArgumentBuilder(String name) {
        this.name = name;
    }

    protected abstract T getThis();

    public abstract Object parse(CharBuffer reader) throws CommandSyntaxException;

    public abstract void suggest(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> child) {
        // Here a child whose name is already present replaces the earlier one. Brigadier instead
        // merges the new node's children and command into the existing node.
        children.put(child.name, child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public Command<S> getCommand() {
        return command;
    }

    public String getName() {
        return name;
    }

    public Iterable<ArgumentBuilder<S, ?>> getChildren() {
        return children.values();
    }

    /** Reads the first child that parses at the reader's position into the arguments, else rewinds and throws. */
    public ArgumentBuilder<S, ?> parseChild(CharBuffer reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.position();
        CommandSyntaxException failure = new CommandSyntaxException("Unexpected argument at position " + start);
        for (ArgumentBuilder<S, ?> child : children.values()) {
            try {
                arguments.put(child.name, child.parse(reader));
                return child;
            } catch (CommandSyntaxException error) {
                failure = error;
                reader.position(start);
            }
        }
        throw failure;
    }
}
