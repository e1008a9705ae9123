/*
 * Plain data holder for a playlist: title, cover, label, type, tag, poster, a url and a list of
 * Segment entries. It has no validation or logic, and setSegments stores the given list reference,
 * so later changes to that list show through getSegments.
 */
package com.quatetec.plugin.decode;

import java.util.List;

public class Playlist {
	
    private String title;
    private String cover;
    private String label;
    private String type;
    private String tag;
    private String poster;
	/**
	 * Null until setSegments is called; nothing here creates a default list.
	 */
	private List<Segment> segments;
	private String url;
    
	public void setSegments(List<Segment> segments) {
		this.segments = segments;
	}

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPoster() {
        return poster;
    }

    public String getLabel() {
        return label;
    }

    public String getTag() {
        return tag;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public String getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

	public String getUrl() { return url; }

    public void setUrl(String url) {
		this.url = url;
	}

    /**
     * Static nested holder of three strings (key, value, extra), usable without a Playlist
     * instance; none of them is checked or defaulted.
     */
    public static class Segment {
        private String key;
        private String value;
        private String extra;

        public String getValue() {
            return value;
        }

        public String getExtra() {
            return extra;
        }

        public String getKey() {
            return key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setKey(String key) {
            this.key = key;
        }

    }

}
