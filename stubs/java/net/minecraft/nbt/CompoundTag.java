// Stand-in for Minecraft's CompoundTag: integer entries only.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    /**
     * Ints only, unlike Minecraft's any-type tag.
     */
    private final Map<String, Integer> tags = new HashMap<>();

    public void putInt(String key, int value) {
        tags.put(key, value);
    }

    public int getInt(String key) {
        return tags.getOrDefault(key, 0);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }
}
