/*
 * Runs one MapReduce job over four whitespace-delimited text files, two order files and two trade
 * files, each routed to its own mapper. All mapper output goes to a single reducer, which writes
 * tab-separated Text pairs under "output". The output directory is first deleted recursively, so a
 * rerun replaces earlier results instead of failing because the directory already exists.
 */
package driver;

import mapper.OrderSelectAMMapper;
import mapper.OrderSelectPMMapper;
import mapper.TradeSelectAMMapper;
import mapper.TradeSelectPMMapper;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Job;
import org.apache.hadoop.mapreduce.lib.input.MultipleInputs;
import org.apache.hadoop.mapreduce.lib.input.TextInputFormat;
import org.apache.hadoop.mapreduce.lib.output.FileOutputFormat;

import reducer.sortReducer;

/**
 *
 * This is the driver class
 */
public class DataDriver {
    public static void main(String[] args) throws Exception {
        //设定输入路径和输出路径
        Path inputPathOrderAM = new Path("data/order/am_hq_order_spot.txt");
        Path inputPathOrderPM = new Path("data/order/pm_hq_order_spot.txt");
        Path inputPathTradeAM = new Path("data/trade/am_hq_trade_spot.txt");
        Path inputPathTradePM = new Path("data/trade/pm_hq_trade_spot.txt");
        Path output = new Path("output");
        Configuration conf1 = new Configuration();
        FileSystem fs = FileSystem.get(conf1);
        //自动删除现有输出文件
        fs.delete(output, true);
        Job OrderSelectJob = Job.getInstance(conf1);
        // With one reduce task, every key lands in one sorted output file; more tasks would split
        // the results across several partition files.
        OrderSelectJob.setNumReduceTasks(1);
        OrderSelectJob.setJarByClass(DataDriver.class);
        //不需要自建map，由不同表路由至不同map处理
        //设定reduce
        OrderSelectJob.setReducerClass(sortReducer.class);
        //设定输出类型
        OrderSelectJob.setOutputKeyClass(Text.class);
        // No separate map output types are set, so these Text types also apply to what the mappers
        // emit.
        OrderSelectJob.setOutputValueClass(Text.class);
        //设定输入文件需要处理的文件类型，并与mapper关联
        MultipleInputs.addInputPath(OrderSelectJob, inputPathOrderAM, TextInputFormat.class,OrderSelectAMMapper.class);
        // Each path registers its own mapper, so no job-wide mapper class is needed.
        MultipleInputs.addInputPath(OrderSelectJob, inputPathOrderPM, TextInputFormat.class,OrderSelectPMMapper.class);
        MultipleInputs.addInputPath(OrderSelectJob, inputPathTradeAM, TextInputFormat.class,TradeSelectAMMapper.class);
        MultipleInputs.addInputPath(OrderSelectJob, inputPathTradePM, TextInputFormat.class,TradeSelectPMMapper.class);
        //设定输出路径
        FileOutputFormat.setOutputPath(OrderSelectJob, output);
        // Passing true blocks until the job ends and prints its progress; the result only chooses
        // the message below, and the process exit status is not set from it.
        boolean orderSelectSuccess = OrderSelectJob.waitForCompletion(true);
        if (orderSelectSuccess) {
            System.out.println("Job completed successfully");
        } else {
            System.out.println("Job failed");
        }
    }
}
