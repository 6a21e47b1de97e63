/*
 * Converts millisecond durations to zero-padded clock strings and back, and maps play-mode ints
 * and resolution codes to app string resources through StringUtils lookups.
 */
package com.garrebex.tv.utils;

import com.blankj.utilcode.util.StringUtils;
import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.consts.PlayMode;

public class StringUtil {

    /**
     * Time to string
     * @param time time(ms)
     * @return hh:mm:ss or mm:ss
     */
    public static String time2String(int time) {
        // Sub-second remainders are truncated and minutes wrap at 60 so whole hours carry over;
        // for example, 3725000 ms gives 3725 s, which formats as "01:02:05", while 65000 ms gives
        // "01:05".
        if(time <= 0) return "00:00";
        int allSecond = time / 1000;
        int second = allSecond % 60;
        int minute = allSecond / 60 % 60;
        int hours = allSecond / 3600;
        if(hours > 0) return String.format("%02d:%02d:%02d", hours, minute, second);
        else return String.format("%02d:%02d", minute, second);
    }

    /**
     * Same arithmetic as time2String, but the hours field is always printed, even when it is zero.
     */
    public static String time2StringHours(int time) {
        if(time <= 0) return "00:00:00";
        int allSecond = time / 1000;
        int second = allSecond % 60;
        int minute = allSecond / 60 % 60;
        int hours = allSecond / 3600;

        return String.format("%02d:%02d:%02d", hours, minute, second);
    }

    /**
     * String to time
     * @param str time string : hh:mm:ss, mm:ss or ss
     * @return length(ms)
     */
    public static int string2Time(String str) {
        // Any parse failure, including a null input or a non-numeric part, is caught and yields 0,
        // as does a string with more than three parts.
        try {
            String[] strings = str.split(":");
            if (strings.length == 3) {
                return Integer.parseInt(strings[0]) * 3600000 + Integer.parseInt(strings[1]) * 60000 + Integer.parseInt(strings[2]) * 1000;

            }
            if (strings.length == 2) {
                return Integer.parseInt(strings[0]) * 60000 + Integer.parseInt(strings[1]) * 1000;
            }
            if (strings.length == 1) {
                return Integer.parseInt(strings[0]) * 1000;
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Any value other than the four listed constants falls through to the sequence label.
     */
    public static String getPlayModeName(int playMode) {
        switch (playMode) {
            case PlayMode.SINGLE:
                return StringUtils.getString(R.string.play_mode_single);
            case PlayMode.SHUFFLE:
                return StringUtils.getString(R.string.play_mode_shuffle);
            case PlayMode.CYCLE:
                return StringUtils.getString(R.string.play_mode_cycle);
            case PlayMode.REVERSE:
                return StringUtils.getString(R.string.play_mode_reverse);
            default:
                return StringUtils.getString(R.string.play_mode_sequence);
        }
    }

    /**
     * Unrecognised codes get the audio label, and a null code throws a NullPointerException from
     * the String switch.
     */
    public static String getResolutionName(String res) {
        switch (res) {
            case "SD":
                return StringUtils.getString(R.string.clarity_sd);
            case "HD":
                return StringUtils.getString(R.string.clarity_hd);
            case "FHD":
                return StringUtils.getString(R.string.clarity_fhd);
        }
        return StringUtils.getString(R.string.clarity_audio);
    }
}
