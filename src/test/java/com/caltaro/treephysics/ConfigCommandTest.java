/*
 * Drives the mod's treephysics commands through the dispatcher that TestGame set up, and checks
 * two things for each one: the integer the command returns and the last message it sent, where a
 * leading "!" marks a failure. Each test starts from TestGame.reset, with no tree definitions and
 * an empty public decoration list, and its expected counts depend on that state. The tests cover
 * create, add, list and reload of tree definitions, adding and listing public decorations, and the
 * permission gate on all of them.
 */
package com.caltaro.treephysics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigCommandTest {

    @BeforeEach
    void setUp() {
        TestGame.reset();
    }

    /**
     * Runs a subcommand at permission level 2, the level these commands need. The result is 1 for
     * a single success, the definition or entry count for list, and 0 for a refused request.
     */
    private static int op(String command) throws CommandSyntaxException {
        return TestGame.run("treephysics " + command, 2);
    }

    /**
     * Only the newest message is checked; earlier ones stay in the list until the next reset.
     */
    private static String lastMessage() {
        return TestGame.MESSAGES.get(TestGame.MESSAGES.size() - 1);
    }

    @Test
    void treeCreateRefusesATakenName() throws Exception {
        assertEquals(1, op("tree create oak"));
        assertTrue(TreeDefinitionLoader.INSTANCE.all().containsKey("oak"));
        // A second create with a taken name returns 0 and reports a failure rather than throwing.
        assertEquals(0, op("tree create oak"));
        assertEquals("!A tree definition named 'oak' already exists.", lastMessage());
    }

    @Test
    void treeAddGivesEachResultItsMessage() throws Exception {
        op("tree create oak");
        assertEquals(1, op("tree add oak logs minecraft:oak_log"));
        assertEquals("Added minecraft:oak_log to 'oak' > logs.", lastMessage());
        // Adding a log makes the definition findable by that block at once, with no reload.
        assertEquals(TreeDefinitionLoader.INSTANCE.all().get("oak"), TreeDefinitionLoader.INSTANCE.findByLog(Blocks.OAK_LOG));

        assertEquals(0, op("tree add pine logs minecraft:oak_log"));
        assertEquals("!No tree definition named 'pine'. Create it first with '/treephysics tree create pine'.", lastMessage());
        // Upper-case letters make an id invalid, and this check comes before the one for whether
        // the block is registered.
        assertEquals(0, op("tree add oak logs Minecraft:Oak_Log"));
        assertEquals("!Invalid block ID: 'Minecraft:Oak_Log'. Expected format: modid:block_name", lastMessage());
        assertEquals(0, op("tree add oak logs minecraft:palm_log"));
        assertEquals("!Block 'minecraft:palm_log' is not registered. Is the mod loaded?", lastMessage());
        assertEquals(0, op("tree add oak bark minecraft:oak_log"));
        assertEquals("!Invalid category 'bark'. Use: logs, leaves, or decorations.", lastMessage());
        assertEquals(0, op("tree add oak logs minecraft:oak_log"));
        assertEquals("!minecraft:oak_log is already in 'oak' > logs.", lastMessage());
    }

    @Test
    void treeListCountsDefinitions() throws Exception {
        // An empty list returns 0, so the returned value is the number of definitions.
        assertEquals(0, op("tree list"));
        assertEquals("No modded tree definitions loaded. Use '/treephysics tree create <name>'.", lastMessage());

        op("tree create oak");
        op("tree add oak leaves minecraft:oak_leaves");
        op("tree create birch");
        assertEquals(2, op("tree list"));
        // Definitions are listed in the order they were created, oak before birch, each with its
        // three counts.
        assertEquals("Loaded tree definitions:\n  oak — 0 log(s), 1 leaf type(s), 0 decoration(s)\n"
                + "  birch — 0 log(s), 0 leaf type(s), 0 decoration(s)", lastMessage());
    }

    @Test
    void reloadRereadsTheDefinitionsFile() throws Exception {
        Files.writeString(TestGame.TREES_FILE, "[{\"name\": \"shroom\", \"logs\": [\"minecraft:mushroom_stem\"]}]");
        assertEquals(1, op("reload"));
        assertEquals("TreePhysics: tree definitions reloaded.", lastMessage());
        assertEquals("shroom", TreeDefinitionLoader.INSTANCE.findByLog(Blocks.MUSHROOM_STEM).name());
    }

    @Test
    void decorationAddChecksTheIdAndSavesTheConfig() throws Exception {
        assertEquals(0, op("decoration list"));
        assertEquals("No public decoration blocks registered.", lastMessage());
        assertEquals(0, op("decoration add minecraft:Vine"));
        assertEquals("!Invalid block ID: 'minecraft:Vine'. Expected format: modid:block_name", lastMessage());
        assertEquals(0, op("decoration add minecraft:spanish_moss"));
        assertEquals("!Block 'minecraft:spanish_moss' is not registered. Is the mod loaded?", lastMessage());
        // A bare name is kept in full, so the config's validator takes it back on restart.
        assertEquals(1, op("decoration add vine"));
        // The full id is refused as a duplicate of the bare "vine" added just before, which shows
        // that the stored form is the full id.
        assertEquals(0, op("decoration add minecraft:vine"));
        assertEquals("!minecraft:vine is already in the public decoration list.", lastMessage());

        // Started again, the config is read back from its file.
        Config.PUBLIC_DECORATION_BLOCKS.set(List.of());
        // The list was emptied in memory just before this, so the one entry shown below can only
        // have come from the file that the add command saved.
        new ModContainer(TreePhysics.MODID).registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        assertEquals(1, op("decoration list"));
        assertEquals("Public decorations: minecraft:vine", lastMessage());
    }

    @Test
    void commandsNeedPermissionLevelTwo() {
        for (String command : List.of("reload", "tree list", "decoration list")) {
            // At level 1 the node requirements hide the commands, so the dispatcher throws instead
            // of running anything.
            assertThrows(CommandSyntaxException.class, () -> TestGame.run("treephysics " + command, 1));
        }
        // No message at all shows that no command ran partway before the failure.
        assertTrue(TestGame.MESSAGES.isEmpty());
    }
}
