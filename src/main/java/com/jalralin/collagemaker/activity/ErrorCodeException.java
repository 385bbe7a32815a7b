/*
 * Checked exception that carries a numeric code and puts both the code and the text in its
 * message, so code 3 with "timeout" gives "Error occurred: 3 /errMsg:timeout".
 */
package com.jalralin.collagemaker.activity;

public final class ErrorCodeException extends Exception {
    private int code;
    private String errorMessage = "";

    public ErrorCodeException(int errorCode, String errMsg) {
        super("Error occurred: " + errorCode + " /errMsg:" + errMsg);
        code = errorCode;
        errorMessage = errMsg;
    }

    public final int getCode() {
        return code;
    }
}
