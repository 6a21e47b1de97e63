package com.baidu.vast;

/**
 * A media player, as its listeners see it; the listeners are called on the main thread.
 */
public interface IPlayer {

    /** Marker of every listener a player takes. */
    interface IPlayerListener {
    }

    interface IPreparedListener extends IPlayerListener {
        void onPrepared(IPlayer player);
    }

    interface ICompletionListener extends IPlayerListener {
        void onCompletion(IPlayer player);
    }

    interface ISeekCompleteListener extends IPlayerListener {
        void onSeekComplete(IPlayer player);
    }

    /** @return true when the error was handled */
    interface IErrorListener extends IPlayerListener {
        boolean onError(IPlayer player, int errorCode, int extra);
    }

    /** status 0 while buffering, 1 when buffering is over; progress in percent. */
    interface IBufferingStatusListener extends IPlayerListener {
        void onBufferingStatus(IPlayer player, int status, int progress);
    }

    interface IChangeSubtitleListListener extends IPlayerListener {
        void onChangeSubtitleList(IPlayer player, int what, int extra, String info);
    }

    /** focusChange is an AudioManager.AUDIOFOCUS_* value. */
    interface IAudioFocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }
}
