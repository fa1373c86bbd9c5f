package com.github.houbb.git4j.exception;

/**
 * Unchecked exception for git4j's own failures, such as an unknown branch name in a diff; its
 * constructors only pass their arguments to RuntimeException.
 */
public class Git4jException extends RuntimeException {

    public Git4jException() {
    }

    public Git4jException(String message) {
        super(message);
    }

    public Git4jException(String message, Throwable cause) {
        super(message, cause);
    }

    public Git4jException(Throwable cause) {
        super(cause);
    }

    public Git4jException(String message, Throwable cause,
                          boolean enableSuppression,
                          boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
