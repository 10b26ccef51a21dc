package com.rendato.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** A collection of utilities for accessing/getting files
 *  
 */
public class FileUtils {
	
	/****************************************************************************/
	/* Statics
	/****************************************************************************/
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/****************************************************************************/
	/* Public Interface
	/****************************************************************************/
	/**
	 * Returns the number of lines in the file represented by file
	 * @param file - file to count the lines of
	 * @return number of lines contained in file
	 */
	public static int getLineCount(File file) throws Throwable {
		// Counts lines as readLine splits them. An empty file gives 0, and "a\nb" and "a\nb\n"
		// both give 2. Characters are decoded with the platform default charset.
		String line = null;
		int lineCount = 0;
		Reader reader = new FileReader(file);
		LineNumberReader lnr = new LineNumberReader(reader);
		
		// loop through and count all non-null lines
		line = lnr.readLine();
		while( line != null ){
			lineCount++;
			line = lnr.readLine();
		}
		
		lnr.close();
		
		return lineCount;
	}
	
	/**
	 * Returns the list of file in files that were modified before date.
	 * @param files - list of files to check last modified on.
	 * @param date - date to check if files were modified before.
	 * @return list of files.
	 */
	public static List<File> getFilesOlderThanDate(List<File> files, Date date){
		// Strict comparison, so a file modified exactly at date is left out. A missing file
		// reports lastModified 0 and counts as older than any later date.
		List<File> oldList = new ArrayList<File>();
		for(Iterator<File> i = files.iterator(); i.hasNext(); ) {
			File file = i.next();
			Date fileDate = new Date(file.lastModified());
			if(fileDate.before(date)) oldList.add(file);
		}
		return oldList;
	}
	
	/**
	 * Returns the number of bytes in the file represented by file
	 * @param file - fully qualified path of the file
	 * @return number of bytes contained in file.
     *         returns 0 if file is a directory.
	 */
	public static int getSizeOfFile(File file) throws Throwable {
        int size = 0;

        // Directories report 0 without being opened.
        if(!file.isDirectory()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
	}
	
	
	/**
	 * Returns the total number of bytes in the list of File Objects
	 * @param files - List of files
	 * @return number of bytes contained in all the file
	 */
	public static int getSizeOfFileList(List<File> files) throws Throwable {
		int size = 0;

		// Summed as int, so a total above Integer.MAX_VALUE wraps to a negative number.
		for(Iterator<File> iter = files.iterator(); iter.hasNext(); ){
			size += getSizeOfFile(iter.next());
		}

		return size;
	}
	
	/**
	 * copyToFile copies the bytes from source file into destination file.
	 * @param source - source of the bytes to copy
	 * @param destination - destination to copy the bytes to.
	 * @param append - if should append to the destination file
	 */
	 public static void copyToFile(File source, File destination, boolean append) throws Throwable {
		FileInputStream fis = new FileInputStream( source );
		FileOutputStream fos = null;
		try {
			// With append false the destination is truncated before writing.
			fos = new FileOutputStream( destination, append );
			// The buffer is sized by available(). The bytes are written as they were read.
			byte data[] = new byte[ fis.available() ];
			fis.read( data );
			
			fos.write( data );
			
			fos.flush();
		} finally {
			if( fos != null )
				fos.close();
			fis.close();
		}
	 }
}
