/*
 * Runs once at mod start: loads the settings from the loader's config directory into the shared
 * CONFIG field, then registers the break, tick and shutdown hooks that read it.
 */
package com.quavovik.smarttreefeller;

import com.quavovik.smarttreefeller.config.SmartTreeFellerConfig;
import com.quavovik.smarttreefeller.init.SmartTreeFellerEvents;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SmartTreeFellerMod implements ModInitializer {
    public static final String MOD_ID = "smarttreefeller";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null until onInitialize runs; the break handler checks for that before reading any setting.
     */
    public static SmartTreeFellerConfig CONFIG;

    @Override
    public void onInitialize() {
        CONFIG = SmartTreeFellerConfig.load(FabricLoader.getInstance().getConfigDir());
        SmartTreeFellerEvents.register();
        LOGGER.info("Smart Tree Feller initialized.");
    }
}
