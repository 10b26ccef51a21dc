/*
 * Checks FilePathGetter dialogs without showing them. Each dialog is built on the Swing event
 * thread, and two listeners record the action commands they receive. Buttons are found by their
 * label in the component tree and clicked there. The tests cover OK, Clear, Cancel, the Escape key
 * and the initial-path rule for numeric help paths.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The dialogs are never shown, so nothing blocks; buttons are clicked from the component tree. */
@Timeout(30)
class FilePathGetterTest {
    private final List<String> heard = new ArrayList<>();
    private FilePathGetter dlg;

    /**
     * Searches nested containers depth-first for the first component of the given type whose
     * button text equals text; when text is null, any component of that type matches. The cast to
     * AbstractButton is reached only when text is given.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText())))
                return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void open(int type, String initPath) throws Exception {
        // invokeAndWait builds the dialog on the event thread and returns only after it exists, so
        // later steps see dlg set.
        SwingUtilities.invokeAndWait(() -> {
            dlg = new FilePathGetter(null, type, initPath);
            dlg.addActionListener(e -> heard.add("1:" + e.getActionCommand()));
            dlg.addActionListener(e -> heard.add("2:" + e.getActionCommand()));
        });
    }

    private void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> find(dlg.getContentPane(), AbstractButton.class, text).doClick());
    }

    @Test
    void okHandsTheTypedPathToEveryListener() throws Exception {
        open(FilePathGetter.HELP_FILE_PATH, null);
        SwingUtilities.invokeAndWait(() -> find(dlg.getContentPane(), JTextField.class, null).setText("/docs/v1.pdf"));
        click("OK");
        // Both listeners get the typed path as the command, in the order they were added, and the
        // dialog is disposed afterwards.
        assertEquals(List.of("1:/docs/v1.pdf", "2:/docs/v1.pdf"), heard);
        assertFalse(dlg.isDisplayable());
    }

    @Test
    void clearThenCancelAndEscape() throws Exception {
        open(FilePathGetter.READER_EXE_PATH, "/opt/acroread");
        assertEquals("/opt/acroread", dlg.getPath());
        click("Clear");
        assertEquals("", dlg.getPath());
        // Clear empties the field without notifying listeners or closing the dialog.
        assertTrue(heard.isEmpty() && dlg.isDisplayable());
        click("Cancel");
        assertEquals(List.of("1:Cancel", "2:Cancel"), heard);
        assertFalse(dlg.isDisplayable());

        heard.clear();
        open(FilePathGetter.READER_EXE_PATH, null);
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = find(dlg.getContentPane(), JTextField.class, null);
            // Character 27 is the Escape control character, sent as a typed key with no key code.
            KeyEvent esc = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, (char) 27);
            // The listeners are called directly, since the field has no focus in a dialog that is
            // never shown.
            for (KeyListener l : field.getKeyListeners()) l.keyTyped(esc); // as AWT delivers to a focused field
        });
        assertEquals(List.of("1:Cancel", "2:Cancel"), heard);
        assertFalse(dlg.isDisplayable());
    }

    @Test
    void numericHelpPathGoesUnderTheCdDrive() throws Exception {
        // the drive is found from the machine's roots; set it so the rule can be seen
        Field cd = FilePathGetter.class.getDeclaredField("cdDrive");
        // cdDrive is a private static field, so reflection sets it, and the finally block puts the
        // old value back for other tests.
        cd.setAccessible(true);
        Object old = cd.get(null);
        try {
            cd.set(null, "E:\\");
            open(FilePathGetter.HELP_FILE_PATH, "2345");
            // A purely numeric help path is placed under the drive, and a path with other
            // characters is kept as given. With no drive, a numeric path gives an empty field.
            assertEquals("E:\\2345", dlg.getPath());
            open(FilePathGetter.HELP_FILE_PATH, "docs/v2345.pdf");
            assertEquals("docs/v2345.pdf", dlg.getPath());
            cd.set(null, null);
            open(FilePathGetter.HELP_FILE_PATH, "2345");
            assertEquals("", dlg.getPath());
        } finally {
            cd.set(null, old);
        }
    }
}
