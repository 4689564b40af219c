/*
 * Checks how the tree definition loader reads its JSON file: the example it writes on a first
 * load, entries and ids it skips, files it rejects as a whole, and definitions created through its
 * methods surviving a reload. Each test starts from TestGame.reset, which deletes the file and
 * loads once.
 */
package com.caltaro.treephysics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TreeDefinitionLoaderTest {

    private final TreeDefinitionLoader loader = TreeDefinitionLoader.INSTANCE;

    @BeforeEach
    void setUp() {
        TestGame.reset();
    }

    @Test
    void firstLoadWritesTheExampleAndLoadsNothing() throws Exception {
        // reset has already loaded with no file, so the example is on disk but adds no
        // definitions.
        assertTrue(Files.readString(TestGame.TREES_FILE).contains("\"name\": \"malum_soulwood\""));
        assertTrue(loader.all().isEmpty());
    }

    @Test
    void badEntriesAndIdsAreSkipped() throws Exception {
        Files.writeString(TestGame.TREES_FILE, """
            [
              {"logs": ["minecraft:oak_log"]},
              {"name": "oak", "logs": ["minecraft:oak_log", "Not An Id", "othermod:palm_log"], "leaves": ["minecraft:oak_leaves"]}
            ]""");
        // The entry with no name is dropped whole. In oak, the id with spaces and the unregistered
        // othermod id are dropped, while the valid log stays.
        loader.load();

        assertEquals(List.of("oak"), List.copyOf(loader.all().keySet()));
        TreeDefinition oak = loader.findByLog(Blocks.OAK_LOG);
        assertEquals(Set.of(Blocks.OAK_LOG), oak.logs());
        assertEquals(Set.of(Blocks.OAK_LEAVES), oak.leaves());
        assertEquals(Set.of(), oak.decorations());
    }

    @Test
    void malformedFileLoadsNothing() throws Exception {
        // An unfinished document, an array holding a bare string, and logs given as a string each
        // leave no definitions, even the well-formed oak entry.
        for (String malformed : List.of("[{\"name\": \"oak\",",
                "[{\"name\": \"oak\", \"logs\": [\"minecraft:oak_log\"]}, \"birch\"]",
                "[{\"name\": \"oak\", \"logs\": \"minecraft:oak_log\"}]")) {
            Files.writeString(TestGame.TREES_FILE, malformed);
            loader.load();
            assertTrue(loader.all().isEmpty(), malformed);
        }
    }

    @Test
    void createdAndAddedDefinitionsLoadBack() {
        loader.createTree("birch");
        loader.addBlock("birch", "logs", "minecraft:birch_log");
        loader.addBlock("birch", "decorations", "minecraft:vine");
        // Reloading from the file is what shows the created definition was saved.
        loader.load();

        TreeDefinition birch = loader.findByLog(Blocks.BIRCH_LOG);
        assertEquals("birch", birch.name());
        assertEquals(Set.of(Blocks.VINE), birch.decorations());
    }
}
