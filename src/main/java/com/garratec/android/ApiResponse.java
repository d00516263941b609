/*
 * Pairs an integer status with a JSON body as a value object whose equality, hash and string form
 * are all built from both fields.
 */
package com.garratec.android;

import java.util.Objects;

import org.json.JSONObject;

public final class ApiResponse {
	public final int status;
	public final JSONObject body;

	public ApiResponse(int status, JSONObject body) {
		this.status = status;
		this.body = body;
	}

	@Override
	public final boolean equals(final Object other) {
		if (other instanceof ApiResponse) {
			ApiResponse o = (ApiResponse) other;
			// Objects.equals lets two responses with null bodies compare equal when their statuses
			// match.
			return status == o.status && Objects.equals(body, o.body);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// A null body hashes to 0, so status 2 with a null body gives 62.
		return status * 31 + Objects.hashCode(body);
	}

	@Override
	public final String toString() {
		// Fields print as a and b in order, e.g. "ApiResponse[a=2, b=null]".
		String spec = "a;b";
		int index = 0;
		// The values must stay in the same order as the names in spec, because index pairs each
		// name with the value at its position.
		Object[] values = new Object[]{status, body};
		String[] names;
		if (spec.length() == 0) {
			names = new String[0];
		}
		else {
			names = spec.split(";");
		}
		StringBuilder builder = new StringBuilder();
		builder.append(ApiResponse.class.getSimpleName());
		builder.append("[");
		for (String value : names) {
			builder.append(value);
			builder.append("=");
			builder.append(values[index++]);
			// The separator is left out after the last pair, so the output ends with "]" and no
			// trailing comma.
			if (index != names.length) builder.append(", ");
		}
		builder.append("]");
		return builder.toString();
	}
}
