package com.rsa.jsafe.provider;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Stand-in for RSA's JsafeJCE provider (Crypto-J), which no public registry serves. Serves what
 * AESEncryption asks of it and hands the work on to the JDK's own implementations: Cipher "AES"
 * as AES/CBC/PKCS5Padding, KeyGenerator "AES" and SecureRandom "FIPS186PRNG" (the JDK's SHA1PRNG).
 */
public final class JsafeJCE
        extends Provider
{
    public JsafeJCE()
    {
        super("JsafeJCE", "1.0", "Stand-in for RSA JsafeJCE, backed by the JDK");
        putService(new Delegate(this, "Cipher", "AES", null, null));
        putService(new Delegate(this, "KeyGenerator", "AES", "SunJCE", "AES"));
        putService(new Delegate(this, "SecureRandom", "FIPS186PRNG", "SUN", "SHA1PRNG"));
    }

    /**
     * A service whose instances are the JDK provider's own, or an AESCipher for Cipher "AES".
     */
    private static final class Delegate
            extends Provider.Service
    {
        private final String jdkProvider;
        private final String jdkAlgorithm;

        Delegate(Provider provider, String type, String algorithm, String jdkProvider, String jdkAlgorithm)
        {
            super(provider, type, algorithm, Delegate.class.getName(), null, null);
            this.jdkProvider = jdkProvider;
            this.jdkAlgorithm = jdkAlgorithm;
        }

        public Object newInstance(Object constructorParameter)
                throws NoSuchAlgorithmException
        {
            if (jdkProvider == null) {
                return new AESCipher();
            }
            return Security.getProvider(jdkProvider).getService(getType(), jdkAlgorithm)
                .newInstance(constructorParameter);
        }
    }

    /**
     * Cipher "AES" in CBC mode with PKCS5 padding, each call handed to the JDK's cipher.
     */
    private static final class AESCipher
            extends CipherSpi
    {
        private final Cipher cipher;

        AESCipher()
                throws NoSuchAlgorithmException
        {
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
            } catch (GeneralSecurityException e) {
                throw new NoSuchAlgorithmException(e);
            }
        }

        /**
         * This stub accepts only CBC mode and PKCS5Padding, so a transformation such as
         * AES/ECB/NoPadding fails here with NoSuchAlgorithmException, whereas the real Crypto-J
         * provider offers further AES modes and paddings.
         */
        protected void engineSetMode(String mode)
                throws NoSuchAlgorithmException
        {
            if (!mode.equalsIgnoreCase("CBC")) {
                throw new NoSuchAlgorithmException(mode);
            }
        }

        protected void engineSetPadding(String padding)
                throws NoSuchPaddingException
        {
            if (!padding.equalsIgnoreCase("PKCS5Padding")) {
                throw new NoSuchPaddingException(padding);
            }
        }

        protected int engineGetBlockSize()
        {
            return cipher.getBlockSize();
        }

        protected int engineGetOutputSize(int inputLen)
        {
            return cipher.getOutputSize(inputLen);
        }

        protected byte[] engineGetIV()
        {
            return cipher.getIV();
        }

        protected AlgorithmParameters engineGetParameters()
        {
            return cipher.getParameters();
        }

        protected void engineInit(int opmode, Key key, SecureRandom random)
                throws InvalidKeyException
        {
            cipher.init(opmode, key, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException
        {
            cipher.init(opmode, key, params, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException
        {
            cipher.init(opmode, key, params, random);
        }

        protected byte[] engineUpdate(byte[] input, int offset, int len)
        {
            return cipher.update(input, offset, len);
        }

        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException
        {
            return cipher.update(input, offset, len, output, outputOffset);
        }

        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws IllegalBlockSizeException, BadPaddingException
        {
            return cipher.doFinal(input, offset, len);
        }

        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
        {
            return cipher.doFinal(input, offset, len, output, outputOffset);
        }
    }
}
