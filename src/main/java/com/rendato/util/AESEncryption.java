package com.rendato.util;

import com.rsa.jsafe.crypto.CryptoJ;
import com.rsa.jsafe.provider.JsafeJCE;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

// This class uses AES Encryption to encrypt passwords. 
public class AESEncryption 
{
	private javax.crypto.Cipher aesEncrypter = null;
	private javax.crypto.spec.IvParameterSpec ivParamSpec = null;
	private javax.crypto.SecretKey key = null;

	private static final String cipherAlgModePadding = "AES";
	private static final String cipherAlg = "AES";
	private static final String providerStr = "JsafeJCE";
	private static final int defaultKeyLength = 128;
	
	// Note: This byte[] must be set to the same value every time or previously
	// encrypted values will not be consistent.
	static byte[] initializationVector = {(byte)0x03, (byte)0xAD, (byte)0x20, (byte)0x8C, (byte)0xB5, 
		(byte)0xC4, (byte)0xA4, (byte)0x39, (byte)0x03, (byte)0xAD, (byte)0x20, (byte)0x8C, (byte)0xB5, 
		(byte)0xC4, (byte)0xA4, (byte)0x39 };

	// FIPS compliant security provider
 	private Provider jsafeProvider = null;

	// Creates secret key
    public AESEncryption() 
    {
		// Initialization first: it registers the JsafeJCE provider the key generation asks for
    	init();

    	key = generateRandomKey(defaultKeyLength); 
    } 

    // Creates secret key
    public AESEncryption(int keyLength) 
    {
		if((keyLength != 128) && (keyLength != 192) && (keyLength != 256)) 
		{
			System.err.println("Specified key length\"" + keyLength + "\" is not a valid length. "
					+ "Must be 128, 192 or 256 bits in length. Further operations "
					+ "using this AESEncryption object will fail. ");
		}
		
		// Initialization first: it registers the JsafeJCE provider the key generation asks for
    	init();

    	key = generateRandomKey(keyLength); 
    } 

    // Takes in a predefined key and compares the length. If the length
    // is valid it will use the given key to create an AES key.
    public AESEncryption(String keyStr) 
    {
    	int key_len = keyStr.length()*8;
		if((key_len != 128) && (key_len != 192) && (key_len != 256)) 
		{
			System.err.println("Specified key is not a valid length. "
					+ "Must be 128, 192 or 256 bits in length. Further operations "
					+ "using this AESEncryption object will fail. ");
		}
		
    	key = new javax.crypto.spec.SecretKeySpec(keyStr.getBytes(), cipherAlg);
		
		// Initialization
    	init();
    } 
	
	public boolean isValidState() 
	{
		return CryptoJ.isFIPS140Compliant() && CryptoJ.selfTestPassed();
	}

	/**
	 * Encrypt data.
	 * @param dataToEncrypt Data to encrypt.
	 * @return The encrypted data in a byte array. Returns null if there was an error
	 * or invalid state.
	 */
	public byte[] encrypt(String dataToEncrypt) 
	{
		return encrypt(dataToEncrypt.getBytes());
	}

	/**
	 * Encrypt data.
	 * @param dataToEncrypt Data to encrypt.
	 * @return The encrypted data in a byte array. Returns null if there was an error
	 * or invalid state.
	 */
	public byte[] encrypt(char[] dataToEncrypt) 
	{
		return encrypt(charArrToByteArr(dataToEncrypt));
	}
	
	/**
	 * Encrypt data.
	 * @param dataToEncrypt Data to encrypt.
	 * @return The encrypted data in a byte array. Returns null if there was an error
	 * or invalid state.
	 */
	public byte[] encrypt(byte[] dataToEncrypt) 
	{
		byte[] encryptedData = null;
		try 
		{
			if (isValidState()) 
			{
				// Set up the IV parameter spec
				ivParamSpec = new javax.crypto.spec.IvParameterSpec(this.initializationVector);
			
				// Create a JsafeJCE cipher object based on the specified algorithm
				Cipher cipher = Cipher.getInstance(cipherAlg, new JsafeJCE());
				// Initialize the cipher for Encryption
				cipher.init(Cipher.ENCRYPT_MODE, key, ivParamSpec);
				// Do the operation.
				encryptedData = cipher.doFinal(dataToEncrypt);
			}
		} 
		catch (NoSuchAlgorithmException nsAlgEx) 
		{
			System.err.println("Encryption Error: Specified algorithm is invalid: " + nsAlgEx.getMessage());
		} 
		catch (InvalidKeyException invKeyEx) 
		{
			System.err.println("Encryption error: invalid key - " + invKeyEx.getMessage());
		} 
		catch (Exception e) 
		{
			System.err.println("An error occurred while attempting to encrypt. " + e.getMessage());
		}
		return encryptedData;
	}

	/**
	 * Decrypt data.
	 * @param encryptedData The data to decrypt in a char array.
	 * @return The decrypted data. Returns null if there was an error
	 * or invalid state.
	 */
	public byte[] decrypt(char[] encryptedData) 
	{
		return decrypt(charArrToByteArr(encryptedData));
	}

	/**
	 * Decrypt data.
	 * @param encryptedData The data to decrypt in a byte[].
	 * @return The decrypted data. Returns null if there was an error
	 * or invalid state.
	 */
	public byte[] decrypt(byte[] encryptedData) 
	{
		byte[] decryptedData = null;
		try 
		{
			if (isValidState()) 
			{
				ivParamSpec = new javax.crypto.spec.IvParameterSpec(this.initializationVector);

				// Create a JsafeJCE cipher object based on the specified algorithm
				Cipher cipher = Cipher.getInstance(cipherAlg, new JsafeJCE());
				cipher.init(Cipher.DECRYPT_MODE, key, ivParamSpec);
				// Do the operation.
				decryptedData = cipher.doFinal(encryptedData);
			}
		} 
		catch (NoSuchAlgorithmException nsAlgEx) 
		{
			System.err.println("Decryption Error: Specified algorithm is invalid: " + nsAlgEx.getMessage());
		} 
		catch (InvalidKeyException invKeyEx) 
		{
			System.err.println("Decryption error: invalid key - " + invKeyEx.getMessage());
		} 
		catch (Exception e) 
		{
			System.err.println("An error occurred while attempting to decrypt. " + e.getMessage());
		}
		return decryptedData;
	}
	
   /**
	* Generate AES key with the specified key length.
	* @param keyLength Key length. Must be 128, 192 or 256 bits.
	* @return The secret key.
	*/
    private SecretKey generateRandomKey(int keyLength)
    {
    	javax.crypto.SecretKey retval = null;
        try
        {
            // Create a Jsafe SecureRandom object and seed it.
    		SecureRandom random = SecureRandom.getInstance("FIPS186PRNG",providerStr);
			CryptoJ.getSeeder();
			random.setSeed(SecureRandom.getSeed(20));

    		javax.crypto.KeyGenerator aesKeyGen = javax.crypto.KeyGenerator.getInstance(cipherAlg, providerStr);
    		aesKeyGen.init(keyLength, random);
    		retval = aesKeyGen.generateKey();
        }
        catch (Exception e)
        {
			System.err.println("Error creating random key. " + e.getMessage());
        }
        return retval;
    }
    
    /**
     * Converts a char array to a byte array.
     * @param chArr The char array to convert.
     * @return The converted byte[].
     */
    public static byte[] charArrToByteArr(char[] chArr) 
    {
    	// Need two bytes for every one char
    	byte[] byteArr = new byte[2 * chArr.length];
    	for(int i=0, j=0; i < chArr.length; i++, j+=2) 
    	{
			// Store the 2 bytes of the char in
			// the next reserved 2 bytes of the byte array.
    		byteArr[j] = (byte)((chArr[i] >> 8) & 0xFF);
    		byteArr[j+1] = (byte)(chArr[i] & 0xFF);
    	}
    	return byteArr;
    }
    
    /**
     * Converts a byte array to a char array.
     * @param byteArr The byte array to convert. Must be an even number of bytes.
     * @return The converted char[].
     */
    public static char[] byteArrToCharArr(byte[] byteArr) 
    {
    	char[] chArr = null;
    	if((byteArr.length % 2) == 0) 
    	{
    		// We need 1 char for every 2 bytes
    		chArr = new char[(byteArr.length / 2)];
    		for(int i=0, j=0; i < chArr.length; i++, j+=2) 
    		{
    			// Combine the next 2 bytes of the byte array into one char,
    			// high byte first.
    			chArr[i] = (char)(((byteArr[j] << 8) & 0xff00) | 
    					(byteArr[j+1] & 0xff));
    		}
    	}    	
    	return chArr;
    }
    
    /**
     * Converts a string to a byte array.
     * @param str The string to convert, in the form produced by byteArrToString.
     * @return The converted byte[].
     */
    public static byte[] stringToByteArr(String str) 
    {
    	byte[] byteArr = null;
    	char[] chArr = str.toCharArray();
    	if((chArr.length % 3) == 0) 
    	{
    		int i = 0;
    		// Each "\\uXXXX" group holds two hex bytes
    		String[] strParsed = new String[(chArr.length / 3)];
    		byteArr = new byte[strParsed.length];
    		for(int j = 0; j < strParsed.length; j+=2) 
    		{
    			strParsed[j] = "";
    			strParsed[j] += chArr[(6*i+2)];
    			strParsed[j] += chArr[(6*i+3)];
    			strParsed[j+1] = "";
    			strParsed[j+1] += chArr[(6*i+4)];
    			strParsed[j+1] += chArr[(6*i+5)];
    			i++;
    		}

    		try 
    		{
        		for(i = 0; i < byteArr.length; i++) 
        		{
       				byteArr[i] = (byte)(Integer.parseInt(strParsed[i], 16) & 0xff);
       			}
    		} 
    		catch(NumberFormatException e) 
    		{
    			System.err.println("An error occurred while attempting to convert string to byte. " + e.getMessage());
    			byteArr = null;
    		}

    	}
    	return byteArr;
    }

    /**
     * Converts a byte array to a string.
     * @param byteArr The byte array to convert. Must be an even number of bytes.
     * @return The converted string.
     */
    public static String byteArrToString(byte[] byteArr) 
    {
    	String str = null;
    	String byte_str = null;
    	if((byteArr.length % 2) == 0) 
    	{
    		// One "\\uXXXX" group for every 2 bytes
    		str = "";
    		byte_str = "";
    		try 
    		{
	    		for(int j = 0; j < byteArr.length; j+=2) 
	    		{
					str += "\\u";
					byte_str = Integer.toHexString(Integer.parseInt(Byte.toString(byteArr[j])) & 0xFF).toUpperCase();
					if(byte_str.length() == 1) 
					{
   						str += "0";
       				}
					str += byte_str;
					byte_str = Integer.toHexString(Integer.parseInt(Byte.toString(byteArr[j+1])) & 0xFF).toUpperCase();
					if(byte_str.length() == 1) 
					{
   						str += "0";
       				}
					str += byte_str;
	    		}
    		} 
     		catch(NumberFormatException e) 
     		{
				System.err.println("An error occurred while attempting to convert byte to string. " + e.getMessage());
     		}
    	}
    	return str;
    }

	private void init() 
	{
    	java.security.AccessController.doPrivileged(
		        new PrivilegedAction()
				{
		            @Override
					public Object run()
		            {
						try
		                {
		            		// Set the crypto role
			            	CryptoJ.setRole(10);

			                addJsafeJCE();

		        			// run SelfTests if the selfTestPassed
		        			// method returns false
		        			if(!CryptoJ.selfTestPassed()) 
		        			{
		        				CryptoJ.runSelfTests();
		        			}
		                }
		            	catch (SecurityException secEx)
		                {
		            		System.err.println("Error occurred while attempting to add the JsafeJCE Provider. Encryption/decryption may not succeed. " + secEx.getMessage());
		                }
						catch (Exception e)
		                {
		            		System.err.println("Error occurred while setting role. Encryption/decryption may not succeed. " + e.getMessage());
		                }
		                return null;
		            }
		        });
	}

    /**
	 * FIPS requires that we have the FIPS compliant provider. If the given
	 * provider hasn't already been added to this client, add it.
	 */
    private void addJsafeJCE() throws Exception
    {
    	if(Security.getProvider(providerStr) != null)
    	{
    		return;
    	}

		Provider jsafeProvider = new JsafeJCE();
        Security.addProvider(jsafeProvider);
    }
    
    private static void usage() 
    {
		System.out.println("AESEncryption usage: [decrypt|encrypt] [< file> <param>|<value>]");
		System.out.println("  encrypt <value> - encrypts the value");
		System.out.println("  decrypt < file> <param> - decrypts the param value in the file");
		System.out.println("  decrypt <value> - decrypts the value");
		System.out.println("  < file> is the filename to get the encrypted password from" );
		System.out.println("  <param> is the param to get the encrypted password from" );
		System.out.println("  <value> is the password to encrypt or decrypt" );
    }
    
    public static void main(String argv[]) 
    {
    	String key = System.getenv("CA_SPEC");
    	if ((key != null) && (key.length() > 0))
    	{	    
	    	byte[] encryptedData;
	    	byte[] decryptedData;
			String filename;
			String param;
			String data;
	    	if(argv.length > 0)
	    	{
	    		// Convert character string to key
		    	AESEncryption encrypter = new AESEncryption(key);
	    		
		    	// There needs to be at least 3 parameters if the first
		    	// equals "decrypt"
		    	if(argv.length > 2)
	    		{
		    		// If the command is decrypt
		    		if(argv[0].compareTo("decrypt") == 0)
		    		{
		    			filename = argv[1];
		    			param = argv[2];
		    			
		    			// Open the file for reading
		    			BufferedReader in = null;
		    			// Variable for the data to be decrypted
		    			data = null;
	
		    		    try 
		    		    { 
		    		    	// Open the file
		    		        in = new BufferedReader(new FileReader(filename));
		    		        String line = null;
		    		        int idx = 0;
		    		        // Read through the file line by line
		    		        while ((line = in.readLine()) != null) 
		    		        {
		    		            // Look for the specified parameter in the line
		    		            idx = line.indexOf(param);
		    		            // If it's found
		    		            if (idx != -1)
		    		            {
		    		            	// Get the rest of the line after the parameter
		    		            	data = line.substring(idx + param.length());
		    		            	// Strip surrounding whitespace
		    		            	data = data.trim();
		    		            	// We found it. Bail out of this loop.
		    		            	break;
		    		            }
		    		        }
		    		    } 
		    		    catch (Throwable e) 
		    		    {
		    		        e.printStackTrace();
		    		    }
		    		    finally 
		    		    {
		    		        if (in != null) 
		    		        {
		    		            try { in.close();} catch (Throwable t) { /* ignore */ }
		    		        }
		    		    }
		    		    
		    		    if(data != null) 
		    		    {
		    		    	decryptedData = encrypter.decrypt(AESEncryption.stringToByteArr(data));
		        	    	if(decryptedData != null) 
		        	    	{
		        	    		System.out.println(new String(decryptedData));
		        	    	}
		    		    }
		    		    else 
		    		    {
		    		    	System.out.println(param + " not found in " + filename);
		    		    }
		    		}
		    		else 
		    		{
		    			// Otherwise show the usage
		    			usage();
		    		}
	    		}
		    	// There needs to be at least 2 parameters
		    	else if(argv.length > 1)
		    	{
		    		data = argv[1];
		    		
		        	// If the command is encrypt
		    		if(argv[0].compareTo("encrypt") == 0)
		        	{
	        	    	encryptedData = encrypter.encrypt(data);
	        	    	if(encryptedData != null) 
	        	    	{
		        	    	System.out.println(AESEncryption.byteArrToString(encryptedData));
	        	    	}
		        	}
		        	// If the command is decrypt
		    		else if(argv[0].compareTo("decrypt") == 0)
		        	{
		        	    decryptedData = encrypter.decrypt(AESEncryption.stringToByteArr(data));
	        	    	if(decryptedData != null) 
	        	    	{
		        	    	System.out.println(new String(decryptedData));
	        	    	}
		        	}
		        	else 
		        	{
		        		usage();
		        	}
		    	}
	    		else 
	    		{
	    			usage();
	    		}
	    	}
	    	else
	    	{
	    		usage();
	    	}
    	}
    	else 
    	{
    		System.out.println("Unsupported use of AESEncryption.");	
    	}
    }
}
