/*
 * Drives the am and pm trade mappers through a mocked Context, recording each write as key|value.
 * The helper places the security code at field 8, the buy and sell order IDs at 10 and 11, the
 * price at 12, the size at 13, the type at 14 and the time at 15. Type 4 lines come out keyed by
 * time with whichever order ID is non-zero; other types come out twice, once under each order ID,
 * with the price and 2; lines for another security or outside the session come out not at all.
 */
package mapper;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules of the am and pm trade table mappers
 */
public class TradeSelectMappersTest {
    private final List<String> rows = new ArrayList<>();
    private final Mapper.Context context = mock(Mapper.Context.class);

    @Before
    public void recordWrites() throws Exception {
        // the mappers reuse their Text objects, so each write is copied as it is made
        doAnswer(call -> rows.add(call.getArgument(0) + "|" + call.getArgument(1))).when(context).write(any(), any());
    }

    private static Text trade(String code, String buyId, String sellId, String type, String time) {
        // Price 10.00 and size 100 are fixed, so only code, IDs, type and time vary between tests.
        return new Text("0 1 2 3 4 5 6 7 " + code + " 9 " + buyId + " " + sellId + " 10.00 100 " + type + " " + time);
    }

    @Test
    public void type4IsKeyedByTimeWithTheNonZeroOrderId() throws Exception {
        // the sample data holds the other side of each mapper
        new TradeSelectAMMapper().map(null, trade("000001", "101", "0", "4", "20190102093000000"), context);
        // Buy ID is 0 here, so sell ID 202 is written, and the third field reads 2 where the
        // buy-side row above has 1.
        new TradeSelectPMMapper().map(null, trade("000001", "0", "202", "4", "20190102145659999"), context);
        // Each value is null, size 100, side, null, order ID, null and 1.
        assertEquals(Arrays.asList(
                "20190102093000000|null\t100\t1\tnull\t101\tnull\t1",
                "20190102145659999|null\t100\t2\tnull\t202\tnull\t1"), rows);
    }

    @Test
    public void otherTypesGoOutUnderBothOrderIdsWithThePrice() throws Exception {
        new TradeSelectAMMapper().map(null, trade("000001", "101", "901", "F", "20190102093000000"), context);
        new TradeSelectPMMapper().map(null, trade("000001", "201", "904", "F", "20190102145659999"), context);
        // Within each pair the buy ID comes before the sell ID, and the value is the price
        // followed by 2.
        assertEquals(Arrays.asList("101|10.00\t2", "901|10.00\t2", "201|10.00\t2", "904|10.00\t2"), rows);
    }

    @Test
    public void dropsOtherSecuritiesAndTimesOutsideTheSession() throws Exception {
        new TradeSelectAMMapper().map(null, trade("000002", "101", "901", "F", "20190102093000000"), context);
        new TradeSelectPMMapper().map(null, trade("000002", "201", "904", "F", "20190102130000000"), context);
        // Time 20190102145700000 is the first value past the pm session, while 20190102145659999
        // passes in the tests above.
        new TradeSelectPMMapper().map(null, trade("000001", "201", "904", "F", "20190102145700000"), context);
        assertEquals(Collections.emptyList(), rows);
    }
}
