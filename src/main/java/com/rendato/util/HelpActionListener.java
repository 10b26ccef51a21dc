package com.rendato.util;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import javax.swing.JFrame;

/**
 * Description:
 * Used to provide a help usability support.  This class is responsible
 * for doing error checking on the PDF file name received from the toolBar
 * action buttons, and managing the launching of the FilePathGetter dialog
 * if the PDF file does not exist in the directory where the program is
 * expecting the file.
 *
 *
 **/
public class HelpActionListener implements ActionListener {
    private String helpReaderPath = null;
    private FilePathGetter filePathDlg = null;
    private String helpFileName = null;
    private File helpFile = null;
    private String helpPartNum = null;
    private JFrame _frame = null;
    private boolean helpCancelled = false;
    private String root = null;
    private ActionListener actionListener = null;
    private static String m_FileSep = null;
    private String helpDirPath = null;
    private static final String READER_LOC = ".reader.loc";
    private static final String HELP_LOC = ".help.loc";
    private static final String OS_NAME = System.getProperty("os.name");

    /**
     * Creates an instance of HelpActionListener
     *
     * @param parentFrame The parent frame used so it can be made visible;
     *                    modal to the FilePathGetter dialog.
     * @param partNum     The PID for the part number of the help file.
     */
    public HelpActionListener(JFrame parentFrame, String partNum) {
        // Must be set before getSavedPath runs two lines below, because the saved-path file names
        // are built with this separator. It is static, so each new instance sets it again.
        m_FileSep = System.getProperty("file.separator");

        _frame = parentFrame;
        helpPartNum = partNum;
        // helpFile starts as a File named by the bare part number. showHelpFile replaces it with
        // the stored file name only when its path lacks the part number.
        setHelpFile(helpPartNum);

        // helpDirPath is still null here, so any non-null saved value counts as changed and is
        // written back to the same file.
        setHelpDirPath(getSavedPath(HELP_LOC));
        setHelpFileName(helpPartNum);
    }

    /**
     * receives a filename from the action buttons and stores it.  can take
     * these things:
     * <code><ul>
     * <li>Online Manuals</li><code></ul></code>
     * <pre>
     *       this is generic and should work without any fuss.
     * <code><ul>
     * <li>a simple filename:</li>
     *                        eg. - "v2xxxx-xx.pdf"
     * <li>a filename with some path information:</li>
     *                        eg. - "/docs/v2xxxx-xx.pdf"
     *                              "docs/v2xxxx-xx.pdf"
     * <li>a full path to the file:</li>
     *                        eg. - "c:/docs/v2xxxx-xx.pdf"
     *                              "/home/manuals/docs/v2xxxx-xx.pdf"
     * </code></ul>
     * </pre>
     * <br><br>
     *
     * @param e The ActionEvent that's been fired.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Only the lower-cased copy is used for keyword matching. The original command keeps its
        // case because it is also used as a path.
        String lcCommand = command.toLowerCase();

        // Reset on every event, so a cancel from an earlier dialog does not block a later help
        // request.
        helpCancelled = false;

        if (lcCommand.equals("online manuals")) {
            showHelpFile();
        } else if (lcCommand.indexOf("pdf") != -1) {
            // make sure that we have a good install of the manuals
            // check that the path given includes the part number so we know that it's a manual
            // that we want to show.
            if (command.indexOf(helpPartNum) != -1) {
                // pick apart the filename to get the complete path
                int split = command.lastIndexOf(m_FileSep) + 1;
                // split is one past the last platform separator, or 0 if there is none. For
                // example, "docs/v2xxxx-xx.pdf" with "/" gives helpDir "docs/" and fileName
                // "v2xxxx-xx.pdf". A bare name gives an empty helpDir.
                String helpDir = command.substring(0, split);
                String fileName = command.substring(split);

                // set the filename and the helpDirpath variables - for later
                setHelpFileName(fileName);
                setHelpDirPath(helpDir);
            }

            // helpFile takes the full command as given, whether or not it contains the part
            // number.
            setHelpFile(command);
        }
        // if its the reader path then set it
        else if ((lcCommand.indexOf("acroread") != -1) ||
                 (lcCommand.indexOf("acrord") != -1)) {
            // A command is treated as a reader path only because it contains one of these
            // executable names.
            setHelpReaderPath(command); //set the reader path

        } else if (lcCommand.equals("cancel")) {
            processEvent("Help Action Cancelled");
            // Once set, this stops showHelpFile from asking for the help file and from launching
            // the reader after the dialog returns.
            helpCancelled = true;
        }
    }

    /**
     * Adds the specified action listener to receive action events from
     * this component.
     *
     * @param actLis The actionListener to add.
     */
    public void addActionListener(ActionListener actLis) {
        // AWTEventMulticaster accepts null on either side, so the first add simply stores actLis.
        actionListener = AWTEventMulticaster.add(actionListener, actLis);
    }

    /**
     * Removes the specified action listener so it no longer receives
     * action events from this component.
     *
     * @param actLis The actionListener that's being removed.
     */
    public void removeActionListener(ActionListener actLis) {
        actionListener = AWTEventMulticaster.remove(actionListener, actLis);
    }

    /**
     * Processes events, notifying all registered action listeners
     * about the event by dispatching it directly to them.
     *
     * @param cmdMessage The message passed to listeners as a way
     *                   of telling the listener more about the action.
     */
    public void processEvent(String cmdMessage) {
        // With no registered listeners, status messages are dropped.
        if (actionListener != null) {
            ActionEvent ae = new ActionEvent(this,
                                             ActionEvent.ACTION_PERFORMED,
                                             cmdMessage);
            actionListener.actionPerformed(ae);
        }
    }

    /**
     * Sets the path to the adobe reader program so it can be used to the help
     * files.  This is automatically saved to disk by the FileOutputStream
     * so that we carry it between sessions.
     *
     * @param path A String path name
     */
    private void setHelpReaderPath(String path) {
        // only save the path if it's changed
        if (path != "" && path != null && !path.equals(helpReaderPath))
            setSavedPath(READER_LOC, path);

        // store the path no matter what, it's a winner!
        helpReaderPath = path;
    }

    /**
     * Gets the path to the adobe reader program so it
     * can be used to the help files.
     *
     * @return A String representing the path to adobe reader or null if doesn't exist.
     */
    private String getHelpReaderPath() {
        // if it hasn't been found yet then try and get it.
        if (helpReaderPath == null) {
            // Loaded lazily. If no saved file exists the field stays null, so the file is checked
            // again on the next call.
            helpReaderPath = getSavedPath(READER_LOC);
        }

        return helpReaderPath;
    }

    /**
     * Sets the path to the Help directory.
     * This is automatically saved to disk by the FileOutputStream
     * so that we carry it between sessions.
     *
     * @param path A String representing the help file directory path.
     */
    private void setHelpDirPath(String path) {
        // only save the path if it's changed
        if (path != "" && path != null && !path.equals(helpDirPath))
            setSavedPath(HELP_LOC, path);

        // store the path no matter what, it's a winner!
        helpDirPath = path;
    }

    /**
     * Gets the path to the Help directory.
     *
     * @return A String representing the help file directory path.
     */
    private String getHelpDirPath() {
        // if it hasn't been found yet then try and get it.
        if (helpDirPath == null) {
            helpDirPath = getSavedPath(HELP_LOC);
        }

        return helpDirPath;
    }

    /**
     * Writes the given path to the named file in the parent directory.
     *
     * @param savedFileName The name of the reader location file or the
     *                      help directory location file.
     * @param path          The path to save.
     */
    private void setSavedPath(String savedFileName, String path) {
        // The location files live in the parent of the working directory, one path per file.
        File locFile = new File(".." + m_FileSep + savedFileName);
        FileOutputStream fos;
        PrintWriter pw;

        try {
            // Opening the stream replaces any earlier content. Any failure is ignored, and the
            // path is then simply not remembered.
            fos = new FileOutputStream(locFile);
            pw = new PrintWriter(fos, true); // auto flush on

            pw.println(path);
            // println with auto flush has already pushed the line through, so closing fos first
            // does not lose it.
            fos.close();
            pw.close();
        } catch (Exception e) {
            // sorry, we couldn't save it for you.
        }
    }

    /**
     * Reads the path saved in the named file in the parent directory.
     *
     * @param savedFileName The name of the reader location file or the
     *                      help directory location file.
     * @return The saved path, or null if the file doesn't exist.
     */
    private String getSavedPath(String savedFileName) {
        String path = null;
        File locFile = new File(".." + m_FileSep + savedFileName);

        if (locFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(locFile);
                BufferedReader data = new BufferedReader(new InputStreamReader(fis));
                // Only the first line is used. An empty file yields null, the same as a missing
                // file.
                path = data.readLine();
                data.close();
                fis.close();

            } catch (Exception e) {
                // next time the try again.
                processEvent("Error reading .reader.loc file.");
            }
        }

        return path;
    }

    /**
     * Sets the help file name to the passed in name.
     *
     * @param fileName The new file name to store
     */
    private void setHelpFileName(String fileName) {
        // store the file name
        helpFileName = fileName;
    }

    /**
     * Gets the help file name from memory.
     *
     * @return The help file name
     */
    private String getHelpFileName() {
        return helpFileName;
    }

    /**
     * Sets the help file represented by the help file path
     *
     * @param fileName The new file name to store
     */
    private void setHelpFile(String fileName) {
        helpFile = new File(fileName);
    }

    /**
     * Opens the help manual in the reader, asking the user for the
     * reader or the manual location if either can't be found.
     *
     */
    private void showHelpFile() {
        processEvent("Getting Online Manuals");
        // fetch the ol' path, from the sky...
        helpReaderPath = getHelpReaderPath();
        // If helpFile does not name this part number, for example after a pdf command for another
        // manual, fall back to the stored file name.
        if ((helpFile == null) || (helpFile.getPath().indexOf(helpPartNum) == -1))
            setHelpFile(getHelpFileName());

        if ((helpReaderPath == null) || (!new File(helpReaderPath).exists()))
            showPathGetter(FilePathGetter.READER_EXE_PATH);

        if ((!helpFile.exists()) && (!helpCancelled))
            showPathGetter(FilePathGetter.HELP_FILE_PATH);

        // The reader is launched only when the path contains "PDF" in any case, the file exists
        // and is readable, and no dialog was cancelled.
        if ((helpFile != null) && (helpFile.getPath().toUpperCase().indexOf("PDF") != -1) &&
            (helpFile.exists()) && (helpFile.canRead()) && (!helpCancelled)) {
            Runtime rt = Runtime.getRuntime();

            try {
                // The reader and the help path go as an argument list, so spaces in either stay
                // inside their own argument.
                rt.exec(new String[] {getHelpReaderPath(), helpFile.getPath()});

                // An empty message tells listeners the reader was started.
                processEvent("");
            } catch (IOException | NullPointerException ioe) {
                // An IOException from exec, or a reader path that is still null, is reported as a
                // missing reader.
                processEvent("Cannot Start Help - reader application not found");
            }
        } else if (!helpCancelled) {
            processEvent("Error opening help file");
        }
    }

    /**
     * Looks for the help file by name and then in the saved help
     * directory, and uses it if it matches the part number.
     *
     */
    private void doTestHelpDocThere() {
        // First search by file name alone, then in the saved help directory. A result is accepted
        // only if its path contains the part number.
        File temp = FilePathGetter.findHelpFile(getHelpFileName());

        if (temp == null) {
            temp = FilePathGetter.findHelpFile(getHelpDirPath(), getHelpFileName());
        }

        if ((temp != null) && (temp.getPath().indexOf(helpPartNum) != -1))
            setHelpFile(temp.getPath());
    }

    /**
     * Gets the root directory for the current operating system
     * and sets either "/" for *nix or "c:\" for Windows.
     *
     */
    private void setRoot() {
        if (OS_NAME.startsWith("Window")) {
            // The Windows root is always the C drive.
            root = "C:\\";
        } else {
            root = "/";
        }
    }

    /**
     * Gets the stored root directory.
     *
     */
    private String getRoot() {
        return root;
    }

    /**
     * Attempts to launch the file path getter dialog box
     * so that the user can supply an alternate path to the help file
     * or to the adobe reader.  If it is closed the cancel button flag
     * is set to TRUE and will stay that while the help search occurs.
     *
     * @param whichPath HELP_FILE_PATH for the help file path, READER_EXE_PATH for the reader path
     */
    private void showPathGetter(int whichPath) {
        String helpFilePath = null;

        // helpFilePath stays null when no help file has been set, and the dialog receives that
        // null.
        if (helpFile != null)
            helpFilePath = getHelpFileName();

        // The root is worked out once and reused by later dialogs.
        if (root == null)
            setRoot();

        if (whichPath == FilePathGetter.HELP_FILE_PATH) {
            // test to see if it is there 1 last time
            doTestHelpDocThere();

            // The dialog opens only if the final search still finds no file. Otherwise the method
            // returns without prompting.
            if (!helpFile.exists())
                filePathDlg = new FilePathGetter(_frame, whichPath, helpFilePath);
            else
                return;
        } else
            filePathDlg = new FilePathGetter(_frame, whichPath, root);

        // The dialog's events come back through actionPerformed, which is how a chosen path or a
        // cancel reaches this listener.
        filePathDlg.addActionListener(this);
        filePathDlg.setVisible(true);
    }

}
