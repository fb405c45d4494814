package com.ellanor.uichat.Util;

/**
 * The same loading dialog under the name the upload screens use: createLoadingDialog and
 * closeDialog are Loading's.
 */
public class Lding extends Loading {
}
