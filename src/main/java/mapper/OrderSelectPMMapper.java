package mapper;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

/** This is the class for pm order table mapper
 *      *
 *      */
public class OrderSelectPMMapper
        extends Mapper<LongWritable,Text,Text,Text> {
    // Direction 1: key order ID, value time, price, size, table ID (1)
    // Otherwise: key timestamp, value ending with table ID (2)

    private Text outputKey = new Text();
    private Text outputValue = new Text();

    /**
     * Every line needs at least 15 whitespace-separated fields, or it throws and fails the task.
     * Both Text fields are reused, which works because write serializes their contents at once.
     */
    public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
        String input = value.toString();
        String[] tokens = input.split("\\s+");
        //取出000001的pm_hq_order_spot.txt
        if (tokens[8].equals("000001")) {//证券代码
            // String comparison orders correctly only while both sides are 17-digit strings. Keeps
            // records strictly before the cutoff.
            if (tokens[12].compareTo("20190102145700000") < 0) { // 委托时间
                // Direction 1 is keyed by order ID so the reducer can join it with trades. Other
                // directions are keyed by time and pass through the reducer unchanged.
                if ("1".equals(tokens[14])) { //委托方向 1为买
                    outputValue.set(tokens[12] + "\t" + tokens[13] + "\t" + tokens[11] + "\t1"); //委托时间 委托价格 委托数量 表标记
                    outputKey.set(tokens[7]); //委托订单号
                    context.write(outputKey, outputValue);
                } else {
                    outputValue.set(tokens[10] + "\t" + tokens[11] + "\t" + tokens[13] + "\t" + tokens[14] + "\t" + tokens[7] + "\tnull\t2");
                    outputKey.set(tokens[12]);
                    context.write(outputKey, outputValue);
                }
            }
        }
    }
}
