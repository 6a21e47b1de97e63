/*
 * Runs the system ping command against a host on a background task and reports the result as one
 * '#'-separated key=value string, tagged with the start time, the host and the current network
 * type. pingHostName starts a PingTask. Its doInBackground calls ping, then parsePingResult, which
 * falls back to parseFailedPing on failure, then getNetWorkType, and onPostExecute hands the
 * string to the listener on the main thread. A static counter shared by every instance counts
 * running tasks, and a request is dropped silently while that counter is above four.
 */
package com.baidu.vast.networkping;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.baidu.vast.utils.ParallelAsyncTask;
import com.baidu.vast.utils.VastLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkPing implements INetworkPing {
    private static final String TAG = "NetworkPing";
    /**
     * Matches a dotted IPv4 address in which each octet is 0 to 255.
     */
    private static final String IP_ADDRESS_REGEX = "((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))";
    /**
     * Matches the four slash-separated rtt figures, each with exactly three decimals, as in
     * 137.158/1110.323/3997.611/1410.298.
     */
    private static final String RTT_REGEX = "[0-9]{1,}[.][0-9]{3}/[0-9]{1,}[.][0-9]{3}/[0-9]{1,}[.][0-9]{3}/[0-9]{1,}[.][0-9]{3}";
    private static final String RTT_NUMBER_REGEX = "[0-9]{1,}[.][0-9]{3}";
    private static final String PACKAGES_TRANSMITTED_REGEX = "[0-9]{1,} packets transmitted";
    /**
     * Matches an integer or decimal number and is used to pull the figure out of each matched
     * phrase.
     */
    private static final String NUMBER_REGEX = "([0-9]{1,}|[0-9]{1,}[.][0-9]{1,})";
    private static final String RECEIVED_REGEX = "[0-9]{1,} received";
    private static final String PACKAGE_LOSS_REGEX = "([0-9]{1,}|[0-9]{1,}[.][0-9]{1,})% packet loss";
    private static final String TIME_REGEX = "time [0-9]{1,}ms";

    private Context mContext;
    /**
     * The counter is static, so the limit covers tasks from every NetworkPing instance. It rises
     * when a task starts running and falls when its result is delivered.
     */
    private static final AtomicInteger mTaskCount = new AtomicInteger();

    public NetworkPing(Context context) {
        mContext = context;
    }

    @Override
    public void pingHostName(int packagenum ,int overtime, String hostname, IPingResultListener listener) {
        // A null or empty host returns without ever calling the listener.
        if (TextUtils.isEmpty(hostname)) {
            return;
        }

        // can not ping more than 5 host name
        int maxCount = 4;
        // The count is only read here, and it rises only once a task actually runs, so calls made
        // before earlier tasks start all see the lower value. A request refused here never reaches
        // the listener.
        if (mTaskCount.get() <= maxCount) {
            try {
                // When the pool's queue is full, the request ends with only a log line and the
                // listener is never called.
                new PingTask(packagenum ,overtime, hostname, listener).execute();
            } catch (RejectedExecutionException e) {
                VastLog.e(TAG, "ping task throw RejectedExecutionException");
            }
        }
    }

    /**
     * Returns the full output with CRLF line endings on exit code 0, the marker "faild" on any
     * non-zero exit, and "" if starting or waiting throws.
     */
    private String ping(int packagenum ,int overtime, String hostname) {
        Process process = null;
        try {
            // pass each argument separately so the host name cannot add further arguments
            String[] commandLine = new String[] {
                    "ping",
                    "-c",
                    String.valueOf(packagenum),
                    "-w",
                    String.valueOf(overtime),
                    hostname
            };
            process = Runtime.getRuntime().exec(commandLine);
            // Blocks until ping exits; -c stops it after packagenum replies and -w after overtime
            // seconds, whichever comes first.
            int exitValue = process.waitFor();

            StringBuffer result = new StringBuffer();
            InputStream inputStream = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line + "\r\n");
            }
            String pingResult;
            // On a non-zero exit, such as exit 1 when no reply arrives, the output is discarded in
            // favour of the marker that parsePingResult tests for.
            if (exitValue == 0) {
                pingResult = result.toString();
            } else {
                pingResult = "faild";
            }
            return pingResult;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // destroy also closes the process's streams
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    /**
     * Builds
     * "ping_result=success#ip=..#min=..#avg=..#max=..#mdev=..#transmitted=..#received=..#loss=..%#used_time=.."
     * from the first match of each pattern. On success, a key is left out when its pattern does
     * not match. The failure form always lists every key.
     */
    private String parsePingResult(String pingOutput) {
        StringBuffer buffer = new StringBuffer();
        if ("faild".equals(pingOutput) || TextUtils.isEmpty(pingOutput)) {
            buffer.append(parseFailedPing());
        } else {
            buffer.append("ping_result=success#");

            // 匹配IP地址
            Pattern p = Pattern.compile(IP_ADDRESS_REGEX);
            Matcher m = p.matcher(pingOutput);
            // The loop stops at the first non-empty match, which is the first address in the
            // output, normally the one in ping's header line.
            while (m.find()) {
                String matcherIp = m.group();
                if (!TextUtils.isEmpty(matcherIp)) {
                    buffer.append("ip=" + matcherIp + "#");
                    break;
                }
            }

            // 匹配实时传输毫秒 rtt min/avg/max/mdev = 137.158/1110.323/3997.611/1410.298 ms, pipe 12
            p = Pattern.compile(RTT_REGEX);
            m = p.matcher(pingOutput);
            while (m.find()) {
                String matcherRtt = m.group();
                if (!TextUtils.isEmpty(matcherRtt)) {
                    Pattern rttPattern = Pattern.compile(RTT_NUMBER_REGEX);
                    Matcher rttMatcher = rttPattern.matcher(matcherRtt);
                    // i counts the numbers in order, so the example line gives
                    // min=137.158#avg=1110.323#max=3997.611#mdev=1410.298#.
                    int i = 0;
                    while (rttMatcher.find()) {
                        if (i == 0 ) {
                            buffer.append("min=" + rttMatcher.group() + "#");
                        }
                        if (i ==1) {
                            buffer.append("avg=" + rttMatcher.group() + "#");
                        }
                        if (i == 2) {
                            buffer.append("max=" + rttMatcher.group() + "#");
                        }
                        if (i == 3) {
                            buffer.append("mdev=" + rttMatcher.group() + "#");
                        }
                        i++;
                    }
                    break;
                }
            }

            // 匹配传输数量 10 packets transmitted, 10 received, 0% packet loss, time 12913ms
            p = Pattern.compile(PACKAGES_TRANSMITTED_REGEX);
            m = p.matcher(pingOutput);
            while (m.find()) {
                String transmittedStr = m.group();
                if (!TextUtils.isEmpty(transmittedStr)) {
                    // The first number inside the phrase is taken, so "10 packets transmitted"
                    // gives transmitted=10.
                    Pattern transmittedNumber = Pattern.compile(NUMBER_REGEX);
                    Matcher transmittedMatcher = transmittedNumber.matcher(transmittedStr);
                    while (transmittedMatcher.find()) {
                        buffer.append("transmitted=" + transmittedMatcher
                                .group() + "#");
                        break;
                    }
                    break;
                }
            }

            // 匹配接收数据 10 packets transmitted, 10 received, 0% packet loss, time 12913ms
            p = Pattern.compile(RECEIVED_REGEX);
            m = p.matcher(pingOutput);
            while (m.find()) {
                String receivedStr = m.group();
                if (!TextUtils.isEmpty(receivedStr)) {
                    Pattern receivedNumber = Pattern.compile(NUMBER_REGEX);
                    Matcher receivedMatcher = receivedNumber.matcher(receivedStr);
                    while (receivedMatcher.find()) {
                        buffer.append("received=" + receivedMatcher.group() + "#");
                        break;
                    }
                    break;
                }
            }

            // 匹配丢包率 10 packets transmitted, 10 received, 0% packet loss, time 12913ms
            p = Pattern.compile(PACKAGE_LOSS_REGEX);
            m = p.matcher(pingOutput);
            while (m.find()) {
                String packageLossStr = m.group();
                if (!TextUtils.isEmpty(packageLossStr)) {
                    // Adding % keeps the sign in the value, so "0% packet loss" gives loss=0%, and
                    // "2.5% packet loss" backtracks to the decimal form, giving loss=2.5%.
                    Pattern packageLossNumber = Pattern.compile(NUMBER_REGEX + "%");
                    Matcher packageLossMatcher = packageLossNumber.matcher(packageLossStr);
                    while (packageLossMatcher.find()) {
                        buffer.append("loss=" + packageLossMatcher.group() + "#");
                        break;
                    }
                    break;
                }
            }

            // 匹配接接收包用时 10 packets transmitted, 10 received, 0% packet loss, time 12913ms
            p = Pattern.compile(TIME_REGEX);
            m = p.matcher(pingOutput);
            while (m.find()) {
                String packageTimeStr = m.group();
                if (!TextUtils.isEmpty(packageTimeStr)) {
                    Pattern packageTimeNumber = Pattern.compile(NUMBER_REGEX);
                    Matcher packageTimeMatcher = packageTimeNumber.matcher(packageTimeStr);
                    while (packageTimeMatcher.find()) {
                        // used_time gets no trailing # because it is the last field;
                        // doInBackground starts each of its own fields with #.
                        buffer.append("used_time=" + packageTimeMatcher.group());
                        break;
                    }
                    break;
                }
            }
        }
        return buffer.toString();
    }

    /**
     * 获取当前网络类型
     */
    public static String getNetWorkType(Context context) {
        // Returns the lower-cased type name, such as "wifi". For mobile connections it returns the
        // network's extra info instead, usually the APN name. It returns null when the context,
        // the service, the active network or the chosen name is missing.
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (null == networkInfo) {
            return null;
        }
        String networkName = networkInfo.getTypeName();
        if (networkName == null) {
            return null;
        }
        if (networkName.toLowerCase().contains("mobile")) {
            networkName = networkInfo.getExtraInfo();
        }
        if (networkName == null) {
            return null;
        }
        return networkName.toLowerCase();
    }

    /**
     * Fixed failure record with every key present: zeros for numbers and the literal text null for
     * ip and loss, so readers always find the same keys.
     */
    private String parseFailedPing() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("ping_result=" + "failed" + "#");
        buffer.append("ip=" + null + "#");
        buffer.append("min=" + 0 + "#");
        buffer.append("avg=" + 0 + "#");
        buffer.append("max=" + 0 + "#");
        buffer.append("mdev=" + 0 + "#");
        buffer.append("transmitted=" + 0 + "#");
        buffer.append("received=" + 0 + "#");
        buffer.append("loss=" + null + "#");
        buffer.append("used_time=" + 0);
        return buffer.toString();
    }

    /**
     * Carries one request's arguments to the worker thread; as an inner class it reaches the outer
     * context and the parsing methods.
     */
    private class PingTask extends ParallelAsyncTask<Void, Void, String> {
        String mHostName;
        IPingResultListener mListener;
        int mPingNum;
        int mOvertime;
        public PingTask(int packagenum ,int overtime, String hostname, IPingResultListener listener) {
            mHostName = hostname;
            mListener = listener;
            mPingNum=packagenum;
            mOvertime=overtime;

        }

        @Override
        protected String doInBackground(Void... voids) {
            // The counter rises on the worker thread, so tasks still waiting in the pool's queue
            // are not counted toward the limit.
            mTaskCount.incrementAndGet();
            // The time is taken before pinging, so system_time marks the start of the measurement,
            // not its end.
            long systemTime = System.currentTimeMillis();
            String networkType = getNetWorkType(mContext);
            String pingResult = ping(mPingNum, mOvertime, mHostName);
            String result = parsePingResult(pingResult);
            StringBuffer buffer = new StringBuffer(result);
            buffer.append("#system_time=" + systemTime);
            buffer.append("#host_name=" + mHostName);
            if (TextUtils.isEmpty(networkType)) {
               // The network type falls back to the literal "unkonw" when getNetWorkType returns
               // null or empty.
               buffer.append("#network_type=" + "unkonw");
            } else {
                buffer.append("#network_type=" + networkType);
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String pingResult) {
            super.onPostExecute(pingResult);
            // Runs on the main thread, and the slot is freed only here. doInBackground always
            // returns non-empty text, so the listener, if set, is called for each task that
            // completes.
            mTaskCount.decrementAndGet();
            if (mListener != null && !TextUtils.isEmpty(pingResult)) {
                mListener.receivePingResult(mHostName, pingResult);
            }
        }
    }
}
