package com.garratec.android;

/**
 * The API error under the name ApiClient and the form checks throw; it is an ApiError, so
 * showError and the retry rules read the same status, code and message.
 */
public class HttpException extends ApiError {
	public HttpException(int statusCode, String message) {
		super(statusCode, message);
	}

	public HttpException(int statusCode, String body, String message) {
		super(statusCode, body, message);
	}
}
