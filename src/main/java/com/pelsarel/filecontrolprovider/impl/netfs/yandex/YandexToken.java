package com.pelsarel.filecontrolprovider.impl.netfs.yandex;

/**
 * A Yandex Disk OAuth token and the time (milliseconds since the epoch) it runs out; 0 means it
 * does not run out.
 */
public class YandexToken {
    private final String token;
    private final long expires;

    public YandexToken(String token, long expires) {
        this.token = token;
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public long getExpires() {
        return expires;
    }

    public boolean isExpired() {
        return expires > 0 && System.currentTimeMillis() >= expires;
    }
}
