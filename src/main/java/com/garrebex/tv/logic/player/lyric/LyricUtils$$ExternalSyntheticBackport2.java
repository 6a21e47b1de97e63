/*
 * Declares an empty final class that has no fields or methods.
 */
package com.garrebex.tv.logic.player.lyric;

public final class LyricUtils$$ExternalSyntheticBackport2 {

}
