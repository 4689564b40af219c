/*
 * Registers an operator-only /treephysics command tree whenever the server builds its commands.
 * The reload and tree branches go through the single TreeDefinitionLoader instance, which writes
 * the JSON file after each change. The decoration branch edits the public decoration list in
 * Config and saves that file itself. Each handler returns 1 on success and 0 on failure, except
 * the list commands, which return how many entries they printed.
 */
package com.caltaro.treephysics;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = TreePhysics.MODID)
public class ConfigCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission check sits on the root literal, so it covers every subcommand. A source
        // below level 2 can neither see nor run any branch.
        dispatcher.register(
            Commands.literal("treephysics")
                .requires(source -> source.hasPermission(2)) // op only

                // -----------------------------------------------------------
                // /treephysics reload
                // -----------------------------------------------------------
                .then(Commands.literal("reload")
                    .executes(ctx -> {
                        // load() clears both lookup maps before reading. A missing, unreadable or
                        // malformed file therefore leaves no definitions, and this success message
                        // is still sent, because failures only reach the log.
                        TreeDefinitionLoader.INSTANCE.load();
                        ctx.getSource().sendSuccess(
                            () -> Component.literal("TreePhysics: tree definitions reloaded."), true);
                        return 1;
                    })
                )

                // -----------------------------------------------------------
                // /treephysics tree create <name>
                // /treephysics tree add <name> <logs|leaves|decorations> <blockId>
                // /treephysics tree list
                // -----------------------------------------------------------
                .then(Commands.literal("tree")
                    .then(Commands.literal("create")
                        .then(Commands.argument("name", StringArgumentType.word())
                            .executes(ctx -> {
                                String name = StringArgumentType.getString(ctx, "name");
                                // createTree saves the file at once on success. A false result
                                // means the exact name is already a key in the loader's map, and
                                // the comparison is case-sensitive.
                                boolean created = TreeDefinitionLoader.INSTANCE.createTree(name);
                                if (created) {
                                    ctx.getSource().sendSuccess(
                                        () -> Component.literal("Created tree definition '" + name
                                            + "'. Use '/treephysics tree add " + name
                                            + " logs|leaves|decorations <block_id>' to populate it."),
                                        true);
                                    return 1;
                                } else {
                                    ctx.getSource().sendFailure(
                                        Component.literal("A tree definition named '" + name + "' already exists."));
                                    return 0;
                                }
                            })
                        )
                    )
                    .then(Commands.literal("add")
                        .then(Commands.argument("name", StringArgumentType.word())
                            .then(Commands.argument("category", StringArgumentType.word())
                                .then(Commands.argument("blockId", StringArgumentType.greedyString())
                                    .executes(ctx -> {
                                        String name     = StringArgumentType.getString(ctx, "name");
                                        String category = StringArgumentType.getString(ctx, "category");
                                        String blockId  = StringArgumentType.getString(ctx, "blockId");
                                        // The category is a free word that is checked only inside
                                        // the loader, after the tree name and the block ID. For
                                        // example, "tree add oak bogus minecraft:vine" reports
                                        // BAD_CATEGORY only if "oak" exists and the ID is a
                                        // registered block. The blockId argument is greedy, so it
                                        // takes the rest of the input.
                                        return addTreeBlock(ctx.getSource(), name, category, blockId);
                                    })
                                )
                            )
                        )
                    )
                    .then(Commands.literal("list")
                        .executes(ctx -> {
                            // all() wraps the loader's insertion-ordered map, so the listing
                            // follows file order and then creation order.
                            var all = TreeDefinitionLoader.INSTANCE.all();
                            if (all.isEmpty()) {
                                ctx.getSource().sendSuccess(
                                    () -> Component.literal("No modded tree definitions loaded. Use '/treephysics tree create <name>'."), false);
                                return 0;
                            }
                            StringBuilder sb = new StringBuilder("Loaded tree definitions:\n");
                            for (var def : all.values()) {
                                sb.append("  ").append(def.name())
                                  .append(" — ").append(def.logs().size()).append(" log(s), ")
                                  .append(def.leaves().size()).append(" leaf type(s), ")
                                  .append(def.decorations().size()).append(" decoration(s)\n");
                            }
                            // trim() drops the newline after the last entry, because the text
                            // starts with "Loaded" and has no leading whitespace.
                            String msg = sb.toString().trim();
                            ctx.getSource().sendSuccess(() -> Component.literal(msg), false);
                            // The command result is the number of definitions, so three loaded
                            // trees give 3.
                            return all.size();
                        })
                    )
                )

                // -----------------------------------------------------------
                // /treephysics decoration add <blockId>
                // /treephysics decoration list
                // -----------------------------------------------------------
                .then(Commands.literal("decoration")
                    .then(Commands.literal("add")
                        .then(Commands.argument("blockId", StringArgumentType.greedyString())
                            .executes(ctx -> {
                                String blockId = StringArgumentType.getString(ctx, "blockId");
                                return addPublicDecoration(ctx.getSource(), blockId);
                            })
                        )
                    )
                    .then(Commands.literal("list")
                        .executes(ctx -> {
                            // This reads the list as currently held in the config, including
                            // entries added by the decoration add command below.
                            var list = Config.PUBLIC_DECORATION_BLOCKS.get();
                            if (list.isEmpty()) {
                                ctx.getSource().sendSuccess(
                                    () -> Component.literal("No public decoration blocks registered."), false);
                                return 0;
                            }
                            ctx.getSource().sendSuccess(
                                () -> Component.literal("Public decorations: " + String.join(", ", list)), false);
                            return list.size();
                        })
                    )
                )
        );
    }

    // ---------------------------------------------------------------------------

    private static int addTreeBlock(CommandSourceStack source, String treeName, String category, String blockId) {
        // Maps each loader outcome to a chat message and returns 1 only for OK. The loader checks
        // tree, ID syntax, registry, category and duplicate in that order, so only the first
        // failing check is reported. For example, an unknown tree combined with a bad category
        // gives TREE_NOT_FOUND.
        TreeDefinitionLoader.AddResult result =
            TreeDefinitionLoader.INSTANCE.addBlock(treeName, category, blockId);
        return switch (result) {
            case OK -> {
                source.sendSuccess(
                    () -> Component.literal("Added " + blockId + " to '" + treeName + "' > " + category + "."),
                    true);
                yield 1;
            }
            case TREE_NOT_FOUND -> {
                source.sendFailure(Component.literal(
                    "No tree definition named '" + treeName
                    + "'. Create it first with '/treephysics tree create " + treeName + "'."));
                yield 0;
            }
            case INVALID_ID -> {
                source.sendFailure(Component.literal("Invalid block ID: '" + blockId + "'. Expected format: modid:block_name"));
                yield 0;
            }
            case BLOCK_NOT_FOUND -> {
                source.sendFailure(Component.literal("Block '" + blockId + "' is not registered. Is the mod loaded?"));
                yield 0;
            }
            case BAD_CATEGORY -> {
                source.sendFailure(Component.literal("Invalid category '" + category + "'. Use: logs, leaves, or decorations."));
                yield 0;
            }
            case ALREADY_PRESENT -> {
                source.sendFailure(Component.literal(blockId + " is already in '" + treeName + "' > " + category + "."));
                yield 0;
            }
            default -> {
                source.sendFailure(Component.literal("Unexpected error."));
                yield 0;
            }
        };
    }

    /**
     * Validates a block ID the same way the loader's addBlock does, then appends it to the
     * species-independent decoration list in the config. It does not touch the
     * TreeDefinitionLoader maps.
     */
    private static int addPublicDecoration(CommandSourceStack source, String blockId) {
        // tryParse returns null for text that is not a valid location, such as an uppercase
        // "Minecraft:Vine". An ID with no namespace gets "minecraft".
        ResourceLocation loc = ResourceLocation.tryParse(blockId);
        if (loc == null) {
            source.sendFailure(Component.literal("Invalid block ID: '" + blockId + "'. Expected format: modid:block_name"));
            return 0;
        }
        // Both checks run before the config is touched, so nothing is saved for an unknown or
        // malformed ID.
        if (!BuiltInRegistries.BLOCK.containsKey(loc)) {
            source.sendFailure(Component.literal("Block '" + blockId + "' is not registered. Is the mod loaded?"));
            return 0;
        }

        // Copying into an ArrayList lets add() work even when the stored list is the immutable
        // default List.of().
        List<String> current = new ArrayList<>(Config.PUBLIC_DECORATION_BLOCKS.get());
        // Stored as the parsed location, so a bare "vine" is kept as "minecraft:vine", which the
        // config validator accepts, and the duplicate check matches either spelling.
        if (current.contains(loc.toString())) {
            source.sendFailure(Component.literal(blockId + " is already in the public decoration list."));
            return 0;
        }
        current.add(loc.toString());
        // set() only changes the in-memory value; save() then writes the config file so the entry
        // survives a restart.
        Config.PUBLIC_DECORATION_BLOCKS.set(current);
        Config.PUBLIC_DECORATION_BLOCKS.save();
        // The message echoes the ID as typed, while the stored entry is the parsed form with its
        // namespace.
        source.sendSuccess(
            () -> Component.literal("Added " + blockId + " to public decorations (applies to all trees)."),
            true);
        return 1;
    }
}
