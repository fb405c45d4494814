/*
 * Builds every backend URL as a public static string constant by joining a path to one shared
 * prefix, so callers only read these constants and never assemble paths themselves.
 */
package com.ellanor.uichat.Uri;

/**
 * The app's backend endpoints. Every URL is built once, when the class loads, from the server
 * base in the system property "uichat.server" (default http://127.0.0.1:8080, no trailing slash).
 */
public class BaseUrl {

    /**
     * Read once during class initialisation, so setting the property after any constant here has
     * been used does not change the URLs; it must be set before the first access.
     */
    private static final String server = System.getProperty("uichat.server", "http://127.0.0.1:8080");
    private static final String api = server + "/api";

    // Base of uploaded and stored files: relative image paths are joined to it.
    public static final String img = server + "/files";

    // Account
    public static final String log = api + "/account/login";
    /**
     * Each constant is a full URL, so a caller passes it straight to its HTTP client without
     * joining anything to it.
     */
    public static final String regter = api + "/account/register";
    public static final String smsg = api + "/sms/login";
    public static final String asf = api + "/sms/reset";
    public static final String acfp = api + "/account/reset-password";
    public static final String mdps = api + "/account/password";
    public static final String agf = api + "/account/cancel";
    public static final String ctad = api + "/account/service";
    public static final String edfo = api + "/user/profile";
    public static final String alg = api + "/user/permissions";
    public static final String getexper = api + "/user/levels";
    public static final String age = api + "/user/levels/of";
    public static final String fext = api + "/search/users";
    public static final String gext = api + "/search/groups";

    // App, uploads, help, feedback, live rooms
    public static final String apc = api + "/app/version";
    /**
     * The upload credential lives under /api like the other requests, unlike img, which is joined
     * to the server root rather than to /api.
     */
    public static final String aupz = api + "/upload/credential";
    public static final String ahgt = api + "/help";
    public static final String afd = api + "/feedback";
    public static final String clszb = api + "/live/close";

    // Categories (community and course)
    public static final String agq = api + "/categories";

    // Community posts
    public static final String acg = api + "/community/ids";
    public static final String acd = api + "/community/details";
    public static final String dtop = api + "/community/operate";
    public static final String actlist = api + "/community/collections";
    public static final String acqt = api + "/community/comments";
    public static final String accd = api + "/community/comments/add";
    public static final String acdo = api + "/community/comments/praise";
    public static final String cpsh = api + "/community/publish";
    public static final String cgmy = api + "/community/mine";
    public static final String cdete = api + "/community/delete";

    // Courses
    public static final String agq2 = api + "/courses/categories";
    /**
     * Course endpoints live under /courses, apart from the community ones, so agq and agq2 are two
     * different category lists.
     */
    public static final String agqt = api + "/courses/newest";
    public static final String gclist = api + "/courses/mine";
    public static final String gtcourse = api + "/courses/favourites";
    public static final String gqlt = api + "/courses/history";
    public static final String gcourse = api + "/courses/favourite";
    public static final String agcp = api + "/courses/access";
    public static final String agqlist = api + "/courses/comments";
    public static final String adcomen = api + "/courses/comments/add";
    public static final String agc = api + "/courses/create";
}
