// Stand-in for Minecraft 1.21.1 (net.minecraft), written for Pushing Doors: not Mojang's code.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) { tags.put(key, value); }
    public void putFloat(String key, float value) { tags.put(key, value); }
    public void putString(String key, String value) { tags.put(key, value); }

    public boolean getBoolean(String key) { return tags.get(key) instanceof Boolean b && b; }
    /**
     * Only a value stored by putFloat reads back here; Minecraft also converts any other numeric
     * tag, while this stub returns 0.
     */
    public float getFloat(String key) { return tags.get(key) instanceof Float f ? f : 0.0F; }
    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }

    public boolean contains(String key) { return tags.containsKey(key); }
    public boolean isEmpty() { return tags.isEmpty(); }

    public CompoundTag copy() {
        CompoundTag tag = new CompoundTag();
        tag.tags.putAll(tags);
        return tag;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
