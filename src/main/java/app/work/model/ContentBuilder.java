/*
 * Builds catalogue screens from JSON items: info rows, poster grids, horizontal card rows and
 * episode cards with watch progress. It also holds state for several unrelated roles in four
 * untyped fields whose meaning depends on the constructor or caller. Those roles are an
 * added-fragment list with an active-fragment map, a font metadata table with a code-point buffer,
 * tab content with pager parts, a cached DRM session, and a work database with an insert adapter.
 * Each method casts the fields to the types its role expects. UI methods read context as the
 * activity and helper as the view factory, and size cards from getScreenWidthDp.
 */
package app.work.model;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import accessibility.ActionEntry;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.emoji2.text.v_2;
import androidx.emoji2.text.y_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.j0;
import androidx.fragment.app.n0_2;
import androidx.fragment.app.r0_2;
import androidx.work.impl.WorkDatabase;

import com.garratec.android.ApiClient;
import com.garratec.android.BerryUtils;
import com.garratec.android.MainActivity;
import com.garratec.android.R;
import com.garratec.android.RunnableClickListener;
import com.garratec.android.CardClickListener;
import com.bumptech.glide.c_2;

import datasource.SourceFactory;

import dbquery.BoundQuery;

import dbutil.QueryRunner;

import drm.DrmManager;
import drm.SessionManager;

import fontmeta.MetadataTable;

import frozen.ArrayFrozenList;
import frozen.FrozenIterator;
import frozen.FrozenList;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import loaderror.ErrorPolicy;

import media.DrmConfig;
import media.MediaConstants;
import media.MediaEntry;

import metaentry.MetadataEntry;

import netsource.BasicSourceFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import pager.PageCommand;
import pager.PagerView;

import primitives.IntArrays;

import runner.TaskRunner;

import viewcompat.ViewAccess;

public final class ContentBuilder {

    /**
     * Each method casts these slots to what it needs, so an instance can only serve the methods of
     * the role it was built for; a mismatched call fails on the cast or on a null field.
     */
    public Object context, helper, cache, manager;

    public ContentBuilder() {}

    public ContentBuilder(Object context, Object helper, Object cache, Object manager) {
        this.context = context;
        this.helper = helper;
        this.cache = cache;
        this.manager = manager;
    }

    /**
     * The default branch sets up the fragment store: context is the added list, helper the active
     * map keyed by fragment.s, and cache a further map. Case 13 puts only a bare Object in
     * context, which resolveSession locks on; helper and cache stay null, so the first
     * resolveSession call always builds a session.
     */
    public ContentBuilder(int type) {
        switch (type) {
            default:
                context = new ArrayList<Fragment>();
                helper = new HashMap<String, r0_2>();
                cache = new HashMap<>();
                break;
            case 13:
                context = new Object();
                break;
        }
    }

    /**
     * Reads a flat binary table: fieldOffset returns 0 when a field is absent, so counts default
     * to 0. Otherwise the int at offset plus start is a relative pointer, and the int it points to
     * is a vector length. For example, offset 8 and start 100 give index 108; if 20 is stored
     * there, the length sits at 128.
     */
    public ContentBuilder(Typeface typeface, MetadataTable fileTable) {
        manager = typeface;
        context = fileTable;
        cache = new v_2(1024);
        int listOffset = fileTable.fieldOffset(6);
        int listSize = 0;
        if (listOffset != 0) {
            int index = listOffset + fileTable.start;
            int fileListOffset = ((ByteBuffer) fileTable.bytes).getInt(index) + index;
            listSize = ((ByteBuffer) fileTable.bytes).getInt(fileListOffset);
        }
        // two chars per entry, enough for any code point
        helper = new char[listSize * 2];
        int listOffset2 = fileTable.fieldOffset(6);
        int fileCount = 0;
        if (listOffset2 != 0) {
            int index = listOffset2 + fileTable.start;
            int fileListOffset = ((ByteBuffer) fileTable.bytes).getInt(index) + index;
            fileCount = ((ByteBuffer) fileTable.bytes).getInt(fileListOffset);
        }
        // For each entry, its code point is written into helper at slot i * 2, using one or two
        // chars; entry 3 starts at char 6.
        for (int i = 0; i < fileCount; i++) {
            y_2 metadata = new y_2(this, i);
            MetadataEntry position = metadata.b();
            int codepointOffset = position.fieldOffset(4);
            int codepoint = 0;
            if (codepointOffset != 0) {
                int index = codepointOffset + position.start;
                codepoint = ((ByteBuffer) position.bytes).getInt(index);
            }
            Character.toChars(codepoint, (char[]) helper, i * 2);
            MetadataEntry position2 = metadata.b();
            int fileOffset = position2.fieldOffset(16);
            int fileId = 0;
            if (fileOffset != 0) {
                int index = fileOffset + position2.start;
                int fileListOffset = ((ByteBuffer) position2.bytes).getInt(index) + index;
                fileId = ((ByteBuffer) position2.bytes).getInt(fileListOffset);
            }
            // The length of the entry's field-16 vector goes with this message; it is read again
            // below.
            c_2.f("invalid metadata codepoint length", fileId > 0);
            MetadataEntry position3 = metadata.b();
            int lengthOffset = position3.fieldOffset(16);
            int codepointsLength = 0;
            if (lengthOffset != 0) {
                int index = lengthOffset + position3.start;
                int lengthListOffset = ((ByteBuffer) position3.bytes).getInt(index) + index;
                codepointsLength = ((ByteBuffer) position3.bytes).getInt(lengthListOffset);
            }
            ((v_2) cache).a(metadata, 0, codepointsLength - 1);
        }
    }

    public ContentBuilder(ArrayFrozenList tabContent, PositionTabInfo positionTabInfo, PositionTabField positionTabField,
            GalleryPager galleryViewPager) {
        FrozenList emptyTabData;
        // A null tabContent becomes the shared empty list; anything else is copied, so later
        // changes to the caller's list do not reach context.
        if (tabContent != null) {
            emptyTabData = FrozenList.copyOf(tabContent);
        } else {
            FrozenIterator sharedIterator = FrozenList.ITERATOR;
            emptyTabData = ArrayFrozenList.EMPTY;
        }
        context = emptyTabData;
        helper = positionTabInfo;
        cache = positionTabField;
        manager = galleryViewPager;
    }

    /**
     * Collects up to three display strings in order: release year when positive, age rating when
     * non-empty, and the first genre's label when non-empty. An item with releaseYear 0 and no
     * rating yields at most the genre.
     */
    public static ArrayList collectInfoParts(JSONObject item) {
		ArrayList parts = new ArrayList();
		if (item.optInt("releaseYear") > 0) parts.add(String.valueOf(item.optInt("releaseYear")));
		if (!BerryUtils.optString("ageRating", item).isEmpty()) parts.add(BerryUtils.optString("ageRating", item));
		JSONArray genres = BerryUtils.optArray("genres", item);
		if (!BerryUtils.optLabel(genres, 0).isEmpty()) parts.add(BerryUtils.optLabel(genres, 0));
		return parts;
	}

    /**
     * Returns the first season whose number matches, as its label plus an episode count with
     * singular or plural wording; an episodeCount of 1 gives "(1 episódio)". With no match, or an
     * empty array, it falls back to "Temporada" and the number.
     */
    public static String seasonTitle(JSONArray seasons, int seasonNumber) {
		for (int i = 0; i < seasons.length(); i++) {
			JSONObject s = seasons.optJSONObject(i);
			if (s != null && s.optInt("number") == seasonNumber) {
				int ec = s.optInt("episodeCount");
				return BerryUtils.optString("label", s) + " (" + ec + (ec == 1 ? " episódio" : " episódios") + ")";
			}
		}
		return "Temporada " + seasonNumber;
	}

	/**
	 * Throws on a duplicate before adding. The contains check runs outside the lock, and only the
	 * add itself is synchronized on the list.
	 */
	public void addFragment(Fragment fragment) {
		if (((ArrayList<Fragment>) context).contains(fragment)) {
			throw new IllegalStateException("Fragment already added: " + fragment);
		}
		synchronized ((ArrayList<Fragment>) context) {
			((ArrayList<Fragment>) context).add(fragment);
		}
		fragment.y = true;
	}

	/**
	 * Builds a new session manager from a DRM config. A BasicSourceFactory is used when no factory
	 * is stored in manager, and the license URI may be null.
	 */
	public SessionManager createSession(DrmConfig drmConfiguration) {
		SourceFactory configuredFactory = (SourceFactory) manager;
		SourceFactory dataSourceFactory =
				configuredFactory == null ? new BasicSourceFactory(6) : configuredFactory;
		byte[] noKeySetId = null;
		Uri uri = drmConfiguration.licenseUri;
		LicenseCallback mediaDrmCallback =
				new LicenseCallback(uri == null ? null : uri.toString(), dataSourceFactory);
		// Copies each request header into the callback's property map under that map's lock.
		// getClass() on key and value throws NullPointerException for a null header.
		Iterator iterator = drmConfiguration.requestHeaders.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			key.getClass();
			value.getClass();
			HashMap requestProperties = (HashMap) mediaDrmCallback.requestProperties;
			synchronized (requestProperties) {
				((HashMap) mediaDrmCallback.requestProperties).put(key, value);
			}
		}
		HashMap<String, String> optionalKeyRequestParameters = new HashMap<>();
		UUID defaultUuid = MediaConstants.DEFAULT_UUID;
		ErrorPolicy loadErrorPolicy = new ErrorPolicy();
		UUID scheme = drmConfiguration.scheme;
		scheme.getClass();
		boolean multiSession = drmConfiguration.multiSession;
		// Track types are checked one by one, then cloned so the session keeps its own array.
		int[] trackTypes = IntArrays.toArray(drmConfiguration.forcedTrackTypes);
		for (int trackType : trackTypes) {
			// only track types 1 and 2 are accepted
			c_2.g(trackType == 2 || trackType == 1);
		}
		int[] trackTypesCopy = (int[]) trackTypes.clone();
		SessionManager drmSessionManager = new SessionManager(scheme, mediaDrmCallback,
				optionalKeyRequestParameters, trackTypesCopy, multiSession, loadErrorPolicy);
		byte[] keySetId = drmConfiguration.keySetId;
		// A copy of the key set id is installed after construction; a null id stays null.
		byte[] keySetIdCopy = keySetId != null ? Arrays.copyOf(keySetId, keySetId.length) : noKeySetId;
		c_2.v(drmSessionManager.sessions.isEmpty());
		drmSessionManager.offlineKeySetId = keySetIdCopy;
		return drmSessionManager;
	}

	/**
	 * Uses the activity's display font over the view factory's bold text.
	 */
	public TextView createTitleView(int size, String text) {
		TextView section = ((ApiClient) helper).createText(size, text, true);
		section.setTypeface(((MainActivity) context).getResources().getFont(R.font.berry_display));
		return section;
	}

	public void execute2(Runnable t) {
		((TaskRunner) context).execute(t);
	}

	/**
	 * The label sits over a larger value. Width 0 with weight 1 makes sibling rows split the
	 * parent's width evenly.
	 */
	public void addInfoRow(LinearLayout parent, String label, String value) {
		ApiClient helper = (ApiClient) this.helper;
		LinearLayout row = helper.createColumn();
		row.setGravity(Gravity.CENTER);
		TextView k = helper.createText(12, label, false);
		k.setTextColor(0xFF999B9E);
		row.addView(k);
		TextView v = helper.createText(16, value, false);
		v.setPadding(0, helper.dp(6), 0, 0);
		row.addView(v);
		parent.addView(row, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
	}

	/**
	 * Returns null both when who is unknown and when its entry was cleared by
	 * removeActiveFragment.
	 */
	public Fragment findActiveFragment(String who) {
		r0_2 fragmentStateManager = (r0_2) ((HashMap<?, ?>) helper).get(who);
		return fragmentStateManager != null ? fragmentStateManager.c : null;
	}

	/**
	 * Searches entries in map order. When an entry's fragment.s differs from who, the search
	 * descends into fragment.H.c. The first non-null result is returned, else null.
	 */
	public Fragment findFragmentRecursive(String who) {
		for (r0_2 fragmentStateManager : ((HashMap<String, r0_2>) helper).values()) {
			if (fragmentStateManager != null) {
				Fragment fragment = fragmentStateManager.c;
				if (!who.equals(fragment.s)) {
					fragment = fragment.H.c.findFragmentRecursive(who);
				}
				if (fragment != null) {
					return fragment;
				}
			}
		}
		return null;
	}

	/**
	 * Negative sizes such as MATCH_PARENT and WRAP_CONTENT pass through unchanged. Non-negative
	 * sizes and the margin are in dp, and the margin is applied on all four sides.
	 */
	public FrameLayout.LayoutParams createLayoutParams(int width, int height, int gravity, int margin) {
		ApiClient helper = (ApiClient) this.helper;
		FrameLayout.LayoutParams cover =
				new FrameLayout.LayoutParams(width >= 0 ? helper.dp(width) : width, height >= 0 ? helper.dp(height) : height, gravity);
		cover.setMargins(helper.dp(margin), helper.dp(margin), helper.dp(margin), helper.dp(margin));
		return cover;
	}

	/**
	 * Returns DrmManager.UNSUPPORTED when the item has no DRM config. Otherwise it keeps the last
	 * config in helper and its session in cache, both guarded by context. A session is built only
	 * when the config is not equal to the stored one, so equal configs reuse the same session.
	 */
	public DrmManager resolveSession(MediaEntry mediaItem) {
		mediaItem.localConfig.getClass();
		DrmConfig drmConfiguration = mediaItem.localConfig.drmConfig;
		if (drmConfiguration == null) return DrmManager.UNSUPPORTED;
		SessionManager session;
		synchronized (context) {
			if (!drmConfiguration.equals((DrmConfig) helper)) {
				helper = drmConfiguration;
				cache = createSession(drmConfiguration);
			}
			session = (SessionManager) cache;
			session.getClass();
		}
		return session;
	}

	/**
	 * Skips entries set to null by removeActiveFragment; the result is a fresh list.
	 */
	public ArrayList getActiveFragments() {
		ArrayList<r0_2> list = new ArrayList();
		for (r0_2 fragmentStateManager : ((HashMap<?, r0_2>) helper).values()) {
			if (fragmentStateManager != null) {
				list.add(fragmentStateManager);
			}
		}
		return list;
	}

	/**
	 * Unlike getActiveFragments, cleared entries appear as null, so the size matches the map's key
	 * count.
	 */
	public ArrayList getFragmentsOrNull() {
		ArrayList<Fragment> arrayList = new ArrayList();
		for (r0_2 fragmentStateManager : ((HashMap<?, r0_2>) helper).values()) {
			arrayList.add(fragmentStateManager != null ? fragmentStateManager.c : null);
		}
		return arrayList;
	}

	/**
	 * Returns the shared immutable empty list when there is nothing, else a snapshot copied under
	 * the list's lock. Callers must not modify the empty result.
	 */
	public List getAddedFragments() {
		if (((ArrayList<Fragment>) context).isEmpty()) {
			return Collections.EMPTY_LIST;
		}
		synchronized ((ArrayList<Fragment>) context) {
			return new ArrayList(((ArrayList<Fragment>) context));
		}
	}

	/**
	 * Looks up one row by work spec id and generation, reads only the first result, and returns
	 * null when none matches. The finally block closes the cursor and releases the bound query
	 * even if reading throws.
	 */
	public SystemIdInfo getSystemIdInfo(WorkGenerationalId id) {
		String workSpecId = id.workSpecId;
		int generation = id.generation;
		BoundQuery acquire = BoundQuery.acquire(2,
				"SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
		acquire.bindString(1, workSpecId);
		acquire.bindNumber(2, generation);
		WorkDatabase workDatabase = (WorkDatabase) context;
		workDatabase.b();
		Cursor query = QueryRunner.query(workDatabase, acquire, false);
		try {
			int columnIndex = CursorColumns.columnIndex(query, "work_spec_id");
			int columnIndex2 = CursorColumns.columnIndex(query, "generation");
			int columnIndex3 = CursorColumns.columnIndex(query, "system_id");
			SystemIdInfo systemIdInfo = null;
			if (query.moveToFirst()) {
				String string = query.getString(columnIndex);
				systemIdInfo =
						new SystemIdInfo(query.getInt(columnIndex2), query.getInt(columnIndex3),
								string);
			}
			return systemIdInfo;
		} finally {
			query.close();
			acquire.release();
		}
	}

	/**
	 * Uses five columns at 600 dp or wider, else three. Card width removes four gaps plus the gaps
	 * between columns: at 360 dp, (360 - 32 - 16) / 3 = 104. Items are laid out row by row, and
	 * null entries are skipped.
	 */
	public void addPosterGrid(LinearLayout section, JSONArray items) {
		ApiClient helper = (ApiClient) this.helper;
		int columns = getScreenWidthDp() >= 600 ? 5 : 3;
		int gap = 8;
		int cardWidth = (getScreenWidthDp() - 4 * gap - (columns - 1) * gap) / columns;
		for (int i = 0; i < items.length(); i += columns) {
			LinearLayout row = helper.createCenteredRow();
			row.setGravity(Gravity.TOP);
			for (int j = i; j < Math.min(i + columns, items.length()); j++) {
				JSONObject item = items.optJSONObject(j);
				if (item == null) continue;
				View card = createPosterCard(cardWidth, item);
				LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) card.getLayoutParams();
				// The last position in each row gets no right margin, so the row ends flush.
				cardParams.rightMargin =
						j == Math.min(i + columns, items.length()) - 1 ? 0 : helper.dp(gap);
				row.addView(card, cardParams);
			}
			helper.addWithMargins(section, row, 0, 10);
		}
	}

	/**
	 * The insert runs between the database calls, and k() in finally runs even when the insert
	 * throws.
	 */
	public void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
		WorkDatabase workDatabase = (WorkDatabase) context;
		workDatabase.b();
		workDatabase.c();
		try {
			((SystemIdInfoAdapter) helper).insert(systemIdInfo);
			workDatabase.p();
		} finally {
			workDatabase.k();
		}
	}

	/**
	 * Keeps an existing non-null entry for the same fragment.s and returns silently. A key left
	 * null by removal is replaced.
	 */
	public void addActiveFragment(r0_2 fragmentStateManager) {
		Fragment fragment = fragmentStateManager.c;
		String who = fragment.s;
		if (((HashMap<?, ?>) helper).get(who) != null) {
			return;
		}
		((HashMap<String, r0_2>) helper).put(fragment.s, fragmentStateManager);
		if (j0.E(2)) {
			Log.v("FragmentManager", "Added fragment to active set " + fragment);
		}
	}

	/**
	 * The key is kept with a null value instead of being removed, so getFragmentsOrNull still
	 * reports it. The log line appears only if a non-null entry was replaced.
	 */
	public void removeActiveFragment(r0_2 fragmentStateManager) {
		Fragment fragment = fragmentStateManager.c;
		if (fragment.O) {
			((n0_2) manager).e(fragment);
		}
		r0_2 prev = (r0_2) ((HashMap<String, r0_2>) helper).put(fragment.s, null);
		if (prev != null && j0.E(2)) {
			Log.v("FragmentManager", "Removed fragment from active set " + fragment);
		}
	}

	/**
	 * The card is a 2:3 rectangle: width 108 dp gives height 108 * 3 / 2 = 162 dp. A right margin
	 * of 8 dp separates cards. A title overlay is added only when the item has no cover URL. The
	 * title becomes the content description for screen readers.
	 */
	public FrameLayout createPosterCard(int cardWidth, JSONObject movie) {
		FrameLayout card = new FrameLayout((MainActivity) context);
		ApiClient helper = (ApiClient) this.helper;
		card.setBackground(helper.roundedBackground(0xFF17191C, 6));
		card.setClipToOutline(true);
		LinearLayout.LayoutParams cardParams =
				new LinearLayout.LayoutParams(helper.dp(cardWidth), helper.dp(cardWidth * 3 / 2));
		cardParams.setMargins(0, 0, helper.dp(8), 0);
		card.setLayoutParams(cardParams);
		View poster = helper.createImage((cardWidth * 3 / 2),
				BerryUtils.getCoverUrl(movie));
		card.addView(poster, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		if (BerryUtils.getCoverUrl(movie).isEmpty()) {
			TextView title = helper.createText(15, BerryUtils.optString("title", movie), true);
			title.setMaxLines(4);
			card.addView(title, createLayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM, 10));
		}
		card.setFocusable(true);
		card.setContentDescription(BerryUtils.optString("title", movie));
		card.setOnClickListener(new CardClickListener(this, movie, 2));
		return card;
	}

	/**
	 * Adds nothing when items is empty. The more button and the clickable header appear only when
	 * onMore is given.
	 */
	public void addHorizontalRow(LinearLayout parent, String title, JSONArray items, androidx.emoji2.text.l_2 onMore) {
		MainActivity activity = (MainActivity) context;
		ApiClient helper = (ApiClient) this.helper;
		if (items.length() == 0) return;

		LinearLayout head = helper.createCenteredRow();
		TextView titleView = helper.createText(17, title, false);
		titleView.setTextColor(0xFF999B9E);
		head.addView(titleView, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
		if (onMore != null) {
			head.addView(helper.createIconButton(R.drawable.base_arrow_right, onMore, "Ver ".concat(title)));
		}
		if (onMore != null) {
			head.setOnClickListener(new RunnableClickListener(onMore, 1));
			head.setFocusable(true);
		}
		helper.addWithMargins(parent, head, 16, 10);

		HorizontalScrollView scroll = new HorizontalScrollView(activity);
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.setClipToPadding(false);
		LinearLayout row = helper.createCenteredRow();
		row.setPadding(helper.dp(16), 0, helper.dp(8), 0);
		row.setGravity(Gravity.TOP);

		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item == null) continue;

			// items with an episode id get a wide card with watch progress
			if (!BerryUtils.optString("episodeId", item).isEmpty()) {
				LinearLayout ep = helper.createColumn();
				LinearLayout.LayoutParams epParams = new LinearLayout.LayoutParams(helper.dp(220), WRAP_CONTENT);
				epParams.rightMargin = helper.dp(10);
				ep.setLayoutParams(epParams);

				View thumb = helper.createImage(124, BerryUtils.getBannerUrl(item));
				thumb.setBackground(helper.roundedBackground(0xFF17191C, 6));
				thumb.setClipToOutline(true);
				ep.addView(thumb);

				// The bar appears only for a positive duration. Position is capped at duration, so
				// 700 seconds into a 600-second episode shows a full bar.
				int dur = item.optInt("durationSeconds"), pos = item.optInt("positionSeconds");
				if (dur > 0) {
					ProgressBar prog = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
					prog.setMax(dur);
					prog.setProgress(Math.min(pos, dur));
					prog.setProgressTintList(ColorStateList.valueOf(0xFF007AFF));
					ep.addView(prog, new LinearLayout.LayoutParams(MATCH_PARENT, helper.dp(3)));
				}

				TextView episodeTitle = helper.createText(14, BerryUtils.optString("title", item), true);
				episodeTitle.setMaxLines(2);
				episodeTitle.setPadding(0, helper.dp(8), 0, 0);
				ep.addView(episodeTitle);
				ep.setOnClickListener(new CardClickListener(this, item, 1));
				ep.setFocusable(true);
				row.addView(ep);
			} else {
				// Non-episode items get poster cards 144 dp wide on screens of 600 dp or more,
				// else 108 dp.
				row.addView(createPosterCard(getScreenWidthDp() >= 600 ? 144 : 108, item));
			}
		}

		scroll.addView(row);
		parent.addView(scroll);
	}

	/**
	 * First removes all four page actions, notifying after each. It then re-adds only those that
	 * apply, so stale actions never linger. Nothing is re-added when there is no adapter, no items
	 * or user input is disabled.
	 */
	public void setupAccessibilityActions() {
		PageCommand previousPageCommand = (PageCommand) helper;
		PageCommand nextPageCommand = (PageCommand) context;
		PagerView viewPager = (PagerView) manager;
		int pageLeftId = android.R.id.accessibilityActionPageLeft;
		int pageRightId = android.R.id.accessibilityActionPageRight;
		ViewAccess.removeAction(viewPager, android.R.id.accessibilityActionPageLeft);
		ViewAccess.notifyChanged(viewPager, 0);
		ViewAccess.removeAction(viewPager, android.R.id.accessibilityActionPageRight);
		ViewAccess.notifyChanged(viewPager, 0);
		ViewAccess.removeAction(viewPager, android.R.id.accessibilityActionPageUp);
		ViewAccess.notifyChanged(viewPager, 0);
		ViewAccess.removeAction(viewPager, android.R.id.accessibilityActionPageDown);
		ViewAccess.notifyChanged(viewPager, 0);
		if (viewPager.getAdapter() == null) {
			return;
		}
		int adapterCount = viewPager.getAdapter().itemCount();
		if (adapterCount == 0 || !viewPager.userInputEnabled) {
			return;
		}
		// Any non-zero orientation uses page up and down. At item 0 of 3, only the next action is
		// added; at item 2, only the previous one.
		if (viewPager.getOrientation() != 0) {
			if (viewPager.currentItem < adapterCount - 1) {
				ViewAccess.replaceAction(viewPager, new ActionEntry(
						android.R.id.accessibilityActionPageDown, null), nextPageCommand);
			}
			if (viewPager.currentItem > 0) {
				ViewAccess.replaceAction(viewPager, new ActionEntry(
						android.R.id.accessibilityActionPageUp, null), previousPageCommand);
				return;
			}
			return;
		}
		// in right-to-left layouts the horizontal page actions swap sides
		boolean isLayoutRtl = viewPager.layoutManager.layoutDirection() == View.LAYOUT_DIRECTION_RTL;
		int nextPageActionId =
				isLayoutRtl ? pageLeftId : pageRightId;
		int prevPageActionId =
				isLayoutRtl ? pageRightId : pageLeftId;
		if (viewPager.currentItem < adapterCount - 1) {
			ViewAccess.replaceAction(viewPager, new ActionEntry(nextPageActionId, null), nextPageCommand);
		}
		if (viewPager.currentItem > 0) {
			ViewAccess.replaceAction(viewPager, new ActionEntry(prevPageActionId, null), previousPageCommand);
		}
	}

	/**
	 * Converts pixel width to dp and rounds: 1080 px at density 3.0 gives 360.
	 */
	public int getScreenWidthDp() {
		MainActivity activity = (MainActivity) context;
		return Math.round(activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density);
	}
}
