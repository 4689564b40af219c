// Stand-in for Brigadier's RequiredArgumentBuilder: a named argument node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {

    private final String name;
    private final StringArgumentType type;

    /**
     * Brigadier uses a private constructor behind a static argument factory that accepts any
     * ArgumentType; this stub's public constructor takes strings only.
     */
    public RequiredArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public String read(String input) {
        return type.read(input);
    }

    public String getName() {
        return name;
    }
}
