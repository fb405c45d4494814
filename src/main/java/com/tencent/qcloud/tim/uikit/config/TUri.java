package com.tencent.qcloud.tim.uikit.config;

/**
 * The backend endpoints called from the chat kit's screens. Built once, like the app's BaseUrl,
 * from the server base in the system property "uichat.server" (default http://127.0.0.1:8080).
 */
public class TUri {

    private static final String server = System.getProperty("uichat.server", "http://127.0.0.1:8080");
    private static final String api = server + "/api";

    // Base of uploaded and stored files.
    public static final String img = server + "/files";

    public static final String aupz = api + "/upload/credential";
    public static final String aft = api + "/report";
    public static final String amq = api + "/courses/feed";
    public static final String upwd = api + "/courses/password";
    public static final String setd = api + "/courses/access-switch";
    public static final String agbr = api + "/courses/relay-check";
    public static final String agdc = api + "/courses/dissolve";
}
