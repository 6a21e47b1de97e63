/*
 * Keeps request parameters as name/value pairs in insertion order; encode turns them into a
 * URL-encoded query or form body, and clone gives a copy that can be extended without touching the
 * original.
 */
package com.baidu.netdisk.network.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Request parameters in the order they were added.
 */
public class HttpParams implements Cloneable {

    /**
     * Each entry is a two-element array {name, value}; duplicate names are kept, so a name added
     * twice is sent twice.
     */
    private ArrayList<String[]> mParams = new ArrayList<>();

    public void add(String name, String value) {
        mParams.add(new String[]{name, value});
    }

    public boolean containsName(String name) {
        for (String[] param : mParams) {
            if (param[0].equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** name=value pairs joined by '&', URL-encoded; a null value is sent empty. */
    public String encode() {
        List<String> pairs = new ArrayList<>();
        try {
            for (String[] param : mParams) {
                // For example add("a b", "x") then add("c", null) encodes as "a+b=x&c=", since
                // URLEncoder turns a space into '+'.
                pairs.add(URLEncoder.encode(param[0], "UTF-8") + "="
                        + URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return String.join("&", pairs);
    }

    @Override
    @SuppressWarnings("unchecked")
    public HttpParams clone() {
        try {
            HttpParams copy = (HttpParams) super.clone();
            // Only the list is copied; the pair arrays are shared, which is harmless because no
            // method here changes an array after add creates it.
            copy.mParams = (ArrayList<String[]>) mParams.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
