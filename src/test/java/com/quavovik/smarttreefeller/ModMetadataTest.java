/*
 * Checks the packaged metadata on the classpath: the id in fabric.mod.json equals
 * SmartTreeFellerMod.MOD_ID, its first main entrypoint names a class that implements
 * ModInitializer, and the English lang file defines the felled message key.
 */
package com.quavovik.smarttreefeller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import org.junit.jupiter.api.Test;

class ModMetadataTest {
    @Test
    void fabricModJsonNamesTheModAndItsLangHoldsTheFelledMessage() throws Exception {
        JsonObject mod = read("/fabric.mod.json");
        assertEquals(SmartTreeFellerMod.MOD_ID, mod.get("id").getAsString());
        String main = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        assertTrue(ModInitializer.class.isAssignableFrom(Class.forName(main)));
        assertTrue(read("/assets/smarttreefeller/lang/en_us.json").has("message.smarttreefeller.felled"));
    }

    /**
     * Fails if the resource is missing or if its top level is not a JSON object.
     */
    private static JsonObject read(String resource) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(ModMetadataTest.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
