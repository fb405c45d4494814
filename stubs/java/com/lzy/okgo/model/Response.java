// Stand-in for OkGo's Response (com.lzy.okgo.model.Response): HTTP code (-1 when the call failed),
// status message (or the failure's message) and body.
package com.lzy.okgo.model;

public class Response<T> {

    private final int code;
    private final String message;
    private final T body;

    public Response(int code, String message, T body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
