/*
 * Lazily created singleton whose instance methods pass every argument unchanged to the matching
 * static StatisticsLog.updateCount overload.
 */
package com.baidu.netdisk.statistics;

public class NetdiskStatisticsLogForMutilFields {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile NetdiskStatisticsLogForMutilFields instance = null;

    protected NetdiskStatisticsLogForMutilFields() {
    }

    public static NetdiskStatisticsLogForMutilFields getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, made while
        // holding the lock, stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (NetdiskStatisticsLogForMutilFields.class) {
                if (instance == null) {
                    instance = new NetdiskStatisticsLogForMutilFields();
                }
            }
        }
        return instance;
    }

    public void updateCount(int order, String categoryKey, String... actionKeys) {
        StatisticsLog.updateCount(order, categoryKey, actionKeys);
    }

    public void updateCount(String categoryKey, int count) {
        StatisticsLog.updateCount(categoryKey, count);
    }

    public void updateCount(String categoryKey, boolean hasCategoryValue, String... actionKeys) {
        StatisticsLog.updateCount(categoryKey, hasCategoryValue, actionKeys);
    }

    public void updateCount(String categoryKey, String... actionKeys) {
        StatisticsLog.updateCount(categoryKey, actionKeys);
    }
}
