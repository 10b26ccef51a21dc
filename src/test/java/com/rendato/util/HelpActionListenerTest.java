/*
 * Drives HelpActionListener by sending it action commands directly: a reader program path, a
 * manual PDF path, "Online Manuals" and "cancel". The listener keeps the reader path and the
 * manuals directory in ../.reader.loc and ../.help.loc, and reports progress through action events
 * that these tests collect in heard. A fake reader shell script appends each argument it receives
 * to a file, which shows which PDF was opened and how many times.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Runs in target/test-run (see pom.xml), so ../.help.loc and ../.reader.loc land in target/. */
class HelpActionListenerTest {
    @TempDir Path dir;
    private final List<String> heard = new ArrayList<>();

    private HelpActionListener listener() {
        // The second argument is matched against PDF names: v2345-01.pdf is remembered below,
        // other.pdf is not.
        HelpActionListener h = new HelpActionListener(null, "v2345");
        h.addActionListener(e -> heard.add(e.getActionCommand()));
        return h;
    }

    private static void send(HelpActionListener h, String command) {
        h.actionPerformed(new ActionEvent(h, ActionEvent.ACTION_PERFORMED, command));
    }

    private static String saved(String name) throws Exception {
        return Files.readString(Path.of("..", name)).trim();
    }

    /**
     * Polls up to 100 times, 100 ms apart, about ten seconds, until the file exists and holds at
     * least n lines, since the reader runs as a separate process and writes later; it returns
     * whatever is there when time runs out.
     */
    private static List<String> awaitLines(Path f, int n) throws Exception {
        for (int i = 0; i < 100 && !(Files.exists(f) && Files.readAllLines(f).size() >= n); i++)
            Thread.sleep(100);
        return Files.readAllLines(f);
    }

    @Test
    void onlineManualsStartsTheReaderOnTheRememberedFile() throws Exception {
        // Skips rather than fails when the working directory's parent is not target, so the saved
        // files never land outside the build directory.
        assumeTrue(new File("").getAbsoluteFile().getParentFile().getName().equals("target"));
        Files.deleteIfExists(Path.of("..", ".help.loc"));
        Path args = dir.resolve("args");
        // spaces in both paths: each must reach the reader as one argument
        Path bin = Files.createDirectories(dir.resolve("reader dir"));
        // The script prints each argument on its own line, so an argument split at a space would
        // show up as two lines.
        Path reader = Files.writeString(bin.resolve("acroread"), "#!/bin/sh\nprintf '%s\\n' \"$@\" >> " + args + "\n");
        reader.toFile().setExecutable(true);
        Path docs = Files.createDirectories(dir.resolve("my docs"));
        String pdf = Files.createFile(docs.resolve("v2345-01.pdf")).toString();

        HelpActionListener h = listener();
        // A command naming an existing program is saved as the reader path.
        send(h, reader.toString());
        assertEquals(reader.toString(), saved(".reader.loc"));
        send(h, docs.resolve("other.pdf").toString()); // no part number: not remembered
        assertFalse(Files.exists(Path.of("..", ".help.loc")));
        send(h, pdf);
        // Only the directory, with a trailing separator, is saved, not the file name.
        assertEquals(docs + File.separator, saved(".help.loc"));
        send(h, "Online Manuals");
        // A successful start is reported as an empty command following the progress message.
        assertEquals(List.of("Getting Online Manuals", ""), heard);
        // The reader received exactly the remembered PDF, as one argument.
        assertEquals(List.of(pdf), awaitLines(args, 1));

        // a new listener finds both through the saved files
        heard.clear();
        send(listener(), "Online Manuals");
        assertEquals(List.of("Getting Online Manuals", ""), heard);
        // Lines accumulate in args, so the second launch shows up as a second copy of the path.
        assertEquals(List.of(pdf, pdf), awaitLines(args, 2));
    }

    @Test
    @Timeout(30)
    void readerPathLeftNullIsReportedAsReaderNotFound() throws Exception {
        assumeTrue(new File("").getAbsoluteFile().getParentFile().getName().equals("target"));
        // With no saved reader path, Online Manuals opens a modal FilePathGetter dialog, which
        // would block this thread without the closer below.
        Files.deleteIfExists(Path.of("..", ".reader.loc"));
        String pdf = Files.createFile(dir.resolve("v2345-01.pdf")).toString();
        HelpActionListener h = listener();
        send(h, pdf);
        // the reader dialog opens modal; the user closes it without giving a reader
        Thread closer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows())
                    if (w instanceof FilePathGetter && w.isShowing())
                        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        // Daemon, so the thread cannot keep the JVM alive if the test ends while it still runs.
        closer.setDaemon(true);
        closer.start();
        send(h, "Online Manuals");
        closer.interrupt();
        assertEquals(List.of("Getting Online Manuals", "Cannot Start Help - reader application not found"), heard);
    }

    @Test
    void cancelIsReported() {
        // cancel produces a single event and nothing else.
        send(listener(), "cancel");
        assertEquals(List.of("Help Action Cancelled"), heard);
    }
}
