package reducer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;

/**
 * Passes timestamp-keyed records through and merges records keyed by order ID
 */
public class sortReducer
        extends Reducer<Text, Text, Text, Text> {

    /**
     * The table ID is the last field of each value. The set and counters are created fresh for
     * each key.
     */
    public void reduce(Text key, Iterable<Text> values, Context context) throws IOException, InterruptedException{
        Set<String> prices = new HashSet<String>();
        String ordertime = null;
        int size = 0;
        String orderprice = null;
        Text outkey = new Text();
        Text outvalue = new Text();
        // 17-character keys are timestamps and are written unchanged
        if(key.toString().length()==17) {
            for (Text value : values) {
                context.write(key, value);
            }
        }
        else {
            // Key is an order ID: collect distinct table-2 values and sum sizes of table-1 records
            for (Text value : values) {
                // Runs of tabs collapse into one separator, so an empty field would shift the
                // positions after it.
                String[] parts = value.toString().split("\t+");
                String tableId = parts[parts.length - 1];
                if (tableId.equals("2")) {
                    prices.add(parts[0]);
                } else {
                    ordertime = parts[0];
                    orderprice = parts[1];
                    // The third field must parse as an int, or the task fails. Several table-1
                    // records under one ID add up their sizes, while the first two fields keep
                    // whichever record came last.
                    size += Integer.parseInt(parts[2]);
                }
            }
            // An ID that received only table-2 values produces no output.
            if (ordertime!= null) {
                outkey.set(ordertime);
                outvalue.set("null" + "\t" + size + "\t" + orderprice + "\t1" + "\t" + key + "\t" + prices.size() + "\t2" );
                context.write(outkey, outvalue);
            }
        }
    }
}
