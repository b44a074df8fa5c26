package mapper;

import java.io.IOException;

import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

/** This is the class for am trade table mapper
*      *
*      */
public class TradeSelectAMMapper
    extends Mapper<LongWritable,Text,Text,Text> {
    // Type 4: key timestamp, value ending with table ID (1)
    // Otherwise: keys are both order IDs, value tokens[12] and table ID (2)

    private Text outputKey = new Text();
    private Text outputValue = new Text();

    /**
     * Every line needs at least 16 whitespace-separated fields, or it throws and fails the task.
     */
    public void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
        String input = value.toString();
        String[] tokens = input.split("\\s+");
        if (tokens[8].equals("000001")) {// 股票代码
            if (tokens[15].compareTo("20190102093000000") >= 0) {// 成交时间
                // Type 4 is keyed by time and passes through the reducer unchanged. When
                // tokens[10] is "0", the fifth field takes tokens[11] with a 2 in the third field;
                // otherwise it takes tokens[10] with a 1.
                if (tokens[14].equals("4")) {
                    if (tokens[10].equals("0")) {
                        outputValue.set("null\t" + tokens[13] + "\t2\tnull\t" + tokens[11] + "\tnull\t1");
                    } else {
                        outputValue.set("null\t" + tokens[13] + "\t1\tnull\t" + tokens[10] + "\tnull\t1");
                    }
                    outputKey.set(tokens[15]); // 成交时间
                    context.write(outputKey, outputValue);
                } else {
                    // The same value goes out under both order IDs so each side's order record
                    // meets it in the reducer. An ID with no order record produces no output.
                    outputKey.set(tokens[10]);
                    outputValue.set(tokens[12] + "\t2");
                    context.write(outputKey, outputValue);
                    outputKey.set(tokens[11]);
                    context.write(outputKey, outputValue);
                }
            }
        }
    }
}
