/*
 * Wraps one key store read from a file so callers can list its aliases, add X.509 certificates,
 * copy entries in from a second key store file and write the result back out. The constructor
 * loads the store with the given password, or the default one when that is null or empty. If
 * loading fails the internal store stays null, and every other method then returns its empty
 * result: null aliases, false or zero. Changes are held in memory until saveKeystore writes them,
 * to the original file and password unless new ones are passed.
 */
package com.rendato.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Enumeration;

public class KeyStoreWrapper {
    /**
     * Used when the constructor gets no password and also when importFromKeystore gets none for
     * the file it reads.
     */
    public final String DEFAULT_KEYSTORE_PASS = "changeit"; //J2SE Installed keystore default pass, good for most implementations
    private KeyStore keystore;
    private String keystoreName;
    private String keystorePass = DEFAULT_KEYSTORE_PASS;

    public KeyStoreWrapper(String keystoreFileName, String keystorePassword) {
        FileInputStream fis = null;
        keystoreName = keystoreFileName;

        // A null or empty password keeps the default, so an empty string never reaches load.
        if (keystorePassword != null && !keystorePassword.isEmpty())
            keystorePass = keystorePassword;

        try {
            fis = new FileInputStream(keystoreFileName);
            keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A missing file, wrong password or unreadable format is printed here and leaves
            // keystore null instead of throwing out of the constructor.
            keystore.load(fis, keystorePass.toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
            keystore = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
        }

    }

    /**
     * Returns null when the store never loaded or the alias listing throws.
     */
    public Enumeration<String> getAliases() {
        Enumeration<String> aliasList = null;
        if (keystore != null) {
            try {
                aliasList = keystore.aliases();
            } catch (KeyStoreException ex) {
                ex.printStackTrace();
            }
        }

        return aliasList;
    }

    public boolean importCert(String certFileName, String aliasName, boolean override) {
        FileInputStream cfis = null;
        boolean succ = false;

        if (keystore != null) {
            try {
                cfis = new FileInputStream(certFileName);
                CertificateFactory certificateFactory =
                    CertificateFactory.getInstance("X.509"); //$NON-NLS-1$
                Certificate cert = certificateFactory.generateCertificate(cfis);
                // With override false an existing alias is left untouched, yet succ still becomes
                // true, so true means the certificate parsed, not that it was stored.
                if (override || !keystore.containsAlias(aliasName)) {
                    keystore.setCertificateEntry(aliasName, cert);
                }

                succ = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cfis != null) {
                    try {
                        cfis.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        return succ;
    }

    public boolean saveKeystore() {
        return saveKeystore(null, null);
    }

    public boolean saveKeystore(String newKeystoreFileName, String newPassword) {
        boolean succ = false;
        // A null name falls back to the file that was loaded; a null or empty password falls back
        // to the one used to load it.
        if (newKeystoreFileName == null) newKeystoreFileName = keystoreName;
        if (newPassword == null || newPassword.isEmpty()) newPassword = keystorePass;

        if (keystore != null) {
            FileOutputStream ksos = null;
            try {
                ksos = new FileOutputStream(newKeystoreFileName);
                keystore.store(ksos, newPassword.toCharArray());
                succ = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ksos != null) {
                    try {
                        ksos.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        return succ;
    }

    /**
     * Loads a second key store and copies in each alias the current store lacks; aliases already
     * present are skipped, never overwritten.
     */
    public boolean importFromKeystore(String importKeystoreFileName, String importKeystorePass) {
        boolean succ = false;
        FileInputStream fis = null;
        KeyStore importKeystore = null;

        // The fallback is the default password, not the current store's password.
        if (importKeystorePass == null || importKeystorePass.isEmpty()) importKeystorePass = DEFAULT_KEYSTORE_PASS;

        try {
            fis = new FileInputStream(importKeystoreFileName);
            importKeystore = KeyStore.getInstance(KeyStore.getDefaultType());
            importKeystore.load(fis, importKeystorePass.toCharArray());
        } catch (Exception e) {
            e.printStackTrace();
            importKeystore = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
        }

        if (importKeystore != null && keystore != null) {
            try {
                //for each entry in importKeystore
                Enumeration<String> importAliasEnu = importKeystore.aliases();
                while (importAliasEnu.hasMoreElements()) {
                    String importAlias = importAliasEnu.nextElement();
                    //if not exists an entry with the same alias to keystore
                    if (!keystore.containsAlias(importAlias)) {
                        //populate
                        if (importKeystore.isCertificateEntry(importAlias)) {
                            keystore.setCertificateEntry(importAlias, importKeystore.getCertificate(importAlias));
                        } else if (importKeystore.isKeyEntry(importAlias)) {
                            // Key entries are read with the import password and stored under the
                            // current store's password with their certificate chain. Entries that
                            // are neither certificate nor key entries are not copied.
                            Certificate[] certChain = importKeystore.getCertificateChain(importAlias);
                            keystore.setKeyEntry(importAlias,
                                importKeystore.getKey(importAlias, importKeystorePass.toCharArray()),
                                keystorePass.toCharArray(),
                                certChain);
                        }
                    }
                }
                // Reached only if the whole loop runs; an exception partway leaves the entries
                // copied so far in the store and returns false.
                succ = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return succ;
    }

    /**
     * False both when the store never loaded and when the lookup throws.
     */
    public boolean aliasExist(String aliasName) {
        boolean exist = false;
        if (keystore != null) {
            try {
                exist = keystore.containsAlias(aliasName);
            } catch (KeyStoreException ke) {
            }
        }
        return exist;
    }

    /**
     * Zero both when the store never loaded and when counting throws.
     */
    public int size() {
        int noEntries = 0;
        if (keystore != null) {
            try {
                noEntries = keystore.size();
            } catch (KeyStoreException ex) {
            }
        }
        return noEntries;
    }

}
