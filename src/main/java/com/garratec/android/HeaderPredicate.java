/*
 * Decides whether a header name, given as a String, is one of a fixed set, ignoring case. Kind 0
 * matches only Range; any other kind matches four context, provider, authorization and cookie
 * names.
 */
package com.garratec.android;

import java.util.function.Predicate;

public final class HeaderPredicate implements Predicate {
  public final int kind;

  public HeaderPredicate(int kind) {
    this.kind = kind;
  }

  @Override
  public final boolean test(Object value) {
    switch (kind) {
      case 0:
        return ((String) value).equalsIgnoreCase("Range");
      default:
        return ((String) value).equalsIgnoreCase("x-berry-context") || ((String) value).equalsIgnoreCase("x-berry-provider") || ((String) value).equalsIgnoreCase("Authorization") || ((String) value).equalsIgnoreCase("Cookie");
    }
  }
}
