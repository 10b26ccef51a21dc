/*
 * Extends the file chooser with a help mode that lists readable PDFs, and a reader mode without
 * that filter. Escape closes a combo box popup or the dialog. Static helpers guess CD drives and
 * search them for a help file. The constructor registers this chooser as key listener on itself
 * and on every combo box found in its own component tree. helpFile is static, so a match found by
 * findHelpFile is seen by getHelpFile on every instance.
 */
package com.rendato.util;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.filechooser.FileSystemView;

public class CsFileChooser extends javax.swing.JFileChooser 
	implements KeyListener
{
	private static java.io.File helpFile = null;
	private java.util.Vector myLists = null;
	private Vector cdCandidates = new Vector();
	private java.awt.Component m_Parent = null;
	private String helpFileName = null;
	private helpFileFilter pdfFiles = null;
	public static final int HELP_FILE		= 0;
	public static final int READER_FILE 	= 1;
	private static final String HELP_TITLE		= "Choose Help File";
	private static final String READER_TITLE	= "Choose Reader File";
	
	
	public CsFileChooser(String startDir, int fileDialogType)
	{
		super();

		
		if (fileDialogType == HELP_FILE)
		{
			pdfFiles = this.new helpFileFilter();		
			this.addChoosableFileFilter(pdfFiles);
			
			
			this.setDialogTitle(HELP_TITLE);
		}
		else
		{
			this.setDialogTitle(READER_TITLE);
		}

	
		
		myLists = new Vector();
		
		//Search components for listBox
		getComboBox(this);
		
		for (int i=0; i< myLists.size();i++)
		{
			((JComboBox) myLists.elementAt(i)).addKeyListener(this);
		}
		
		this.addKeyListener(this);
			
	}
	
	
	
	/**
	 * Depth-first; a JComboBox is also a Container, so its children are searched too.
	 */
	private void getComboBox(java.awt.Component fc) 
	{
		if (fc instanceof JComboBox)
		{
			myLists.addElement(fc);
		}
		
		if (fc instanceof java.awt.Container)
		{	
			java.awt.Component[]  innerComps = ((java.awt.Container)fc).getComponents();
			for(int i=0;i<innerComps.length;i++)
				getComboBox(innerComps[i]);
		}
		
		
	}
	
	/**
	 * Help mode adds the filter only when none is held, so repeated calls never add it twice; any
	 * other type removes it and clears the field.
	 */
	public void setType(int fileDialogType)
	{
		if (fileDialogType == HELP_FILE)
		{
			if (pdfFiles == null)
			{
				pdfFiles = this.new helpFileFilter();		
				this.addChoosableFileFilter(pdfFiles);				
			}	
			
			this.setDialogTitle(HELP_TITLE);
		}
		else
		{
			if(pdfFiles != null)
			{
				this.removeChoosableFileFilter(pdfFiles);
				pdfFiles = null;
			}
			this.setDialogTitle(READER_TITLE);
		}
	}

	public Vector getProbableCdDrive()
	{
		FileSystemView fsv = getFileSystemView();
		File[] roots = fsv.getRoots();
		// A first root of "/" is taken as a Unix-style system and searched by name. Otherwise
		// every readable but non-writable root counts, except paths containing A:\ or floppy.
		if(roots[0].getPath().equals("/"))
		{
			cdCandidates = getProbableSolCdDrive(roots[0]);
		}
		else
		{		
			// Found anew on each call, so earlier drives are not listed twice.
			cdCandidates = new Vector();
		    for (int i=0; i < roots.length; i++) 
		    {
				File f = roots[i];
				String path = f.getPath();
				if(f.canRead() && !f.canWrite())
				{
					// Skip floppy drives
					if((path.indexOf("A:\\") == -1)
						&&(path.indexOf("floppy") == -1))
					{
						cdCandidates.addElement(f);	
					}
				}
		    }
		}    
	    return cdCandidates;
	}
	
	private Vector getProbableSolCdDrive(File root)
	{
		File[] rootFiles = root.listFiles();
		Vector cdVector = new Vector();
		File f;
		String lowPath;
		// Stops at the first entry whose lower-cased path contains "cdrom", so the result holds at
		// most one file.
		for (int i=0; i < rootFiles.length; i++) 
		{
			f = rootFiles[i];
			lowPath = f.getPath().toLowerCase();
			if(lowPath.indexOf("cdrom") != -1)
			{
				cdVector.addElement(f);	
				break;
			}	
		}
		return cdVector;
	}
	
	public File getHelpFile()
	{
		return helpFile;
	}
	
	/**
	 * For "/cdrom" with more than one entry, it searches only the first listed entry, one level
	 * down; with fewer entries it returns null. Elsewhere it takes the first entry whose name
	 * contains helpFileName. A miss leaves the static helpFile unchanged.
	 */
	public static File findHelpFile(File cdDrive, String helpFileName)
	{
		File[] searchFiles = cdDrive.listFiles();
				
		if (searchFiles != null)
		{
			if(cdDrive.getPath().equals("/cdrom"))
			{
				File docsCd = null;
				if(searchFiles.length > 1)
				{
					docsCd = searchFiles[0];
					helpFile = findHelpFile(docsCd, helpFileName);
					return helpFile;
				}	
			}
			else
			{
				for(int i=0;i<searchFiles.length;i++)
				{
					if(searchFiles[i].getName().indexOf(helpFileName) != -1)
					{
						helpFile = searchFiles[i];
						return helpFile;
					}		
				}
			}	
		}
		return null;
	}


 	public void keyPressed(KeyEvent k)
 	{
 	}

	public void keyReleased(KeyEvent k)
 	{
 	}
 	
	/**
	 * In a combo box the first Escape hides an open popup and the next hides the top-level window;
	 * anywhere else the chooser itself is hidden.
	 */
	public void keyTyped(KeyEvent k)
 	{
 		// Escape closes the popup or the dialog
 		if(k.getKeyChar() == KeyEvent.VK_ESCAPE)
 		{
			if(k.getComponent() instanceof JComboBox)
			{
		 		JComboBox listBox = (JComboBox)k.getComponent();
		 		if (listBox.isPopupVisible())
		 			listBox.hidePopup();	
		 		else
		 			((JComboBox)k.getComponent()).getTopLevelAncestor().
		 				setVisible(false);
			}
			else
				setVisible(false);
		}
 	} 
       
	class helpFileFilter extends javax.swing.filechooser.FileFilter 
	{
		final String desc = "*.pdf";
		
		public helpFileFilter()
		{
			
		}
		
		public boolean accept(java.io.File file) 
		{
			  // Directories are always accepted so the user can browse into them.
			  if (file.isDirectory()) 
			    {
			      return true;
			    }
			    
			    String fileName = file.getAbsolutePath();
			    // Only the exact suffixes .pdf and .PDF pass, so .Pdf is rejected, and the file
			    // must be readable.
			    if((fileName.endsWith(".pdf"))
			    		||(fileName.endsWith(".PDF")))
			    {
				      java.io.File pdfFile = new java.io.File(fileName);
				      if(pdfFile.canRead())
				      {
				    	  return true;
				      }	  
			    }
				    
			    
			    return false;

		}

		public String getDescription() 
		{
			return desc;
		}	
	}
}
