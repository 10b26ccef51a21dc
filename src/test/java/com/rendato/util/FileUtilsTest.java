/*
 * Checks FileUtils line counting, file and list sizes, copying with and without append, and
 * filtering files by modification time, all on files in a temporary folder.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @TempDir
    Path dir;

    private File write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toFile();
    }

    @Test
    void countsSizesAndCopies() throws Throwable {
        File a = write("a.txt", "one\ntwo\n");
        File b = write("b.txt", "old");
        assertEquals(2, FileUtils.getLineCount(a));
        // Size is the byte count: three letters, a break, three letters and a break make 8.
        assertEquals(8, FileUtils.getSizeOfFile(a));
        FileUtils.copyToFile(a, b, false);
        assertEquals("one\ntwo\n", Files.readString(b.toPath()));
        // With append true the source is added after the existing text rather than replacing it.
        FileUtils.copyToFile(a, b, true);
        assertEquals("one\ntwo\none\ntwo\n", Files.readString(b.toPath()));
        // Bytes that are not valid text, such as 0xff, are expected to copy unchanged.
        byte[] binary = {(byte) 0xff, 0, (byte) 0x80, (byte) 0xe9};
        File c = Files.write(dir.resolve("c.bin"), binary).toFile();
        FileUtils.copyToFile(c, b, false);
        assertArrayEquals(binary, Files.readAllBytes(b.toPath()));
    }

    @Test
    void lineCountWithoutTrailingNewlineAndEmpty() throws Throwable {
        // The count is two lines even without a final line break, and an empty file counts zero.
        assertEquals(2, FileUtils.getLineCount(write("a.txt", "one\ntwo")));
        assertEquals(0, FileUtils.getLineCount(write("e.txt", "")));
    }

    @Test
    void filesOlderThanDate() throws Exception {
        File oldF = write("old.txt", "x");
        File newF = write("new.txt", "x");
        oldF.setLastModified(1_000_000_000_000L);
        newF.setLastModified(2_000_000_000_000L);
        // Only files modified strictly before the date are returned; a file stamped exactly at the
        // date is left out, as the next line shows.
        assertEquals(List.of(oldF), FileUtils.getFilesOlderThanDate(List.of(oldF, newF), new Date(1_500_000_000_000L)));
        assertEquals(List.of(), FileUtils.getFilesOlderThanDate(List.of(oldF), new Date(1_000_000_000_000L)));
    }

    @Test
    void directoryHasSizeZeroInListTotal() throws Throwable {
        assertEquals(0, FileUtils.getSizeOfFile(dir.toFile()));
        // A directory adds nothing to the total, so 2 + 0 + 3 = 5.
        assertEquals(5, FileUtils.getSizeOfFileList(List.of(write("a", "ab"), dir.toFile(), write("b", "cde"))));
    }
}
