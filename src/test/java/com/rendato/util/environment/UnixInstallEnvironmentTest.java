/*
 * Checks that an install environment built from a root directory reads spectrum_env.properties in
 * that directory and shows its entries through the getters, the name and entry sets and toString.
 * It also checks that a missing file raises an InstallEnvironmentException whose message names the
 * expected path.
 */
package com.rendato.util.environment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UnixInstallEnvironmentTest {

    @Test
    void loadsTheEnvironmentFileFromTheRoot(@TempDir Path root) throws Exception {
        // The file has to exist before the constructor runs, because construction itself reads it,
        // as the second test shows by throwing from the constructor; @TempDir gives each test its
        // own empty folder.
        Files.writeString(root.resolve("spectrum_env.properties"),
            "SPECROOT=" + root + "\nTOMCAT_ROOT=" + root + "/tomcat\n");
        InstallEnvironment env = new UnixInstallEnvironment(root.toString());
        assertEquals(root.toString(), env.getSpecRoot());
        assertEquals(root + "/tomcat", env.getTomcatRoot());
        assertEquals(Set.of("SPECROOT", "TOMCAT_ROOT"), env.getNameSet());
        assertEquals(2, env.getEntrySet().size());
        // toString prints each entry as "NAME = value" followed by a newline.
        assertTrue(env.toString().contains("TOMCAT_ROOT = " + root + "/tomcat\n"));
    }

    @Test
    void missingFileIsNamed(@TempDir Path root) {
        InstallEnvironmentException e = assertThrows(InstallEnvironmentException.class,
            () -> new UnixInstallEnvironment(root.toString()));
        assertTrue(e.getMessage().contains(root.resolve("spectrum_env.properties").toString()));
    }
}
