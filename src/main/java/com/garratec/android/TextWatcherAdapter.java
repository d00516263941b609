/*
 * Adapts Android text watching to a single Consumer, which receives the full current text as a
 * String on every change. The before and after callbacks do nothing.
 */
package com.garratec.android;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.function.Consumer;

public final class TextWatcherAdapter implements TextWatcher {
  public final Consumer consumer;

  public TextWatcherAdapter(Consumer consumer) {
    this.consumer = consumer;
  }

  @Override
  public final void afterTextChanged(Editable editable) {}

  @Override
  public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

  @Override
  public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    consumer.accept(charSequence.toString());
  }
}
