// Stand-in for NeoForge 21.1 (net.neoforged.neoforge), written for Pushing Doors: not the real library.
package net.neoforged.neoforge.common;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.config.IConfigSpec;

/** A mod's config values, read from a TOML file. */
public class ModConfigSpec implements IConfigSpec {
    private final List<BooleanValue> values;

    private ModConfigSpec(List<BooleanValue> values) { this.values = values; }

    /** Values missing from the file keep what they had. */
    @Override
    public void load(Path file) {
        // Wrong or missing entries are left alone; NeoForge corrects the file and writes the
        // defaults back.
        Config config = new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
        for (BooleanValue value : values) {
            Object read = config.get(value.path);
            if (read instanceof Boolean b) value.set(b);
        }
    }

    public static class Builder {
        private final List<BooleanValue> values = new ArrayList<>();

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class BooleanValue {
        private final String path;
        private boolean value;

        BooleanValue(String path, boolean defaultValue) {
            this.path = path;
            this.value = defaultValue;
        }

        /**
         * Gives the default before any load, where NeoForge throws.
         */
        public Boolean get() { return value; }
        public void set(boolean value) { this.value = value; }
        public String getPath() { return path; }
    }
}
