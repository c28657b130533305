package com.zalbetia.mobile.content.util;

/**
 * Because {@link AsyncTaskLoader}s, unlike {@link AsyncTask}, do not have a built-in mechanism to
 * propagate exceptions from {@link AsyncTaskLoader#loadInBackground()} to the main thread, we need this
 * helper class to wrap any result or exception. Client code should use {@link #getData()} to read
 * the data and decide what to do on an exception.
 */
public class LoaderResult<T> {

	private final T data; // Can be null on exception
	private final Exception exception; // Can be null on success

	public LoaderResult(T data) {
		this(data, null);
	}

	public LoaderResult(Exception error) {
		this(null, error);
	}

	/**
	 * Both may be set; a non-null exception always wins in getData, even when data is present.
	 */
	public LoaderResult(T data, Exception error) {
		this.data = data;
		this.exception = error;
	}

	/**
	 * Lets callers inspect the failure without it being thrown.
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * If this represents an erroneous result, this throws wrapped exception.
	 */
	public T getData() throws Exception {
		throwIfFailed();
		return data;
	}

	public void throwIfFailed() throws Exception {
		if(exception != null) {
			// Rethrows the same instance, so its stack trace is from the background thread.
			throw exception;
		}
	}

}
