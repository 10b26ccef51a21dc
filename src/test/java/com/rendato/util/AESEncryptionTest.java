/*
 * Checks AESEncryption both in-process and as a command-line program. Round trips go through each
 * constructor with string, byte and char input. The static helpers are checked against fixed byte
 * and escape pairs. The program is run in a child JVM through run, and its output is compared with
 * the fixed ciphertext in MY_SECRET.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AESEncryptionTest {

    private static final String KEY = "0123456789abcdef";
    /** AES-128-CBC/PKCS5 of "my secret" under KEY and the class's IV, as computed by openssl */
    private static final String MY_SECRET = "\\u595B\\u8C9E\\uC574\\u02AA\\uDF85\\u8451\\u9EEF\\u2963";

    /** runs the program in a child JVM with CA_SPEC set to key (unset when null), returns its output */
    private static String run(String key, String... args) throws Exception {
        // The four leading slots hold the java launcher, the -cp flag, the class path and the main
        // class; the caller's arguments are copied after them.
        String[] cmd = new String[args.length + 4];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = AESEncryption.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // Standard error is merged into the output so usage and error messages are compared too.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        // CA_SPEC is removed first, so a value inherited from this JVM's environment never reaches
        // the child when key is null.
        pb.environment().remove("CA_SPEC");
        if (key != null) {
            pb.environment().put("CA_SPEC", key);
        }
        Process p = pb.start();
        // Output is read fully before waitFor, so a child that fills its pipe cannot stall; trim
        // drops the trailing line break.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out.trim();
    }

    @Test
    void everyConstructorRoundTripsStringsCharsAndBytes() {
        for (AESEncryption aes : new AESEncryption[] {
                new AESEncryption(), new AESEncryption(256), new AESEncryption(KEY)}) {
            assertTrue(aes.isValidState());
            assertEquals("my secret", new String(aes.decrypt(aes.encrypt("my secret"))));
            byte[] bytes = {0, 1, -1, 127};
            assertArrayEquals(bytes, aes.decrypt(aes.encrypt(bytes)));
            char[] chars = {'a', '\u00e9', '\u20ac'};
            // Encrypting chars gives bytes, which are turned into chars here because decrypt is
            // called with a char array in this case.
            char[] encrypted = AESEncryption.byteArrToCharArr(aes.encrypt(chars));
            assertArrayEquals(chars, AESEncryption.byteArrToCharArr(aes.decrypt(encrypted)));
        }
    }

    @Test
    void textFormAndCharConversions() {
        byte[] bytes = {0x59, 0x5B, (byte) 0x8C, 0x0E};
        assertEquals("\\u595B\\u8C0E", AESEncryption.byteArrToString(bytes));
        assertArrayEquals(bytes, AESEncryption.stringToByteArr("\\u595B\\u8C0E"));
        assertArrayEquals(new char[] {'\u595B', '\u8C0E'}, AESEncryption.byteArrToCharArr(bytes));
        assertArrayEquals(bytes, AESEncryption.charArrToByteArr(new char[] {'\u595B', '\u8C0E'}));
        // An odd byte count, here three, gives null rather than a partial escape.
        assertEquals(null, AESEncryption.byteArrToString(new byte[3]));
    }

    @Test
    void program(@TempDir Path dir) throws Exception {
        assertEquals(MY_SECRET, run(KEY, "encrypt", "my secret"));
        assertEquals("my secret", run(KEY, "decrypt", MY_SECRET));
        // The config file holds lines of a name, a space and a value; the decrypt form with a file
        // and a name looks that value up and decrypts it.
        Path file = Files.writeString(dir.resolve("conf"), "other=1\ndb.password " + MY_SECRET + "\n");
        assertEquals("my secret", run(KEY, "decrypt", file.toString(), "db.password"));
        assertEquals("nope not found in " + file, run(KEY, "decrypt", file.toString(), "nope"));
        // No arguments, a missing value, an unknown command or an extra argument each make the
        // program print its usage text.
        for (String[] wrong : new String[][] {{}, {"encrypt"}, {"frob", "x"}, {"encrypt", "a", "b"}}) {
            assertTrue(run(KEY, wrong).startsWith("AESEncryption usage:"));
        }
        // Without CA_SPEC in its environment the program prints only this refusal.
        assertEquals("Unsupported use of AESEncryption.", run(null, "encrypt", "x"));
    }
}
