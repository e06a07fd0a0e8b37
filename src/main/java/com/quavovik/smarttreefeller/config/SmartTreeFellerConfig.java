package com.quavovik.smarttreefeller.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.quavovik.smarttreefeller.SmartTreeFellerMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

public final class SmartTreeFellerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public boolean requireAxe = true;
    public boolean disableWhenSneaking = true;
    public boolean survivalOnly = true;
    public boolean naturalTreesOnly = true;
    public int maxLogsPerTree = 256;
    public int searchRadius = 8;
    public boolean antiLagMode = true;
    public int logsPerTick = 8;
    public boolean autoReplant = true;
    public boolean extraXpEnabled = true;
    public int extraXpPerLog = 1;
    public boolean extraDurabilityCost = true;
    public boolean playStartSound = true;
    public boolean actionBarMessage = true;
    public int leafCheckRadius = 3;
    public int minimumLeaves = 3;

    /**
     * A missing, unreadable or malformed file falls back to defaults. The result is always
     * sanitized and written back, so the file matches the values in use.
     */
    public static SmartTreeFellerConfig load(Path configDir) {
        Path configPath = configDir.resolve("smarttreefeller.json");
        SmartTreeFellerConfig config = null;

        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath)) {
                config = GSON.fromJson(reader, SmartTreeFellerConfig.class);
            } catch (IOException | JsonSyntaxException exception) {
                SmartTreeFellerMod.LOGGER.warn("Failed to read config, using defaults.", exception);
            }
        }

        // Gson returns null for an empty file, so that case also gets defaults here.
        if (config == null) {
            config = new SmartTreeFellerConfig();
        }

        config.sanitize();
        config.save(configPath);
        return config;
    }

    /**
     * Errors are logged, not thrown, so a failed write leaves the in-memory config usable.
     */
    public void save(Path configPath) {
        try {
            Files.createDirectories(configPath.getParent());

            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            SmartTreeFellerMod.LOGGER.error("Failed to save config.", exception);
        }
    }

    /**
     * Only lower bounds apply. Counts and radii are at least 1 and XP per log is at least 0, e.g.
     * logsPerTick 0 becomes 1, so every tick makes progress.
     */
    public void sanitize() {
        maxLogsPerTree = Math.max(1, maxLogsPerTree);
        searchRadius = Math.max(1, searchRadius);
        logsPerTick = Math.max(1, logsPerTick);
        extraXpPerLog = Math.max(0, extraXpPerLog);
        leafCheckRadius = Math.max(1, leafCheckRadius);
        minimumLeaves = Math.max(1, minimumLeaves);
    }
}
