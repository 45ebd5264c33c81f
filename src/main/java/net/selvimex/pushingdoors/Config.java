/*
 * Declares the mod's common config: six on/off toggles, each defaulting to true, gathered into one
 * ModConfigSpec that the mod constructor registers, plus static getters that return each toggle's
 * current value.
 */
package net.selvimex.pushingdoors;

import net.neoforged.neoforge.common.ModConfigSpec;

// Toggles read from config/pushingdoors-common.toml
public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ENABLE_DOOR_PUSHING = BUILDER.define("enableDoorPushing", true);
    public static final ModConfigSpec.BooleanValue ENABLE_ONE_WAY_DOORS = BUILDER.define("enableOneWayDoors", true);
    public static final ModConfigSpec.BooleanValue ENABLE_PADLOCK_SYSTEM = BUILDER.define("enablePadlockSystem", true);
    public static final ModConfigSpec.BooleanValue ENABLE_VILLAGER_PADLOCK_AI = BUILDER.define("enableVillagerPadlockAI", true);
    public static final ModConfigSpec.BooleanValue ENABLE_TRAPDOOR_PUSHING = BUILDER.define("enableTrapdoorPushing", true);
    public static final ModConfigSpec.BooleanValue ENABLE_TRAPDOOR_PADLOCK_SYSTEM = BUILDER.define("enableTrapdoorPadlockSystem", true);

    /**
     * This line must stay below every define, because static fields initialize in source order and
     * a toggle defined after build() would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Each getter reads the value again on every call, so callers see the loaded setting instead
     * of a cached default.
     */
    public static boolean isDoorPushingEnabled() { return ENABLE_DOOR_PUSHING.get(); }
    public static boolean isOneWayDoorsEnabled() { return ENABLE_ONE_WAY_DOORS.get(); }
    public static boolean isPadlockSystemEnabled() { return ENABLE_PADLOCK_SYSTEM.get(); }
    public static boolean isTrapdoorPushingEnabled() { return ENABLE_TRAPDOOR_PUSHING.get(); }
    public static boolean isTrapdoorPadlockSystemEnabled() { return ENABLE_TRAPDOOR_PADLOCK_SYSTEM.get(); }
}
