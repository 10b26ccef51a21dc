package com.rendato.util;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Modal dialog asking for either the help file location or the reader executable. OK and Cancel
 * are passed to listeners added with addActionListener before the dialog closes. For OK the
 * event's command string is the entered path.
 */
public class FilePathGetter extends JDialog implements ActionListener, KeyListener
{
    /*************************************
     *   Constant Data
     ************************************/
    public final static int HELP_FILE_PATH = 0x000;
    /**
     * init treats any type other than HELP_FILE_PATH as READER_EXE_PATH.
     */
    public final static int READER_EXE_PATH = 0x001;

    /*************************************
     *   Static Data
     ************************************/
    private static CsFileChooser fileFinder = null;
    /**
     * Static, so the chooser and the detected drive are shared by every dialog and by the static
     * findHelpFile methods. Once cdDrive is set, setCdDrive never detects again.
     */
    private static String cdDrive = null;

    /*************************************
     *   Instance Data
     ************************************/
    // parent of dialog
    private JFrame m_Parent = null;

    // user's listener(s) to get OK, Cancel actions
    private ActionListener actionListener = null;

    // buttons
    private JButton okButton = null;
    private JButton cancelButton = null;
    private JButton clearButton = null;
    private JButton browseButton = null;

    // worker panel for the dialog
    private JPanel dialogPanel = null;
    private JPanel messagePanel = null;
    private JPanel pathPanel = null;
    private JPanel buttonPanel = null;

    // whether help file or reader executable
    private boolean gettingHelpFilePath = false;

    // text field to accept user input
    private JTextField path = null;

    // tells user if they need to insert CD or if they need help file or reader exe
    private JLabel mesLbl = null;

    // file that will be selected from the Choosers
    private File helpFile = null;

    // partnumber of product we are dealing with
    private String partNum = null;

    // host operating system
    private String os = null;

    private static final String helpTitle = "SPECTRUM Online Manuals Not Found";
    private static final String readerTitle = "Acrobat Reader Not Found";

    /*************************************
     *   Constructors/Destructors
     ************************************/
    public FilePathGetter( JFrame parent, int type, String initPath )
    {
        // true makes the dialog modal, and the next line narrows that to blocking only windows in
        // the parent's hierarchy.
        super( parent, true );

        this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);

        // remember who our parent is
        m_Parent = parent;
        // The initial path doubles as the part number. makeButton reads partNum, so it must be set
        // before init builds the buttons.
        partNum = initPath;

        // initialize the dialog
        init(type, initPath);
    }

    /*************************************
     *   Public Interface
     ************************************/
    public void actionPerformed(ActionEvent e)
    {
        // if the user hit the OK button, close the dialog and return the path
        if( e.getSource()==okButton )
        {
            processEvent(e);
            closeDialog();
        }

        // if the clear button was hit, just clear the field and keep open
        else if( e.getSource()==clearButton )
            clearPath();

        // cancel button notifies the listener and closes the dialog
        else if( e.getSource()==cancelButton )
        {
            processEvent(e);
            closeDialog();
        }

        // show appropriate Chooser
        else if( e.getSource()==browseButton )
            showChooser();
    }

    public String getPath()
    {
        return path.getText();
    }

    public void setPath( String filePath )
    {
        path.setText(filePath);
    }

    public void addActionListener( ActionListener actLis )
    {
        // Listeners are chained, so adding null leaves the chain unchanged and each added listener
        // receives OK and Cancel.
        actionListener = AWTEventMulticaster.add(actionListener, actLis);
    }

    public void removeActionListener( ActionListener actLis )
    {
        actionListener = AWTEventMulticaster.remove(actionListener, actLis);
    }

    /**
     * Returns null when no drive is detected. The chooser is created as a help file chooser only
     * so setCdDrive can ask it for drives.
     */
    public static File findHelpFile( String helpFileName )
    {
        if( fileFinder == null )
            fileFinder = new CsFileChooser( "", CsFileChooser.HELP_FILE );

        // try to get Cd drive if not set
        setCdDrive(fileFinder);

        // make sure a cd drive was found
        if( cdDrive == null )
            return null;

        return CsFileChooser.findHelpFile( new File( cdDrive ), helpFileName );
    }

    // for optional use of specific locations
    public static File findHelpFile(String helpDirPath, String helpFileName )
    {
        if( fileFinder == null )
        {
            fileFinder = new CsFileChooser( "", CsFileChooser.HELP_FILE );
        }

        // make sure a help directory was given
        if( helpDirPath == null )
            return null;

        // Unlike the one-argument overload, this never detects or uses the cd drive.
        return CsFileChooser.findHelpFile( new File( helpDirPath ), helpFileName );
    }

    /**
     * Escape is caught by its character: VK_ESCAPE and the ESC character reported by getKeyChar
     * share the value 27.
     */
    public void keyTyped(KeyEvent ke)
    {
        // check for Esc
        if( ke.getKeyChar() == KeyEvent.VK_ESCAPE )
            cancelButton.doClick();

    }

    public void keyReleased(KeyEvent ke)
    {
    }

    public void keyPressed(KeyEvent ke)
    {
    }

    /*************************************
     *   Private Interface
     ************************************/
    private void init( int type, String initPath )
    {
        String message = null;
        String size = "2";
        
        // Prefix match, so every Windows release keeps message size 2.
        os = System.getProperty( "os.name" );
        
        // For non-Windows systems use a smaller message font and a 12 point button font
        if( !os.startsWith("Window") )
        {
            size = "1";

            UIDefaults defs = UIManager.getDefaults ();
            // This changes the global defaults, so every button whose UI is installed afterwards
            // gets this font, not only this dialog's buttons.
            defs.put( "Button.font", new Font( "Dialog", Font.PLAIN, 12 ) );
        }

        if( type == HELP_FILE_PATH )
        {
            setTitle( helpTitle );
            setGettingHelpFilePath( true );

            message = "<html><font size="+size+" face=\"Arial,Helvetica,Sans-serif\" align=\"center\">The SPECTRUM Online Manuals are not" +
                         " available at the<br>specified location.<br><br>Please" +
                         " insert the CD-ROM containing SPECTRUM Online<br>Manuals," +
                         " or enter another location.<br><br>Location:</font>";
        }

        else   // type == READER_EXE_PATH
        {
            setTitle( readerTitle );
            setGettingHelpFilePath( false );

            message = "<html><font size=2 face=\"Arial,Helvetica,Sans-serif\" align=\"center\">Adobe Acrobat Reader is needed to view help files<br>" +
                       "<br>" +
                       "Please enter the location of this application,<br>" +
                       "or go to Adobe\'s website to download it<br>" +
                       "and view help after installation.<br><br>" +
                       "Location:</font>";
        }

        // TextField to accept user input for path
        path = new JTextField( "" )
        {
            // All three sizes are pinned to 200x20 so the field keeps that size under any layout
            // manager.
            public Dimension getPreferredSize()
            {
                return new Dimension( 200, 20 );
            }
            public Dimension getMinimumSize()
            {
                return new Dimension( 200, 20 );
            }
            public Dimension getMaximumSize()
            {
                return new Dimension( 200, 20 );
            }
        };

        // Label to display message to user about inserting CD or help file/rd exe
        mesLbl = new JLabel( message )
        {
            // 320x150 matches messagePanel, which holds only this label.
            public Dimension getPreferredSize()
            {
                return new Dimension( 320, 150 );
            }
            public Dimension getMinimumSize()
            {
                return new Dimension( 320, 150 );
            }
            public Dimension getMaximumSize()
            {
                return new Dimension( 320, 150 );
            }
        };
        mesLbl.setHorizontalAlignment( JLabel.CENTER );
        mesLbl.setVerticalAlignment( JLabel.CENTER );

        // Buttons
        okButton = makeButton( "OK", 80 );
        cancelButton = makeButton( "Cancel", 80 );
        clearButton = makeButton( "Clear", 80 );
        browseButton = makeButton( "Browse...", 90 );

        // intialize the main panel
        dialogPanel = new JPanel( new BorderLayout() );
        // A height of 240 leaves 90 below the 150-high message panel. With 22-pixel buttons the
        // path row takes 22+2*4 = 30 and the button row 22+2*10 = 42.
        dialogPanel.setPreferredSize( new Dimension( 340, 240 ) );

        // button panel for cancel/clear/OK
        buttonPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 14, 10) );

        // message panel for message to user
        messagePanel = new JPanel( new FlowLayout(FlowLayout.CENTER) )
        {
            public Dimension getPreferredSize()
            {
                return new Dimension( 320, 150 );
            }
            public Dimension getMinimumSize()
            {
                return new Dimension( 320, 150 );
            }
            public Dimension getMaximumSize()
            {
                return new Dimension( 320, 150 );
            }
        };
        messagePanel.add( mesLbl );

        // text field and browse button
        pathPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 8, 4 ) );
        pathPanel.add( path );
        pathPanel.add( browseButton );

        // add the buttons to the buttonPanel
        buttonPanel.add( okButton );
        buttonPanel.add( clearButton );
        buttonPanel.add( cancelButton );

        // add the panels to the main (dialogPanel)
        dialogPanel.add( messagePanel, BorderLayout.NORTH );
        dialogPanel.add( pathPanel, BorderLayout.CENTER );
        dialogPanel.add( buttonPanel, BorderLayout.SOUTH );

        // set close behavior
        setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );

        // set content to the main dialogPanel
        setContentPane( dialogPanel );
        
        // set initial file path in field if applicable
        if( initPath != null )
            setInitialPath( initPath );

        // Listening on both the field and the dialog lets Escape cancel whichever of them has
        // focus.
        path.addKeyListener( this );
        this.addKeyListener( this );

        // Closing from the window frame hides and disposes without calling processEvent, so
        // listeners get no event.
        addWindowListener( new WindowAdapter()
                            {
                                public void windowClosing( WindowEvent e )
                                {
                                    closeDialog();
                                }
                            });

        // set size, location, etc from JDialog
        pack();
        // Follows pack() so the centering uses the final size.
        setLocationRelativeTo( m_Parent );
    }

    /**
     * For help files, a value that parses as an int becomes cdDrive plus that number with no
     * separator added: drive "E:\" and "123" give "E:\123". Other values are shown as entered. A
     * numeric value with no known drive leaves the field empty.
     */
    private void setInitialPath( String initPath )
    {
        // for help files a numeric initial path is a part number on the cd drive
        if( getGettingHelpFilePath())
        {
            StringBuffer filePath = new StringBuffer();

            // check whether the initial path is a numeric part number
            try
            {
                // Only tests parsing. Values outside the int range, such as 3000000000, fail and
                // are shown as a plain path.
                new Integer( initPath );
                filePath.append( initPath );
            }

            catch( NumberFormatException nfe )
            {
                // not a numeric part number, use it as the path
                setPath( initPath );
                return;
            }

            // try to get Cd drive if not set
            if( cdDrive == null )
                cdDrive = getCdDrive();

            // ensure the path is initialized to the cd drive and part number
            if( filePath.length() > 0 && cdDrive != null )
            {
                filePath.insert( 0, cdDrive );
                setPath( filePath.toString() );
            }
        }

        else
            setPath( initPath );
    }

    private void setGettingHelpFilePath( boolean ghfp )
    {
        if( getGettingHelpFilePath() != ghfp )
            gettingHelpFilePath = ghfp;
    }

    private boolean getGettingHelpFilePath()
    {
        return gettingHelpFilePath;
    }

    private JButton makeButton( String buttonText, final int w )
    {
        JButton retButton = null;
        // Buttons are 22 pixels high, or 32 when partNum contains "3509".
        int buttonHeight = 22;
        
    	if(partNum != null && partNum.indexOf( "3509" )!= -1){
    		buttonHeight = 32;
    	}
        // buttonHeight is reassigned, so the anonymous subclass cannot capture it; h is the final
        // copy it reads.
        final int h = buttonHeight;        
        
        retButton = new JButton( buttonText )
        {
            public Dimension getPreferredSize()
            {
                return new Dimension( w, h );
            }
            public Dimension getMinimumSize()
            {
                return new Dimension( w, h );
            }
            public Dimension getMaximumSize()
            {
                return new Dimension( w, h );
            }
        };

        // Every button reports to this dialog's actionPerformed, which dispatches by source.
        retButton.addActionListener( this );

        return retButton;
    }

    // launches the help file or reader executable chooser if user hit browse button
    private void showChooser()
    {
        // Must run before fileFinder is used below, because it creates the chooser when none
        // exists. The start directory is then the typed path when non-empty, else the cd drive,
        // else the chooser's previous directory.
        setChooserType();

        // try to get Cd drive if not set
        if( cdDrive == null && getGettingHelpFilePath() )
            cdDrive = getCdDrive();

        // initialize the chooser to the text field contents and/or cd drive contents
        if( !getPath().equals("")  )
            fileFinder.setCurrentDirectory( new File( getPath() ) );
        else if( cdDrive != null )
            fileFinder.setCurrentDirectory( new File(cdDrive) );


        // show the chooser dialog
        int retVal = fileFinder.showOpenDialog( m_Parent );

        // if OK, take the path selected and set the textfield with it
        if( retVal == JFileChooser.APPROVE_OPTION )
        {
            // get the selected file and set the path
            helpFile = fileFinder.getSelectedFile();
            // Replaces whatever was typed. Listeners hear nothing until OK.
            setPath( helpFile.getAbsolutePath() );
        }
    }

    // if the FileFinder has not been created yet, create it and set accordingly
    // if not, set it to the correct help/reader finder (type 0 help, type 1 reader)
    private void setChooserType()
    {
        // The shared chooser is reset on every browse, since another dialog or findHelpFile may
        // have left it set to the other type.
        boolean helpFileType = getGettingHelpFilePath();

        if( fileFinder == null )
        {
            if( helpFileType )
                fileFinder = new CsFileChooser( "", CsFileChooser.HELP_FILE );
            else
                fileFinder = new CsFileChooser( "", CsFileChooser.READER_FILE );
        }

        else
        {
            if( helpFileType )
                fileFinder.setType( CsFileChooser.HELP_FILE );
            else
                fileFinder.setType( CsFileChooser.READER_FILE );
        }
    }

    // set the Cd drive to be returned by getCdDrive()
    private static void setCdDrive( CsFileChooser hfc )
    {
        // Detection runs only while cdDrive is null and takes the first probable drive. An empty
        // result keeps it null so a later call tries again.
        if( cdDrive == null )
        {
            Vector cd = hfc.getProbableCdDrive();
            
            if( cd.size() != 0 )
                cdDrive = ((File)cd.firstElement()).getPath();
            else
                cdDrive = null;
        }
    }

    private String getCdDrive()
    {
        if( fileFinder == null )
            fileFinder = new CsFileChooser( "", CsFileChooser.HELP_FILE );

        setCdDrive( fileFinder );
        return cdDrive;
    }

    // if there was a doClick on the OK or Cancel button, call back to the listener which was
    // passed in through addActionListener
    // will be called prior to closing the dialog
    private void processEvent( ActionEvent ae )
    {
        // make sure there is a listener
        if( actionListener != null )
        {
            // if OK button source return ActionEvent with getPath info
            if( ae.getSource() == okButton )
                actionListener.actionPerformed( new ActionEvent( okButton, ActionEvent.ACTION_PERFORMED, path.getText()) );

            // other button return ActionEvent as passed in
            else
                actionListener.actionPerformed( ae );
        }
    }

    // clears the textfield so user can type in another location
    private void clearPath()
    {
        // just set path to empty text
        path.setText( "" );
    }

    /**
     * The static chooser and cdDrive outlive the disposed dialog and are reused by the next one.
     */
    private void closeDialog()
    {
        setVisible(false);
        dispose();
    }
}
