// Stand-in for android-pc-ioc's ResponseEntity: what a request gives back (status 0 = answered, -1 = error; body; its config).
package com.android.pc.ioc.internet;

public class ResponseEntity {

    public static final int SUCCESS = 0;
    public static final int ERROR = -1;

    private final InternetConfig config;
    private final int status;
    private final String content;

    public ResponseEntity(InternetConfig config, int status, String content) {
        this.config = config;
        this.status = status;
        this.content = content;
    }

    public InternetConfig getConfig() {
        return config;
    }

    public int getStatus() {
        return status;
    }

    /** The body; for a download, the path of the saved file. */
    public String getContentAsString() {
        return content;
    }
}
