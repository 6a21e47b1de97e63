package com.garrebex.tv.logic.player.entity;

import java.util.List;

/**
 * One page of an album's tracks.
 */
public class TrackList {
    private List<TrackEntity> datas;

    public List<TrackEntity> getDatas() {
        return datas;
    }
}
