/*
 * Plain holder pairing a playlist with an integer position; it has no logic and no checks.
 */
package com.quatetec.plugin.decode;

public class PlaybackState {

    private int position;
    private Playlist playlist;

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public Playlist getPlaylist() {
        return playlist;

    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

}
