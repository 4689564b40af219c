// Stand-in for Minecraft's (defaulted) Registry: ids to entries, with a default entry for unknown ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {

    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byKey = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();

    public Registry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public <V extends T> V register(ResourceLocation key, V entry) {
        // A repeated key overwrites in this stub, whereas Minecraft's registry refuses duplicate
        // keys and any registration after it is frozen.
        byKey.put(key, entry);
        keys.put(entry, key);
        return entry;
    }

    public ResourceLocation getKey(T entry) {
        return keys.getOrDefault(entry, defaultKey);
    }

    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }

    public T get(ResourceLocation key) {
        return byKey.getOrDefault(key, byKey.get(defaultKey));
    }
}
