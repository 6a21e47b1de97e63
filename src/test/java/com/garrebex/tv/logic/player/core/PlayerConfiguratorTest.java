/*
 * Checks that PlayerConfigurator's play mode and speed default to SEQUENCE and 1.0. It also checks
 * that values set on one instance are read back by a new one, so both must be kept outside the
 * instance itself.
 */
package com.garrebex.tv.logic.player.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.garrebex.tv.logic.player.consts.PlayMode;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerConfiguratorTest {

    @Before
    public void setUp() {
        // Runs before each test, so MMKV is initialised with the Robolectric application before
        // any PlayerConfigurator is built.
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void defaultsToSequenceAtNormalSpeed() {
        PlayerConfigurator configurator = new PlayerConfigurator();
        assertEquals(PlayMode.SEQUENCE, configurator.getPlayMode());
        // A delta of zero demands an exact float match.
        assertEquals(1.0f, configurator.getPlaySpeed(), 0f);
    }

    @Test
    public void keepsModeAndSpeedAcrossInstances() {
        PlayerConfigurator first = new PlayerConfigurator();
        first.setPlayMode(PlayMode.SHUFFLE);
        first.setPlaySpeed(1.5f);

        PlayerConfigurator second = new PlayerConfigurator();
        assertEquals(PlayMode.SHUFFLE, second.getPlayMode());
        assertEquals(1.5f, second.getPlaySpeed(), 0f);
    }
}
