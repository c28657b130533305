/*
 * Checked exception with an optional message; DbSender catches it when repository.add fails.
 */
package com.jalsanex.a.exception;

public class DatabaseException extends Exception {

    public DatabaseException() {
        super();
    }

    public DatabaseException(String message) {
        super(message);
    }

}
