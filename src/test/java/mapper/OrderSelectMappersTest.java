/*
 * Feeds space-separated order lines into the am and pm order mappers through a mocked Context,
 * recording each write as key|value. The helper places the order ID at field 7, the security code
 * at 8, the time at 12 and the direction at 14. The tests check that direction 1 is keyed by order
 * ID and other directions by time, that other securities and times outside the session give no
 * output, and that a short line throws.
 */
package mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules of the am and pm order table mappers
 */
public class OrderSelectMappersTest {
    private final List<String> rows = new ArrayList<>();
    private final Mapper.Context context = mock(Mapper.Context.class);

    @Before
    public void recordWrites() throws Exception {
        // the mappers reuse their Text objects, so each write is copied as it is made
        doAnswer(call -> rows.add(call.getArgument(0) + "|" + call.getArgument(1))).when(context).write(any(), any());
    }

    private static Text order(String id, String code, String time, String direction) {
        // The fixed fields put X10 at index 10, size 300 at 11 and price 10.00 at 13, which is how
        // those values turn up in the expected rows.
        return new Text("0 1 2 3 4 5 6 " + id + " " + code + " 9 X10 300 " + time + " 10.00 " + direction);
    }

    @Test
    public void direction1IsKeyedByOrderIdWithTimePriceAndSize() throws Exception {
        new OrderSelectAMMapper().map(null, order("101", "000001", "20190102093000000", "1"), context);
        // Direction 1 gives key 101 and a value of time, price, size and direction, in that order.
        assertEquals(Collections.singletonList("101|20190102093000000\t10.00\t300\t1"), rows);
    }

    @Test
    public void otherDirectionsAreKeyedByTime() throws Exception {
        new OrderSelectPMMapper().map(null, order("202", "000001", "20190102145659999", "2"), context);
        // The value holds X10, size, price, direction, order ID 202, the literal null and 2.
        assertEquals(Collections.singletonList("20190102145659999|X10\t300\t10.00\t2\t202\tnull\t2"), rows);
    }

    @Test
    public void dropsOtherSecuritiesAndTimesOutsideTheSession() throws Exception {
        // Security code 000002 is dropped by both mappers.
        new OrderSelectAMMapper().map(null, order("103", "000002", "20190102093000000", "1"), context);
        new OrderSelectPMMapper().map(null, order("203", "000002", "20190102130000000", "1"), context);
        // Time 20190102145659999 passes in the previous test while 20190102145700000 here is
        // dropped, so the pm session ends between the two.
        new OrderSelectPMMapper().map(null, order("204", "000001", "20190102145700000", "1"), context);
        assertEquals(Collections.emptyList(), rows);
    }

    @Test
    public void aLineWithTooFewFieldsFailsTheTask() {
        // Nine fields only, so reading a field past index 8 throws instead of the line being
        // skipped.
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new OrderSelectAMMapper().map(null, new Text("0 1 2 3 4 5 6 101 000001"), context));
    }
}
