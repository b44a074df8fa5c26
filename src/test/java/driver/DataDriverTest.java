/*
 * Runs the full job through DataDriver.main with an empty argument array, then reads
 * output/part-r-00000 and checks it against five expected tab-separated rows.
 */
package driver;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/**
 * Runs the whole job on the shipped data/ from the project root
 */
public class DataDriverTest {
    @Test
    public void writesJoinedAndPassedRowsForTheSampleDay() throws Exception {
        DataDriver.main(new String[0]);
        // The lists are compared for equality, so the row order in the output file is checked as
        // well as its contents.
        assertEquals(Arrays.asList(
                "20190102093000000\tnull\t300\t10.00\t1\t101\t2\t2",
                "20190102130000000\tnull\t500\t10.50\t1\t201\t1\t2",
                "20190102093500000\t2\t200\t10.20\t2\t102\tnull\t2",
                "20190102094000000\tnull\t200\t2\tnull\t102\tnull\t1",
                "20190102131000000\tnull\t100\t1\tnull\t201\tnull\t1"),
                Files.readAllLines(Paths.get("output/part-r-00000")));
    }
}
