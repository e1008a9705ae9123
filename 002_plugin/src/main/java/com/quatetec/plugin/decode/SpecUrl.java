/*
 * Pairs a URL fragment with a decoder type. Equality and hashing use both fields, so two entries
 * with the same fragment but different types stay distinct in a set.
 */
package com.quatetec.plugin.decode;

import android.text.TextUtils;

/**
 * A URL fragment with the decoder type that addresses containing it must use.
 */
public class SpecUrl {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpecUrl)) return false;
        SpecUrl other = (SpecUrl) o;
        return type == other.type && TextUtils.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        // For example, a null url with type 2 hashes to 2.
        return (url == null ? 0 : url.hashCode()) * 31 + type;
    }
}
