/*
 * Regenerates the ORMLite config in place and compares it line by line with the copy committed to
 * the repository. The path is relative, so the test must run with the module directory as the
 * working directory.
 */
package com.lanvovel.cache.ormlite;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * DatabaseConfigUtil.main writes the ORMLite table config of the four models to the raw
 * resource, which equals the committed file but for its "generated on" line. The file is put back
 * as it was.
 */
public class DatabaseConfigUtilTest {

    @Test
    public void writesTheCommittedConfig() throws Exception {
        Path config = Paths.get("src/main/res/raw/ormlite_config.txt");
        byte[] committed = Files.readAllBytes(config);
        String written;
        try {
            // Deleted first, so a main that writes nothing fails the read below instead of passing
            // on the old file.
            Files.delete(config);
            DatabaseConfigUtil.main(new String[0]);
            written = new String(Files.readAllBytes(config), "UTF-8");
        } finally {
            // Runs even when main throws, so the committed file is always put back.
            Files.write(config, committed);
        }
        String[] expected = new String(committed, "UTF-8").split("\n");
        String[] lines = written.split("\n");
        // Checking the line count first keeps expected[i] in bounds inside the loop.
        assertEquals(expected.length, lines.length);
        for (int i = 0; i < lines.length; i++) {
            // Only this line's text may differ, since it changes with each run.
            if (expected[i].startsWith("# generated on "))
                assertTrue(lines[i].startsWith("# generated on "));
            else
                assertEquals(expected[i], lines[i]);
        }
    }
}
