/*
 * Generic reply wrapper: a status string next to a payload of the type T chosen by the caller.
 * Both stay null until parsing fills them.
 */
package com.bellaren.musiclyricvideowithphoto.response;

/**
 * The server's usual reply: a status string ("true" or "false") and its data.
 */
public class ApiResponse<T> {
    private String status;
    private T data;

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
