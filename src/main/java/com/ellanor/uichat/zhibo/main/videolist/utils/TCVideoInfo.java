package com.ellanor.uichat.zhibo.main.videolist.utils;

/**
 * A live or recorded video entry, held by Para.VtItem together with its password flag.
 * Nothing in the app reads its fields, so it has none.
 */
public class TCVideoInfo {
}
