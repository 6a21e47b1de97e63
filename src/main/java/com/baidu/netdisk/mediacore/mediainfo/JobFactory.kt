/*
 * Groups four creators, each a Function2 that builds a new job from a bundle and a result
 * receiver. Callers can pass a shared INSTANCE wherever a job-building function is expected. Each
 * call returns a fresh job, so the creators keep no state.
 */
package com.baidu.netdisk.mediacore.mediainfo

import android.os.Bundle
import android.os.ResultReceiver
import com.baidu.netdisk.executor.job.Job

internal class JobFactory {
    /**
     * Passes its arguments straight to GetGroupMetaInfoJob, which reads its request under
     * task_input_request.
     */
    class GroupMetaInfoJobCreator : Function2<Bundle, ResultReceiver, Job> {
        override fun invoke(bundle: Bundle, receiver: ResultReceiver): Job {
            return GetGroupMetaInfoJob(bundle, receiver)
        }

        companion object {
            /**
             * JvmField exposes INSTANCE as a plain static field for Java callers.
             */
            @JvmField
            val INSTANCE = GroupMetaInfoJobCreator()
        }
    }

    class FileMetaJobCreator : Function2<Bundle, ResultReceiver, Job> {
        override fun invoke(bundle: Bundle, receiver: ResultReceiver): Job {
            return GetFileMetaJob(bundle, receiver)
        }

        companion object {
            @JvmField
            val INSTANCE = FileMetaJobCreator()
        }
    }

    class ShareMetaInfoJobCreator : Function2<Bundle, ResultReceiver, Job> {
        override fun invoke(bundle: Bundle, receiver: ResultReceiver): Job {
            return GetShareMetaInfoJob(bundle, receiver)
        }

        companion object {
            @JvmField
            val INSTANCE = ShareMetaInfoJobCreator()
        }
    }

    class RecentReportJobCreator : Function2<Bundle, ResultReceiver, Job> {
        override fun invoke(bundle: Bundle, receiver: ResultReceiver): Job {
            return ReportRecentJob(bundle, receiver)
        }

        companion object {
            @JvmField
            val INSTANCE = RecentReportJobCreator()
        }
    }
}
