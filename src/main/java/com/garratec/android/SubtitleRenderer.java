/*
 * Holds an ASS subtitle handler with an OpenGL overlay, its parser factory, a two-thread executor
 * and a lock. close sets the volatile closed flag, interrupts executor work, and then releases the
 * handler while holding lock, so the release cannot overlap code that holds the same lock.
 */
package com.garratec.android;

import io.github.peerless2012.ass.media.AssHandler;
import io.github.peerless2012.ass.media.AssHandlerConfig;
import io.github.peerless2012.ass.media.parser.AssSubtitleParserFactory;
import io.github.peerless2012.ass.media.type.AssRenderType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SubtitleRenderer implements AutoCloseable {
    /**
     * volatile lets other threads see close without taking the lock.
     */
    public volatile boolean closed;
    public int sequence;
    public final AssHandler handler = new AssHandler(AssRenderType.OVERLAY_OPEN_GL, new AssHandlerConfig(6000, 24, 1920 * 1080));
    public final AssSubtitleParserFactory parserFactory = new AssSubtitleParserFactory(handler);
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final Object lock = new Object();

    @Override // java.lang.AutoCloseable
    public final void close() {
        closed = true;
        executor.shutdownNow();
        synchronized (lock) {
            handler.release();
        }
    }
}
