package com.caltaro.treephysics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Reads and writes tree definitions to {@code config/treephysics-trees.json}.
 *
 * <h3>File format</h3>
 * <pre>
 * [
 *   {
 *     "name": "soulwood",
 *     "logs":        ["malum:soulwood_log", "malum:exposed_soulwood_log", "malum:stripped_soulwood_log"],
 *     "leaves":      ["malum:soulwood_leaves"],
 *     "decorations": []
 *   }
 * ]
 * </pre>
 *
 * <h3>Lifecycle</h3>
 * <ul>
 *   <li>{@link #load()} is called by {@code /treephysics reload}.</li>
 *   <li>{@link #save()} is called automatically after every in-game command modification.</li>
 * </ul>
 */
public class TreeDefinitionLoader {

    /**
     * Single shared instance. Every public method synchronizes on it, so commands and lookups from
     * different threads see consistent maps.
     */
    public static final TreeDefinitionLoader INSTANCE = new TreeDefinitionLoader();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolved once at class initialization from the loader's config directory.
     */
    private static final Path CONFIG_FILE =
        FMLPaths.CONFIGDIR.get().resolve("treephysics-trees.json");

    /** name -> definition */
    private final Map<String, TreeDefinition> byName   = new LinkedHashMap<>();
    /** log Block -> definition (for fast lookup by log block) */
    private final Map<Block, TreeDefinition>  byLog    = new HashMap<>();

    private TreeDefinitionLoader() {}

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /** Reload all definitions from disk. */
    public synchronized void load() {
        // Cleared before anything else. A missing file, an empty file or a read error leaves no
        // definitions, not the previous ones.
        byName.clear();
        byLog.clear();

        // On first run only the example is written and nothing is loaded. Its blocks are read on
        // the next reload and skipped if their mod is absent.
        if (!Files.exists(CONFIG_FILE)) {
            // Write an example file so modders know the format
            writeExample();
            TreePhysics.LOGGER.info("TreePhysics: created example tree definitions file at {}", CONFIG_FILE);
            return;
        }

        try (Reader reader = Files.newBufferedReader(CONFIG_FILE, StandardCharsets.UTF_8)) {
            // Gson yields null for an empty file, which is handled below.
            JsonArray array = GSON.fromJson(reader, JsonArray.class);
            if (array == null) {
                TreePhysics.LOGGER.warn("TreePhysics: treephysics-trees.json is empty or malformed — no tree definitions loaded");
                return;
            }
            for (JsonElement element : array) {
                TreeDefinition def = parseDefinition(element.getAsJsonObject());
                if (def == null) continue; // bad entry — already logged

                // If two entries share a name, the later one replaces the earlier in byName.
                byName.put(def.name(), def);
                // A log listed by several definitions maps to the one loaded last.
                for (Block log : def.logs()) {
                    byLog.put(log, def);
                }
            }
            TreePhysics.LOGGER.info("TreePhysics: loaded {} modded tree definition(s) from {}", byName.size(), CONFIG_FILE);
        } catch (IOException e) {
            TreePhysics.LOGGER.error("TreePhysics: failed to read treephysics-trees.json", e);
        } catch (JsonParseException | IllegalStateException | ClassCastException | UnsupportedOperationException e) {
            // A syntax error, an entry that is not an object or a list that is not an array of
            // strings. Entries loaded before it are dropped too, as for a read error.
            byName.clear();
            byLog.clear();
            TreePhysics.LOGGER.warn("TreePhysics: treephysics-trees.json is malformed — no tree definitions loaded: {}", e.getMessage());
        }
    }

    /** Returns the definition that contains this log block, or {@code null} if none. */
    public synchronized TreeDefinition findByLog(Block logBlock) {
        // Returns null for any block that was not listed as a log in a loaded or added definition.
        return byLog.get(logBlock);
    }

    /** Returns a read-only view of all loaded definitions. */
    public synchronized Map<String, TreeDefinition> all() {
        // A view, not a copy. Later load() or createTree() calls show through it.
        return Collections.unmodifiableMap(byName);
    }

    // -----------------------------------------------------------------------
    // Mutation API — used by ConfigCommand at runtime
    // -----------------------------------------------------------------------

    /**
     * Creates a new empty tree definition with the given name.
     *
     * @return {@code true} if created, {@code false} if the name already exists.
     */
    public synchronized boolean createTree(String name) {
        // Names match exactly and are case-sensitive.
        if (byName.containsKey(name)) return false;
        TreeDefinition def = new TreeDefinition(name,
            new LinkedHashSet<>(), new LinkedHashSet<>(), new LinkedHashSet<>());
        byName.put(name, def);
        // Every mutation rewrites the whole file from memory. Hand edits made since the last load
        // are overwritten.
        save();
        return true;
    }

    /** Outcome of {@link #addBlock(String, String, String)}. */
    public enum AddResult { OK, TREE_NOT_FOUND, INVALID_ID, BLOCK_NOT_FOUND, BAD_CATEGORY, ALREADY_PRESENT }

    public synchronized AddResult addBlock(String treeName, String category, String blockId) {
        TreeDefinition def = byName.get(treeName);
        if (def == null) return AddResult.TREE_NOT_FOUND;

        // Checks run in a fixed order. With both an unknown tree and a bad category,
        // TREE_NOT_FOUND is reported.
        ResourceLocation loc = ResourceLocation.tryParse(blockId);
        if (loc == null) return AddResult.INVALID_ID;
        if (!BuiltInRegistries.BLOCK.containsKey(loc)) return AddResult.BLOCK_NOT_FOUND;
        Block block = BuiltInRegistries.BLOCK.get(loc);

        Set<Block> target = switch (category) {
            case "logs"        -> def.logs();
            case "leaves"      -> def.leaves();
            case "decorations" -> def.decorations();
            default            -> null;
        };
        if (target == null) return AddResult.BAD_CATEGORY;
        // Mutates the definition's set in place. The sets built by createTree and parseBlockList
        // are LinkedHashSets, so they accept adds.
        if (!target.add(block)) return AddResult.ALREADY_PRESENT;

        // Keep the log lookup map in sync
        if ("logs".equals(category)) byLog.put(block, def);
        save();
        return AddResult.OK;
    }

    // -----------------------------------------------------------------------
    // Persistence
    // -----------------------------------------------------------------------

    /** Serialises all in-memory definitions back to the config file. */
    public synchronized void save() {
        // Built only from in-memory state. Entries skipped at load, such as unnamed entries and
        // unregistered block ids, are dropped from the file on the next save.
        JsonArray array = new JsonArray();
        // byName is insertion-ordered, so file order and creation order are kept on output.
        for (TreeDefinition def : byName.values()) {
            array.add(serialise(def));
        }
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(array, writer);
            }
        } catch (IOException e) {
            TreePhysics.LOGGER.error("TreePhysics: failed to save treephysics-trees.json", e);
        }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private TreeDefinition parseDefinition(JsonObject obj) {
        if (!obj.has("name")) {
            TreePhysics.LOGGER.warn("TreePhysics: skipping tree definition with no 'name' field");
            return null;
        }
        // Entry names are not checked for duplicates or emptiness here.
        String name = obj.get("name").getAsString();

        Set<Block> logs        = parseBlockList(obj, "logs",        name);
        Set<Block> leaves      = parseBlockList(obj, "leaves",      name);
        Set<Block> decorations = parseBlockList(obj, "decorations", name);

        return new TreeDefinition(name, logs, leaves, decorations);
    }

    private Set<Block> parseBlockList(JsonObject obj, String key, String treeName) {
        Set<Block> result = new LinkedHashSet<>();
        // A missing key yields an empty set rather than skipping the definition.
        if (!obj.has(key)) return result;

        for (JsonElement el : obj.getAsJsonArray(key)) {
            String id = el.getAsString();
            ResourceLocation loc = ResourceLocation.tryParse(id);
            if (loc == null) {
                TreePhysics.LOGGER.warn("TreePhysics [{}]: invalid block ID in '{}': \"{}\" — skipping", treeName, key, id);
                continue;
            }
            if (!BuiltInRegistries.BLOCK.containsKey(loc)) {
                TreePhysics.LOGGER.warn("TreePhysics [{}]: unknown block in '{}': \"{}\" — skipping (mod loaded?)", treeName, key, id);
                continue;
            }
            // Duplicate ids collapse into one entry. First-seen order is kept.
            result.add(BuiltInRegistries.BLOCK.get(loc));
        }
        return result;
    }

    private JsonObject serialise(TreeDefinition def) {
        JsonObject obj = new JsonObject();
        obj.addProperty("name", def.name());
        obj.add("logs",        blockSetToJson(def.logs()));
        obj.add("leaves",      blockSetToJson(def.leaves()));
        obj.add("decorations", blockSetToJson(def.decorations()));
        return obj;
    }

    private JsonArray blockSetToJson(Set<Block> blocks) {
        JsonArray arr = new JsonArray();
        for (Block b : blocks) {
            // Every block here came from the registry, so it has a registered key.
            arr.add(BuiltInRegistries.BLOCK.getKey(b).toString());
        }
        return arr;
    }

    private void writeExample() {
        // Write a minimal example so modders know the format
        String example = """
            [
              {
                "_comment": "Example — replace with real block IDs for your mod. Delete this entry when done.",
                "name": "malum_soulwood",
                "logs": [
                  "malum:soulwood_log",
                  "malum:exposed_soulwood_log",
                  "malum:stripped_soulwood_log"
                ],
                "leaves": [
                  "malum:soulwood_leaves"
                ],
                "decorations": []
              }
            ]
            """;
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            // Only reached when the file does not exist, so no existing definitions are
            // overwritten.
            Files.writeString(CONFIG_FILE, example, StandardCharsets.UTF_8);
        } catch (IOException e) {
            TreePhysics.LOGGER.error("TreePhysics: failed to write example treephysics-trees.json", e);
        }
    }
}
