package com.rsa.jsafe.crypto;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for RSA's Crypto-J library (CryptoJ), which no public registry serves. Holds only
 * what AESEncryption calls and hands the cryptography on to the JDK.
 */
public final class CryptoJ
{
    private static int role;
    private static boolean selfTestPassed;

    public static void setRole(int newRole)
    {
        role = newRole;
    }

    /**
     * Known-answer test of the JDK's AES with the FIPS-197 appendix C.1 vector.
     */
    public static void runSelfTests()
    {
        HexFormat hex = HexFormat.of();
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding", "SunJCE");
            aes.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(hex.parseHex("000102030405060708090a0b0c0d0e0f"), "AES"));
            selfTestPassed = Arrays.equals(aes.doFinal(hex.parseHex("00112233445566778899aabbccddeeff")),
                hex.parseHex("69c4e0d86a7b0430d8cdb78070b4c55a"));
        } catch (Exception e) {
            selfTestPassed = false;
        }
    }

    /**
     * False until runSelfTests has run and matched the known answer.
     */
    public static boolean selfTestPassed()
    {
        return selfTestPassed;
    }

    /**
     * True once a role has been set and the self test has passed.
     */
    public static boolean isFIPS140Compliant()
    {
        return role != 0 && selfTestPassed;
    }

    public static SecureRandom getSeeder()
    {
        return new SecureRandom();
    }
}
