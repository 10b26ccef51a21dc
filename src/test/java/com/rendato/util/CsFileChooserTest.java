/*
 * Checks CsFileChooser's PDF filter, its switching between help and reader types, and the static
 * findHelpFile lookup in a folder. The filter is found by its "*.pdf" description, so a null from
 * pdfFilter means the chooser offers no such filter.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsFileChooserTest {
    @TempDir Path dir;

    private static FileFilter pdfFilter(CsFileChooser c) {
        return Arrays.stream(c.getChoosableFileFilters())
            .filter(f -> "*.pdf".equals(f.getDescription())).findFirst().orElse(null);
    }

    @Test
    void pdfFilterAcceptsReadablePdfsAndDirectories() throws Exception {
        FileFilter f = pdfFilter(new CsFileChooser("", CsFileChooser.HELP_FILE));
        // Directories pass and the extension check ignores case, but a .pdf path that does not
        // exist is rejected.
        assertTrue(f.accept(dir.toFile()));
        assertTrue(f.accept(Files.createFile(dir.resolve("m.pdf")).toFile()));
        assertTrue(f.accept(Files.createFile(dir.resolve("M.PDF")).toFile()));
        assertFalse(f.accept(Files.createFile(dir.resolve("m.txt")).toFile()));
        assertFalse(f.accept(dir.resolve("absent.pdf").toFile()));
    }

    @Test
    void setTypeSwitchesTitleAndFilter() {
        CsFileChooser c = new CsFileChooser("", CsFileChooser.READER_FILE);
        assertEquals("Choose Reader File", c.getDialogTitle());
        // The reader type offers no PDF filter; setType changes the title and adds or removes the
        // filter to match.
        assertNull(pdfFilter(c));
        c.setType(CsFileChooser.HELP_FILE);
        assertEquals("Choose Help File", c.getDialogTitle());
        assertNotNull(pdfFilter(c));
        c.setType(CsFileChooser.READER_FILE);
        assertEquals("Choose Reader File", c.getDialogTitle());
        assertNull(pdfFilter(c));
    }

    @Test
    void helpTypeRestoresPdfFilterOnceAfterReaderType() {
        CsFileChooser c = new CsFileChooser("", CsFileChooser.HELP_FILE);
        c.setType(CsFileChooser.READER_FILE);
        c.setType(CsFileChooser.HELP_FILE);
        // Switching back to help after reader leaves exactly one PDF filter, not a second copy.
        assertEquals(1, Arrays.stream(c.getChoosableFileFilters())
            .filter(f -> "*.pdf".equals(f.getDescription())).count());
    }

    @Test
    void findHelpFileMatchesEntryNameNotFolderPath() throws Exception {
        // The folder name contains the id too, so this shows the match is made on the entry name
        // 5012.pdf, not on the folder's path.
        File folder = Files.createDirectory(dir.resolve("part5012")).toFile();
        Files.createFile(folder.toPath().resolve("readme.txt"));
        File help = Files.createFile(folder.toPath().resolve("5012.pdf")).toFile();
        assertEquals(help, CsFileChooser.findHelpFile(folder, "5012"));
    }

    @Test
    void findHelpFileByName() throws Exception {
        Files.createFile(dir.resolve("other.pdf"));
        File help = Files.createFile(dir.resolve("v2345-01.pdf")).toFile();
        // A file whose name starts with the id is found among other PDFs; no match, or a plain
        // file passed in place of a folder, gives null.
        assertEquals(help, CsFileChooser.findHelpFile(dir.toFile(), "v2345"));
        assertNull(CsFileChooser.findHelpFile(dir.toFile(), "v9999"));
        assertNull(CsFileChooser.findHelpFile(help, "v2345")); // not a folder
    }
}
