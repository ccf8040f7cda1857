// Stand-in for Brigadier (Mojang's command parser): holds the command tree, runs and completes input lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.nio.CharBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Parses the whole line, its parts one space apart, and runs the command it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CharBuffer reader = CharBuffer.wrap(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        while (true) {
            node = node.parseChild(reader, arguments);
            if (!reader.hasRemaining()) {
                break;
            }
            if (reader.get() != ' ') {
                throw new CommandSyntaxException("Expected a space at position " + (reader.position() - 1));
            }
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The completions for the argument being typed at the end of the line. */
    public List<String> complete(String input, S source) throws CommandSyntaxException {
        CharBuffer reader = CharBuffer.wrap(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        try {
            while (true) {
                int start = reader.position();
                ArgumentBuilder<S, ?> next = node.parseChild(reader, arguments);
                if (!reader.hasRemaining() || reader.get() != ' ') {
                    reader.position(start);
                    break;
                }
                node = next;
            }
        } catch (CommandSyntaxException typing) {
            // the rest of the line is the argument being typed
        }
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(reader.position()));
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            child.suggest(new CommandContext<>(source, arguments), builder);
        }
        return builder.buildFuture().join().list();
    }
}
