/*
 * Saves the player's current position for one label into a JSON list in personal config, keeping
 * the newest entries. startRecording replaces any running task with a repeating one. Each run
 * loads the stored list, overwrites the label's entry with the current position and time, and
 * writes the list back. cancelHistoryTask stops the task. It, startRecording and
 * loadHistoryRecords all synchronize on the recorder.
 */
package com.baidu.netdisk.mediacore.history

import com.baidu.netdisk.config.PersonalConfig
import com.baidu.netdisk.mediacore.ApaasMediaPlayer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Timer
import java.util.TimerTask

internal class HistoryRecorder(private val player: ApaasMediaPlayer) {
    private var historyTask: TimerTask? = null
    private val timer = Timer()

    @Synchronized
    fun cancelHistoryTask() {
        historyTask?.cancel()
        historyTask = null
        // purge drops cancelled tasks from the timer queue, so replaced tasks do not pile up.
        timer.purge()
    }

    @Synchronized
    fun startRecording(label: String) {
        cancelHistoryTask()
        historyTask = object : TimerTask() {
            override fun run() {
                val originRecords = loadHistoryRecords()
                // The map is keyed by label, so at most one record per label survives; when the
                // stored list holds a duplicate label, the later one wins.
                val recordsMap = originRecords.associateBy(HistoryRecord::label)
                val historyRecordMap = HashMap(recordsMap)
                val currentInfo = HistoryRecord(label, player.getCurrentPosition(), System.currentTimeMillis())
                historyRecordMap[label] = currentInfo
                val tempRecords = historyRecordMap.values.toList()
                PersonalConfig.getInstance().putString("key_history_record", Gson().toJson(tempRecords))
            }
        }
        // 每10s timer调度
        timer.schedule(historyTask, 10L, 10000L)
    }

    @Synchronized
    fun loadHistoryRecords(): List<HistoryRecord> {
        val listType = object : TypeToken<List<HistoryRecord>>() {}.type
        val json = PersonalConfig.getInstance().getString("key_history_record", "")
        // A parse failure or a null result falls back to an empty list.
        val historyRecords = runCatching {
            Gson().fromJson<List<HistoryRecord>>(json, listType)
        }.getOrNull() ?: arrayListOf<HistoryRecord>()

        // Trimming to the 30 newest happens only on load, so a save that adds a new label can
        // store 31 records until the next load.
        return if (historyRecords.size > 30) { // 限制30条播放记录
            historyRecords.sortedWith(RecordTimeComparator()).take(30)
        } else {
            historyRecords
        }
    }

    // Orders records by timestamp, newest first
    private class RecordTimeComparator : Comparator<HistoryRecord> {
        override fun compare(first: HistoryRecord, second: HistoryRecord): Int {
            return compareValues(second.timestamp, first.timestamp)
        }
    }
}
