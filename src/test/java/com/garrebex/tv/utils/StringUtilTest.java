package com.garrebex.tv.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilTest {

    @Test
    public void formatsPositionsForDlnaAnswers() {
        assertEquals("01:02:05", StringUtil.time2StringHours(3725000));
        assertEquals("00:02:05", StringUtil.time2StringHours(125999));
        assertEquals("00:00:00", StringUtil.time2StringHours(-1));
        assertEquals("01:02:05", StringUtil.time2String(3725000));
        assertEquals("02:05", StringUtil.time2String(125000));
        assertEquals("00:00", StringUtil.time2String(0));
    }

    @Test
    public void parsesSeekTargets() {
        assertEquals(3725000, StringUtil.string2Time("01:02:05"));
        assertEquals(125000, StringUtil.string2Time("02:05"));
        assertEquals(5000, StringUtil.string2Time("5"));
        assertEquals(0, StringUtil.string2Time("1:2:3:4"));
        assertEquals(0, StringUtil.string2Time("abc"));
        assertEquals(0, StringUtil.string2Time(null));
    }

    @Test
    public void namesModesAndResolutionsWithFallbacks() {
        Utils.init(RuntimeEnvironment.getApplication());
        assertEquals("随机播放", StringUtil.getPlayModeName(2));
        assertEquals("顺序播放", StringUtil.getPlayModeName(9));
        assertEquals("高清", StringUtil.getResolutionName("HD"));
        assertEquals("音频", StringUtil.getResolutionName("1080P"));
    }
}
