/*
 * Runs UnzipTask.doInBackground directly on the test thread against zips written into the app's
 * files folder, checking the returned count, where files land and whether the zip is removed.
 */
package com.syvevia.pads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnzipTaskTest {

    /**
     * Every test writes kit.zip and its output here, so the zip name is reused.
     */
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    /**
     * Writes kit.zip with one entry per name, each holding its own name.
     */
    private File zipOf(String... names) throws Exception {
        File zip = new File(dir, "kit.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        return zip;
    }

    @Test
    public void entriesThatWouldLeaveTheFolderAreSkipped() throws Exception {
        // Two entries climb out of the target folder with "..", so only Kit/info.txt is written
        // and the count is 1; after success the zip is gone.
        File zip = zipOf("../evil.txt", "../out2/evil.txt", "Kit/info.txt");

        assertEquals(Integer.valueOf(1), new UnzipTask().doInBackground(zip.getPath(), dir + "/out"));
        assertTrue(new File(dir, "out/Kit/info.txt").exists());
        assertFalse(new File(dir, "evil.txt").exists());
        assertFalse(new File(dir, "out2/evil.txt").exists());
        assertFalse(zip.exists());
    }

    @Test
    public void aMissingZipFails() {
        // A zip that does not exist gives null rather than a count.
        assertNull(new UnzipTask().doInBackground(dir + "/missing.zip", dir.getPath()));
    }

    @Test
    public void aFileThatCannotBeWrittenFailsAndKeepsTheZip() throws Exception {
        File zip = zipOf("Kit/pad1.ogg", "Kit/pad2.ogg");
        // A folder already sitting at pad2.ogg's path makes that file impossible to write, so
        // extraction returns null and leaves the zip in place.
        assertTrue(new File(dir, "out/Kit/pad2.ogg").mkdirs());

        assertNull(new UnzipTask().doInBackground(zip.getPath(), dir + "/out"));
        assertTrue(zip.exists());
    }
}
