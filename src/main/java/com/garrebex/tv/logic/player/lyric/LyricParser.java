package com.garrebex.tv.logic.player.lyric;

import com.garrebex.tv.logic.player.entity.SSentenceEntity;

import java.util.List;

//Lyric 歌词

public interface LyricParser {
    /**
     * 歌词解析 不同的格式 使用不同的解析器 {@link LyricFormat}
     *
     * @param content 歌词文件的各行内容
     * @return 成功: List<SSentenceEntity>
     */
    List<SSentenceEntity> parserLyric(List<String> content);
}
