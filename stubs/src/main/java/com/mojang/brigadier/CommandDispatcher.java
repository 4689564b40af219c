// Stand-in for Brigadier's CommandDispatcher: parses a command line against the registered trees and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {

    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(roots, input, source, arguments);
        // Brigadier reports unknown or incomplete input through its built-in syntax exception
        // types with a cursor position; this stub throws one plain exception with its own message.
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** A node whose requirement fails is not there for that source. */
    private Command<S> parse(List<ArgumentBuilder<S, ?>> nodes, String input, S source, Map<String, Object> arguments) {
        for (ArgumentBuilder<S, ?> node : nodes) {
            String text = node.getRequirement().test(source) ? node.read(input) : null;
            if (text == null) continue;
            if (node instanceof RequiredArgumentBuilder<?, ?> argument) arguments.put(argument.getName(), text);
            String rest = input.substring(text.length());
            Command<S> command = rest.isEmpty() ? node.getCommand()
                    : rest.startsWith(" ") ? parse(node.getArguments(), rest.substring(1), source, arguments) : null;
            if (command != null) return command;
        }
        return null;
    }
}
