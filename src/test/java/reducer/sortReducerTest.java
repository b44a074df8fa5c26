/*
 * Calls sortReducer.reduce directly with a mocked Context and values built from strings, recording
 * each write as key|value. A 17-character key passes each value through unchanged. A shorter key
 * is taken as an order ID: trade values (price, 2) and order values (time, price, size, direction)
 * under it are merged into one row, and no row is written when only trade values arrive.
 */
package reducer;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules of sortReducer: timestamp keys pass through, order ID keys are merged
 */
public class sortReducerTest {
    private final List<String> rows = new ArrayList<>();
    private final Reducer.Context context = mock(Reducer.Context.class);

    @Before
    public void recordWrites() throws Exception {
        // Each write is turned into a string at once, so reuse of Text objects by the reducer
        // cannot change what was recorded.
        doAnswer(call -> rows.add(call.getArgument(0) + "|" + call.getArgument(1))).when(context).write(any(), any());
    }

    private void reduce(String key, String... values) throws Exception {
        List<Text> texts = new ArrayList<>();
        for (String value : values) {
            texts.add(new Text(value));
        }
        new sortReducer().reduce(new Text(key), texts, context);
    }

    @Test
    public void seventeenCharacterKeysPassUnchanged() throws Exception {
        // Key length 17 matches the timestamp form, so both values go out in arrival order under
        // the same key.
        reduce("20190102094000000", "null\t200\t2\tnull\t102\tnull\t1", "X10\t300\t10.00\t2\t103\tnull\t2");
        assertEquals(Arrays.asList(
                "20190102094000000|null\t200\t2\tnull\t102\tnull\t1",
                "20190102094000000|X10\t300\t10.00\t2\t103\tnull\t2"), rows);
    }

    @Test
    public void orderIdCountsDistinctPricesAndSumsSizes() throws Exception {
        reduce("101", "10.00\t2", "20190102093000000\t10.00\t300\t1", "10.01\t2", "10.00\t2",
                "20190102093100000\t10.00\t200\t1");
        // Sizes 300 and 200 add to 500, trade prices 10.00, 10.01 and 10.00 give 2 distinct, and
        // the key is the second order value's time 20190102093100000.
        assertEquals(Collections.singletonList("20190102093100000|null\t500\t10.00\t1\t101\t2\t2"), rows);
    }

    @Test
    public void orderIdWithOnlyTradesWritesNothing() throws Exception {
        // Key 901 gets only trade values, with no order value to merge them into.
        reduce("901", "10.00\t2", "10.01\t2");
        assertEquals(Collections.emptyList(), rows);
    }
}
