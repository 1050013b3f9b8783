/*
 * Tests FileUtils: line-range reads, line counting, storing objects in a file, path separators and
 * zip compression. Every file lives in a TemporaryFolder, so the tests leave nothing behind. The
 * helper write creates files, and entries lists zip contents in sorted order so that the
 * assertions do not depend on the order entries were written.
 */
package org.galnelia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(File file, String text) throws Exception
    {
        // Creates missing parent folders, because the zip tests write into nested folders that do
        // not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    private List<String> entries(String zip) throws Exception
    {
        List<String> names = new ArrayList<String>();
        try (ZipFile file = new ZipFile(zip))
        {
            for (ZipEntry entry : Collections.list(file.entries()))
            {
                names.add(entry.getName());
            }
        }
        // A zip can store entries in any order, and sorting makes the string comparison stable.
        Collections.sort(names);
        return names;
    }

    @Test
    public void readFileGivesTheLinesInRange() throws Exception
    {
        File file = write(folder.newFile("lines.txt"), "one\ntwo\nthree");
        // Lines are numbered from 1, both ends are inclusive, and every returned line ends with
        // \r\n even though the file uses \n and its last line has no terminator.
        assertEquals("two\r\nthree\r\n", FileUtils.readFile(file.getPath(), 2, 3));
        assertEquals("one\r\n", FileUtils.readFile(file, 1, 1));
        // A last argument of 3 gives the same results as the three-argument form.
        assertEquals("one\r\ntwo\r\n", FileUtils.readFile(file.getPath(), 1, 2, 3));
        assertEquals("two\r\n", FileUtils.readFile(file, 2, 2, 3));
    }

    @Test
    public void readFileGivesEmptyTextForABadRangeOrAMissingFile() throws Exception
    {
        File file = write(folder.newFile("lines.txt"), "one\ntwo\nthree");
        // Start 0 is below the first line, and end 4 runs past a three-line file. Both give empty
        // text rather than a partial or clamped result.
        assertEquals("", FileUtils.readFile(file, 0, 1));
        assertEquals("", FileUtils.readFile(file, 2, 4));
        assertEquals("", FileUtils.readFile(file, 1, 1, 0));
        // A missing file also gives empty text instead of throwing.
        assertEquals("", FileUtils.readFile(new File(folder.getRoot(), "missing.txt"), 1, 1));
        assertEquals("", FileUtils.readFile(new File(folder.getRoot(), "missing.txt"), 1, 1, 1));
    }

    @Test
    public void getTotalLinesCountsAnUnterminatedLastLine() throws Exception
    {
        // A last line without a newline still counts, and a missing file gives -1.
        assertEquals(3, FileUtils.getTotalLines(write(folder.newFile("lines.txt"), "one\ntwo\nthree")));
        assertEquals(-1, FileUtils.getTotalLines(new File(folder.getRoot(), "missing.txt")));
    }

    @Test
    public void objectsAreStoredAndTheNthReadBack()
    {
        String file = new File(folder.getRoot(), "objs.bin").getPath();
        FileUtils.writeObjToFile(file, new Object[] { "first", 2, "third" });
        // Objects are numbered from 1, so index 2 returns the boxed Integer 2. A missing file
        // gives null.
        assertEquals(2, FileUtils.getObjFromFile(file, 2));
        assertNull(FileUtils.getObjFromFile(new File(folder.getRoot(), "missing.bin").getPath(), 1));
    }

    @Test
    public void getFileFormatStringTurnsBackslashesToSlashes()
    {
        assertEquals("C:/a/b", FileUtils.getFileFormatString("C:\\a\\b"));
    }

    @Test
    public void compressZipOfAFolderKeepsItsNameAndStandsBesideIt() throws Exception
    {
        // The dot in the parent folder's name checks that the zip name is built from the last path
        // part alone.
        File logs = new File(folder.getRoot(), "app-1.2/logs");
        write(new File(logs, "a.txt"), "a");
        write(new File(logs, "sub/b.txt"), "b");
        String zip = FileUtils.compressZip(logs.getPath());
        assertEquals(new File(folder.getRoot(), "app-1.2/logs.zip").getPath(), zip);
        // Entry names start with the folder's own name and include files in subfolders.
        assertEquals("[logs/a.txt, logs/sub/b.txt]", entries(zip).toString());
    }

    @Test
    public void compressZipOfAFileReplacesOrRefusesAnExistingZip() throws Exception
    {
        File log = write(new File(folder.getRoot(), "log.txt"), "log");
        // For a file, its extension is replaced by .zip in the same folder.
        String zip = FileUtils.compressZip(log.getPath(), false);
        assertEquals(new File(folder.getRoot(), "log.zip").getPath(), zip);
        try
        {
            // With false, an existing zip makes the call throw instead of being overwritten.
            FileUtils.compressZip(log.getPath(), false);
            fail("an existing zip must not be replaced");
        }
        catch (RuntimeException expected)
        {
        }
        try
        {
            // A target inside a folder that does not exist must throw, even with replace allowed.
            FileUtils.compressZip(log.getPath(), new File(folder.getRoot(), "missing/log.zip").getPath(), true);
            fail("a zip that cannot be written must not pass for done");
        }
        catch (RuntimeException expected)
        {
        }
        File other = write(new File(folder.getRoot(), "other.txt"), "other");
        FileUtils.compressZip(other.getPath(), zip, true);
        // With true, the old zip is replaced entirely, so only the new file's entry remains.
        assertEquals("[other.txt]", entries(zip).toString());
    }
}
