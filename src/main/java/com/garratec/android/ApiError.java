/*
 * Adds an integer status code and a body string to an IOException message; the two-argument
 * constructor stores an empty body.
 */
package com.garratec.android;

import java.io.IOException;

public class ApiError extends IOException {
	public final int statusCode;
	public final String body;

	public ApiError(int statusCode, String message) {
		this(statusCode, "", message);
	}

	public ApiError(int statusCode, String body, String message) {
		super(message);
		this.statusCode = statusCode;
		this.body = body;
	}
}
