/*
 * Models the error body the server returns with a failed request. toString gives the server's
 * message, or "Network error" when no error object is present. The String constructor builds an
 * error that carries only a message.
 */
package com.lannoren.appmakerstorenative.data.entity;

import com.google.gson.annotations.SerializedName;
import com.octo.android.robospice.persistence.exception.SpiceException;

import retrofit.RetrofitError;

import java.util.ArrayList;
import java.util.List;

public class ErrorResponse {
    public Error error;
    public int status;

    @SerializedName("stamp_data_id")
    public long stampDataId;

    @Override
    public String toString() {
        if (error != null) {
            return error.message;
        } else {
            return "Network error";
        }
    }

    public ErrorResponse() {
    }
    public ErrorResponse(String message) {
        if (error == null) {
            error = new Error();
        }
        error.message = message;
    }

    /**
     * The error body the server sent with a failed request, or an empty error (shown as "Network
     * error") when there is none.
     */
    public static ErrorResponse from(SpiceException exception) {
        if (exception.getCause() instanceof RetrofitError) {
            try {
                // getBodyAs returns null when there is no response, and can throw when the body is
                // not shaped like this class; both cases fall through to the empty response.
                ErrorResponse response = (ErrorResponse) ((RetrofitError) exception.getCause()).getBodyAs(ErrorResponse.class);
                if (response != null) {
                    return response;
                }
            } catch (RuntimeException notAnErrorBody) {
                // falls back to the network error below
            }
        }
        return new ErrorResponse();
    }

    public static class Error {
        public static final String STATUS_LOCKED = "app_blocked";

        public Details details;
        public String message;
        public String code;
    }

    public static class Details {
        public ArrayList<String> base;
        public List<String> email;
        public List<String> login;
    }
}
