/*
 * Tests KeyStoreWrapper against real keystores made with the JDK keytool. Store a, password
 * secret1, and store b, password changeit, are built once per class, and each test gets its own
 * copy of a, so a save in one test cannot affect another. The tests load a store, import
 * certificates from .cer files or from another keystore, save and reload, and check wrong
 * passwords, missing files and aliases that already exist.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Collections;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyStoreWrapperTest {
    /**
     * Shared by all tests: holds both generated stores and their exported certificates.
     */
    @TempDir static Path dir;
    static String ks2;
    /**
     * Path of the per-test copy of store a.
     */
    String ks1;

    /**
     * Runs keytool from the running JDK with errors merged into output, and fails the test with
     * that output when the exit code is not zero.
     */
    private static String keytool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    /** A keystore holding one EC key pair, and its certificate exported to alias.cer. */
    private static String store(String alias, String pass) throws Exception {
        String ks = dir.resolve(alias + ".p12").toString();
        keytool("-genkeypair", "-alias", alias, "-keyalg", "EC", "-dname", "CN=" + alias, "-validity", "2",
                "-keystore", ks, "-storepass", pass, "-keypass", pass);
        keytool("-exportcert", "-alias", alias, "-file", dir.resolve(alias + ".cer").toString(),
                "-keystore", ks, "-storepass", pass);
        return ks;
    }

    private static String cer(String alias) {
        return dir.resolve(alias + ".cer").toString();
    }

    /**
     * Loads a saved keystore from disk with the default keystore type and returns the certificate
     * under alias, or null if that alias is absent.
     */
    private Certificate savedCert(String ks, String pass, String alias) throws Exception {
        KeyStore k = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(ks)) {
            k.load(in, pass.toCharArray());
        }
        return k.getCertificate(alias);
    }

    @BeforeAll
    static void stores() throws Exception {
        store("a", "secret1");
        // Only b's path is kept; a is copied fresh from its file in dir before each test.
        ks2 = store("b", "changeit");
    }

    @BeforeEach
    void freshCopy(@TempDir Path own) throws Exception {
        // Tests save into ks1, so each starts from the untouched store a.
        ks1 = Files.copy(dir.resolve("a.p12"), own.resolve("a.p12")).toString();
    }

    @Test
    void loadImportSaveAndReload() throws Exception {
        KeyStoreWrapper w = new KeyStoreWrapper(ks1, "secret1");
        assertEquals(Collections.singletonList("a"), Collections.list(w.getAliases()));
        // Importing b's certificate under a new alias c succeeds.
        assertTrue(w.importCert(cer("b"), "c", false));
        // A null password succeeds on store b, whose password is changeit; importing it adds alias
        // b.
        assertTrue(w.importFromKeystore(ks2, null)); // default password
        assertTrue(w.aliasExist("b") && w.aliasExist("c"));
        assertEquals(3, w.size());
        assertTrue(w.saveKeystore());

        KeyStoreWrapper back = new KeyStoreWrapper(ks1, "secret1");
        assertEquals(3, back.size());
        // Importing b again returns true while the size stays 3.
        assertTrue(back.importFromKeystore(ks2, "changeit")); // alias b already there: kept
        assertEquals(3, back.size());
    }

    @Test
    void importCertKeepsOrOverridesAnExistingAlias() throws Exception {
        // Store b opened with a null password holds its one alias.
        KeyStoreWrapper w = new KeyStoreWrapper(ks2, null);
        assertEquals(1, w.size());
        assertTrue(w.importCert(cer("a"), "c", false));
        // Without override, the second import into alias c still reports success but keeps a's
        // certificate, as the comparison below shows.
        assertTrue(w.importCert(cer("b"), "c", false));
        String copy = dir.resolve("copy.p12").toString();
        // saveKeystore with a path and password writes a new file that savedCert reads back with
        // that password.
        assertTrue(w.saveKeystore(copy, "other"));
        assertEquals(savedCert(ks1, "secret1", "a"), savedCert(copy, "other", "c"));

        // With override set, alias c is replaced by b's certificate.
        assertTrue(w.importCert(cer("b"), "c", true));
        assertTrue(w.saveKeystore(copy, "other"));
        assertEquals(savedCert(ks2, "changeit", "b"), savedCert(copy, "other", "c"));
        // A missing certificate file or a wrong source password makes the import return false.
        assertFalse(w.importCert(dir.resolve("none.cer").toString(), "d", true));
        assertFalse(w.importFromKeystore(ks1, "wrong"));
    }

    @Test
    void wrongPasswordLeavesItEmpty() throws Exception {
        // A wrong password leaves the wrapper empty: no aliases, size 0, and each operation
        // checked after it fails.
        KeyStoreWrapper w = new KeyStoreWrapper(ks1, "wrong");
        assertNull(w.getAliases());
        assertEquals(0, w.size());
        assertFalse(w.aliasExist("a"));
        assertFalse(w.importCert(cer("b"), "c", true));
        assertFalse(w.importFromKeystore(ks2, null));
        assertFalse(w.saveKeystore());
        // The failed save left the file on disk readable with its real password.
        assertEquals(1, new KeyStoreWrapper(ks1, "secret1").size());
    }
}
