package com.garratec.android;

import java.util.Objects;

import org.json.JSONObject;

public final class ItemKey {
	public final int id;
	public final JSONObject data;

	public ItemKey(int id, JSONObject data) {
		this.id = id;
		this.data = data;
	}

	@Override
	public final boolean equals(final Object other) {
		if (other instanceof ItemKey) {
			ItemKey o = (ItemKey) other;
			return id == o.id && Objects.equals(data, o.data);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// A null data hashes to 0, so id 2 with null data gives 62.
		return id * 31 + Objects.hashCode(data);
	}

	@Override
	public final String toString() {
		// Fields print as a and b in order, e.g. "ItemKey[a=2, b=null]".
		String spec = "a;b";
		int index = 0;
		Object[] values = new Object[]{id, data};
		String[] names;
		if (spec.length() == 0) {
			names = new String[0];
		}
		else {
			names = spec.split(";");
		}
		StringBuilder builder = new StringBuilder();
		builder.append(ItemKey.class.getSimpleName());
		builder.append("[");
		for (String value : names) {
			builder.append(value);
			builder.append("=");
			builder.append(values[index++]);
			// The separator goes only between pairs, never after the last.
			if (index != names.length) builder.append(", ");
		}
		builder.append("]");
		return builder.toString();
	}
}
