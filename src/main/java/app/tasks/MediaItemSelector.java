/*
 * Tracks which id in a candidate list is current, moving to the next available, non-excluded one
 * when asked and then refreshing every holder in the diffFactory source. switchToFallback wraps
 * selectCandidate, excludes the id it left and posts DispatchRunnable 0 with that id. buildUri and
 * collectUris resolve item URIs, letting per-id overrides win over rebuilt ones. reset tears down
 * config's pending work and clears prepared; switchToFallback does nothing until prepared is true
 * and candidates is set.
 */
package app.tasks;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import o1.n0_2;

import q8.i0_2;
import q8.k0_2;
import q8.u0_2;
import q8.y1_2;

public final class MediaItemSelector {
    public boolean prepared;
    public final l2.e_2 config;
    public final u9.c_2 diffFactory;
    public final HashSet availableIds;
    public final HashSet excludedIds;
    public final o1.k0_2 handler;
    public String currentId;
    public k0_2 candidates;
    public final k2.d_2 listener;
    public final k0_2 groupOne;
    public final k0_2 groupTwo;
    public final k0_2 groupThree;
    public final k0_2 groupFour;

    /**
     * Query parameters are re-added in name order through a TreeMap, with steering.b replacing any
     * parameter of the same name. For ?b=1&a=2 and steering.b {a=9}, the result is ?a=9&b=1. Only
     * the first value of a repeated name survives.
     */
    public static Uri.Builder buildUri(Uri uri, l2.b_2 steering) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        String authority = steering.a;
        if (authority != null) {
            builder.authority(authority);
        }
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            // Throws NullPointerException when the parameter value is null.
            value.getClass();
            treeMap.put(name, value);
        }
        treeMap.putAll(steering.b);
        for (Map.Entry entry : treeMap.entrySet()) {
            builder.appendQueryParameter((String)entry.getKey(), (String)entry.getValue());
        }
        return builder;
    }

    public static void collectUris(l2.a_2 request, List list, i0_2 resolvedUris, i0_2 originalUris) {
        l2.b_2 steering = request.c;
        y1_2 overrides = steering.d;
        for (b2.y_2 item : (List<b2.y_2>) list) {
            String key = request.a;
            Uri uri = (Uri) item.b.get(key);
            String id = item.a.b;
            uri.getClass();
            // An id in overrides takes its mapped URI instead of a rebuilt one. If that mapping is
            // null the item is skipped, so resolvedUris and originalUris stay the same length and
            // aligned by index.
            Uri resolved = overrides.containsKey(id) ? (Uri)overrides.get(id) : MediaItemSelector.buildUri(uri, steering).build();
            if (resolved == null) continue;
            resolvedUris.c(resolved);
            originalUris.c(uri);
        }
    }

    /**
     * Works only after preparation with candidates set. It returns true only when the selection
     * actually changed. In that case the previous id is excluded, and DispatchRunnable 0 is posted
     * with it after delayMs.
     */
    public final boolean switchToFallback(long delayMs) {
        if (this.prepared && this.candidates != null) {
            String previous = this.currentId;
            this.selectCandidate(delayMs);
            if (!this.currentId.equals(previous)) {
                this.excludedIds.add(previous);
                DispatchRunnable restore = new DispatchRunnable(0, this, previous);
                this.handler.a.postDelayed(restore, delayMs);
                return true;
            }
        }
        return false;
    }

    public final void reset() {
        l2.e_2 loader = this.config;
        // Each resource is released and then nulled, so calling reset twice skips the release
        // calls.
        k2.o_2 pending = loader.i;
        if (pending != null) {
            pending.e(null);
            loader.i = null;
        }
        o1.k0_2 loaderHandler = loader.h;
        if (loaderHandler != null) {
            loaderHandler.f();
            loader.h = null;
        }
        loader.e = null;
        loader.g = null;
        loader.f = null;
        loader.j = false;
        this.handler.f();
        this.prepared = false;
    }

    public final void refreshAll(long l) {
        if (this.diffFactory == null) {
            return;
        }
        String current = this.currentId;
        b2.d_2 source = (b2.d_2) this.diffFactory.o;
        // With l equal to -9223372036854775807, no holder is given a URI, so every holder takes
        // the f path.
        boolean forceReload = l == -9223372036854775807L && source.G == null;
        Collection<b2.c_2> collection = (Collection<b2.c_2>) source.r.values();
        for (b2.c_2 holder : collection) {
            Uri uri = l != -9223372036854775807L ? holder.a.b() : null;
            if (uri == null) {
                holder.f(current, forceReload);
                continue;
            }
            b2.c_2.c(holder, uri, l, current);
        }
        return;
    }

    public final void selectCandidate(long l) {
        q8.a_2 iterator = this.candidates.listIterator(0);
        String previous = this.currentId;
        while (iterator.hasNext()) {
            String candidate = (String)iterator.next();
            // A candidate is skipped if it is unavailable or excluded, or if it equals the current
            // id, unless l is -9223372036854775807. The first remaining one in list order becomes
            // current.
            if (!(l == -9223372036854775807L || !candidate.equals(previous)) || !this.availableIds.contains(candidate) || this.excludedIds.contains(candidate)) continue;
            this.currentId = candidate;
            break;
        }
        // Holders are refreshed only when the id actually changed; if nothing qualified, currentId
        // stays as it was.
        if (!this.currentId.equals(previous)) {
            this.refreshAll(l);
        }
    }

    public MediaItemSelector(u9.c_2 cachePolicy, b2.d_2 contentBuilder, u9.c_2 diffFactory, k2.d_2 selector) {
        CallbackAdapter callbackAdapter = new CallbackAdapter(0, cachePolicy);
        this.config = new l2.e_2(callbackAdapter);
        this.diffFactory = diffFactory;
        this.listener = selector;
        this.groupOne = contentBuilder.c(0);
        this.groupTwo = contentBuilder.c(1);
        this.groupThree = contentBuilder.c(2);
        this.groupFour = contentBuilder.c(3);
        // groupOne must be non-empty, since its first item supplies both availableIds and the
        // starting currentId.
        com.bumptech.glide.c_2.v(!this.groupOne.isEmpty());
        b2.y_2 first = (b2.y_2)this.groupOne.get(0);
        u0_2 ids = first.a();
        this.availableIds = new HashSet<String>(ids);
        this.excludedIds = new HashSet<String>();
        Looper looper = n0_2.y();
        this.handler = new o1.k0_2(new Handler(looper, null));
        Object object = this.groupOne.get(0);
        this.currentId = ((b2.y_2)object).d;
    }
}
