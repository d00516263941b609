/*
 * Builds the app's dark-themed views and bottom sheets for an activity, and sends JSON requests to
 * the mobile API with session handling. The UI methods all go through the activity's resources and
 * dp(), so they only work on an instance made with mode 1. The request methods need the session
 * store and HTTP client set up by the other constructors. request() reads the stored session,
 * sends through executeRequest(), and on a 401 refreshes the token once under sessionLock before
 * retrying. patchSettings() and selectProfile() then merge server results into the stored session
 * under the same lock, and checkResponse() turns any non-2xx status into an ApiError.
 */
package com.garratec.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.core.ServiceHelper;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the app's views for an activity, or talks to the mobile API; an instance plays one of
 * the two roles depending on how it was constructed.
 */
public final class ApiClient {
    /**
     * Static, so every instance shares it: token refreshes, profile selection and session merges
     * from separate clients take turns on the stored session. Java monitors are reentrant, so
     * selectProfile() can hold it while request() enters it again during a refresh.
     */
    public static final Object sessionLock = new Object();

    /**
     * Set only in the view-building role (mode 1); null for API clients, whose view methods would
     * have no activity to use.
     */
    public final g.k_2 activity;
    /**
     * Null in the view-building role.
     */
    public final fb.s_2 client;
    /**
     * Stays null in the view-building role, so request methods can't run there.
     */
    public ServiceHelper sessions;
    /**
     * Bottom sheet currently shown by showBottomSheet(), or null once it is dismissed.
     */
    public t7.e_2 sheet;

    /**
     * Mode 1 keeps the activity for building views; every other mode uses it only for its
     * application context, which backs the session store.
     */
    public ApiClient(g.k_2 activity, int mode) {
        if (mode == 1) {
            this.activity = activity;
            this.client = null;
            return;
        }
        // Any other mode makes an API client with the longest allowed timeout.
        this.activity = null;
        this.sessions = new ServiceHelper(activity.getApplicationContext());
        this.client = buildClient(35);
    }

    public ApiClient(Context context, int timeoutSeconds) {
        // Accepts 5 to 35 seconds inclusive; 35 is also the value the other constructor uses.
        if (timeoutSeconds < 5 || timeoutSeconds > 35) {
            throw new IllegalArgumentException("Invalid API timeout");
        }
        this.activity = null;
        this.sessions = new ServiceHelper(context.getApplicationContext());
        this.client = buildClient(timeoutSeconds);
    }

    /**
     * Two of the three values are capped below the total. With 35 the builder gets 12, 25 and 35
     * seconds; with 10 all three become 10.
     */
    private static fb.s_2 buildClient(int timeoutSeconds) {
        fb.r_2 builder = new fb.r_2();
        long connectSeconds = Math.min(12, timeoutSeconds);
        builder.b(connectSeconds);
        builder.c(Math.min(25, timeoutSeconds));
        builder.a(timeoutSeconds, TimeUnit.SECONDS);
        builder.h = false;
        builder.i_2 = false;
        return new fb.s_2(builder);
    }

    public LinearLayout createColumn() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        return root;
    }

    public LinearLayout createCenteredRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    /**
     * setTextSize takes scaled pixels. The colour is always white, the font is the bold or regular
     * app font, and lines get 3dp of extra spacing on top of the normal spacing.
     */
    public TextView createText(int size, String value, boolean bold) {
        TextView text = new TextView(activity);
        text.setText(value);
        text.setTextSize(size);
        text.setTextColor(0xFFFFFFFF);
        text.setTypeface(activity.getResources().getFont(bold ? R.font.berry_bold : R.font.berry_text));
        text.setIncludeFontPadding(false);
        text.setLineSpacing(dp(3), 1f);
        return text;
    }

    /**
     * Starts from bold 28sp text and then swaps in the display font, so only the size, colour and
     * spacing come from createText().
     */
    public TextView createTitle(String value) {
        TextView title = createText(28, value, true);
        title.setTypeface(activity.getResources().getFont(R.font.berry_display));
        title.setPadding(dp(16), dp(22), dp(16), dp(18));
        return title;
    }

    /**
     * Primary buttons are white with near-black text; others are dark grey with white text. The
     * ripple is drawn over the rounded background, and the button is at least 48dp tall.
     */
    public TextView createButton(String label, boolean primary, Runnable action) {
        TextView button = createText(16, label, false);
        button.setTextColor(primary ? 0xFF00050D : 0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(48));
        button.setPadding(dp(18), dp(12), dp(18), dp(12));
        GradientDrawable background = roundedBackground(primary ? 0xFFFFFFFF : 0xFF33373D, 8);
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33888888), background, null));
        button.setOnClickListener(new RunnableClickListener(action, 3));
        button.setFocusable(true);
        return button;
    }

    /**
     * Reuses createButton() for the text, click handling and padding, then replaces its background
     * with an outlined dark one. A resource id of zero means no icon. Otherwise the drawable is
     * mutated before tinting, so the tint does not carry over to other users of that resource, and
     * it is placed on the right at 20dp square.
     */
    public TextView createIconTextButton(int iconResId, Runnable action, String label) {
        TextView button = createButton(label, false, action);
        GradientDrawable background = roundedBackground(0xFF10151A, 8);
        background.setStroke(dp(1), 0xFF62676D);
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(0x33777777), background, null));
        if (iconResId != 0) {
            Drawable icon = activity.getDrawable(iconResId).mutate();
            icon.setTint(0xFFFFFFFF);
            icon.setBounds(0, 0, dp(20), dp(20));
            button.setCompoundDrawables(null, null, icon, null);
            button.setCompoundDrawablePadding(dp(12));
        }
        return button;
    }

    /**
     * A fixed 48dp square with 12dp padding. The background is fully transparent, so only the
     * ripple shows on press.
     */
    public ImageButton createIconButton(int iconResId, Runnable action, String label) {
        ImageButton button = new ImageButton(activity);
        button.setImageResource(iconResId);
        button.setContentDescription(label);
        button.setImageTintList(ColorStateList.valueOf(0xFFFFFFFF));
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(0x44888888),
            roundedBackground(0x00000000, 24), null));
        button.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(48)));
        button.setOnClickListener(new RunnableClickListener(action, 2));
        return button;
    }

    /**
     * Fills the parent's width at the given height in dp. The grey background stays visible until
     * loadImage() puts a picture in, or for good if it never does.
     */
    public ImageView createImage(int heightDp, String source) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(0xFF17191C);
        image.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dp(heightDp)));
        loadImage(image, source);
        return image;
    }

    /**
     * A source starting with "/" is treated as a path on the API origin, so "/img/a.jpg" becomes
     * origin + "/img/a.jpg"; full URLs pass unchanged. When BerryUtils.isSecureUrl() rejects the
     * result, nothing is loaded and the view keeps what it showed.
     */
    public void loadImage(ImageView image, String source) {
        String url = source.startsWith("/") ? BerryUtils.origin().concat(source) : source;
        if (!BerryUtils.isSecureUrl(url)) {
            return;
        }
        Glide.with(activity)
            .load(url)
            .centerCrop()
            .dontAnimate()
            .into(image);
    }

    public LinearLayout createRow(String title, String subtitle, Runnable action) {
        LinearLayout row = createCenteredRow();
        row.setPadding(dp(16), dp(14), dp(16), dp(14));
        row.setMinimumHeight(dp(56));

        LinearLayout text = createColumn();
        text.addView(createText(18, title, false));
        if (subtitle != null && !subtitle.isEmpty()) {
            TextView detail = createText(15, subtitle, false);
            detail.setTextColor(0xFF999B9E);
            detail.setPadding(0, dp(5), 0, 0);
            text.addView(detail);
        }
        // Weight 1 with zero width makes the text column take whatever width the arrow leaves.
        row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        // Only rows with an action get the arrow, click handling, focus and ripple. The ripple has
        // null content, and the white drawable serves only as its mask.
        if (action != null) {
            ImageView arrow = new ImageView(activity);
            arrow.setImageResource(R.drawable.base_arrow_right);
            arrow.setImageTintList(ColorStateList.valueOf(0xFF999B9E));
            row.addView(arrow, new LinearLayout.LayoutParams(dp(20), dp(20)));
            row.setOnClickListener(new RunnableClickListener(action, 4));
            row.setFocusable(true);
            row.setBackground(new RippleDrawable(ColorStateList.valueOf(0x22777777), null,
                roundedBackground(0xFFFFFFFF, 0)));
        }
        // The subtitle is appended after ". " whenever it is non-null, so an empty subtitle still
        // gives "Title. " even though no second line is shown.
        row.setContentDescription(title + (subtitle == null ? "" : ". " + subtitle));
        return row;
    }

    public EditText createInput(String hint, boolean password) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setSingleLine(true);
        input.setTextColor(0xFFFFFFFF);
        input.setHintTextColor(0xFF999B9E);
        input.setTextSize(16);
        input.setTypeface(activity.getResources().getFont(R.font.berry_text));
        input.setPadding(dp(14), dp(12), dp(14), dp(12));
        input.setMinHeight(dp(54));
        // Password inputs combine the text class with the password variation so the characters are
        // masked.
        input.setInputType(password
            ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
            : InputType.TYPE_CLASS_TEXT);
        input.setTypeface(activity.getResources().getFont(R.font.berry_text));
        GradientDrawable background = roundedBackground(0xFF17191C, 6);
        background.setStroke(dp(1), 0xFF4C5056);
        input.setBackground(background);
        return input;
    }

    public GradientDrawable roundedBackground(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    /**
     * Width always matches the parent. The child's height is kept only when it is an exact size;
     * negative values such as MATCH_PARENT (-1) fall back to WRAP_CONTENT. Top and bottom margins
     * are in dp, while the side margins come in pixels from a dimension resource.
     */
    public void addWithMargins(LinearLayout parent, View child, int topDp, int bottomDp) {
        int height = child.getLayoutParams() == null
            ? LinearLayout.LayoutParams.WRAP_CONTENT : child.getLayoutParams().height;
        if (height < 0) {
            height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, height);
        int side = activity.getResources().getDimensionPixelSize(R.dimen.base_spacing_medium);
        params.setMargins(side, dp(topDp), side, dp(bottomDp));
        parent.addView(child, params);
    }

    public View createDivider() {
        View divider = new View(activity);
        divider.setBackgroundColor(0xFF33373D);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
        return divider;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(16) gives 44 and dp(3) gives 8.25, rounded
     * to 8.
     */
    public int dp(float value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Writes the device name and app version into the caller's own body object, then posts it to
     * auth/<action> without token or profile headers. The result is returned and not stored here.
     */
    public JSONObject authenticate(String action, JSONObject body) throws IOException,
        InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
        NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
        CertificateException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException, JSONException {
        body.put("deviceName", Build.MANUFACTURER + " " + Build.MODEL);
        body.put("appVersion", "0.5.1");
        return request("POST", "auth/".concat(action), body, false);
    }

    public JSONObject request(String method, String path, JSONObject body, boolean authenticated)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
        NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException,
        BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String safePath = path.split("\\?", 2)[0];
        if (path.startsWith("/") || safePath.contains(":") || safePath.contains("..") || path.contains("#")) {
            throw new IllegalArgumentException("Invalid API route");
        }
        // The session id, token and profile are taken once here. Unauthenticated calls send an
        // empty token and profile, for which executeRequest() adds no header.
        JSONObject session = sessions.loadSession();
        String sessionId = BerryUtils.optString("sessionId", session);
        String token = authenticated ? BerryUtils.optString("accessToken", session) : "";
        String profileId = authenticated ? BerryUtils.optString("activeProfileId", session) : "";
        ApiResponse response = executeRequest(method, path, body, token, profileId);
        // A refresh is tried only for authenticated calls that got a 401, and only when a refresh
        // token is stored. A 401 on the retry is not retried again.
        if (authenticated && response.status == 401
            && !BerryUtils.optString("refreshToken", sessions.loadSession()).isEmpty()) {
            // Inside the lock, a session or profile that changed since the snapshot aborts with
            // 409 instead of refreshing another account's tokens.
            synchronized (sessionLock) {
                JSONObject latest = sessions.loadSession();
                if (!sessionId.equals(BerryUtils.optString("sessionId", latest))) {
                    throw new ApiError(409, "A conta ativa foi alterada.");
                }
                if (!profileId.equals(BerryUtils.optString("activeProfileId", latest))) {
                    throw new ApiError(409, "O perfil ativo foi alterado.");
                }
                // If the stored access token no longer equals the one just rejected, another
                // caller has already refreshed. The stored token is then reused without a second
                // refresh call.
                if (token.equals(BerryUtils.optString("accessToken", latest))) {
                    ApiResponse refresh = executeRequest("POST", "auth/refresh",
                        BerryUtils.jsonOf("refreshToken", BerryUtils.optString("refreshToken", latest)),
                        "", "");
                    // A refresh rejected with 401 or 403 wipes the session before checkResponse()
                    // throws; other failures throw and leave the session as it was. On success the
                    // whole refresh body replaces the stored session.
                    if (refresh.status == 401 || refresh.status == 403) {
                        sessions.clearSession();
                    }
                    checkResponse(refresh);
                    sessions.saveSession(refresh.body);
                }
            }
            // The retry runs outside the lock, with whatever access token is stored now and the
            // original profile id.
            response = executeRequest(method, path, body,
                BerryUtils.optString("accessToken", sessions.loadSession()), profileId);
        }
        checkResponse(response);
        // The session and profile are compared with the first snapshot again, so a change while
        // the request was in flight turns even a successful response into a 409.
        JSONObject finalSession = sessions.loadSession();
        if (authenticated && (!BerryUtils.optString("sessionId", session).equals(
            BerryUtils.optString("sessionId", finalSession))
            || !profileId.equals(BerryUtils.optString("activeProfileId", finalSession)))) {
            throw new ApiError(409, "O perfil ativo foi alterado. Abra a pagina novamente.");
        }
        return response.body;
    }

    /**
     * Authenticated GET with no body.
     */
    public JSONObject getRequest(String path) throws IOException, InvalidAlgorithmParameterException,
        InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
        UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException {
        return request("GET", path, null, true);
    }

    public JSONObject patchSettings(String path, JSONObject body) throws IOException,
        InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
        NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
        CertificateException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException, JSONException {
        // Takes the session before the PATCH so the merge can tell whether the account or profile
        // changed in the meantime.
        JSONObject before = sessions.loadSession();
        JSONObject result = request("PATCH", path, body, true);
        // && binds tighter than ||. A "user" object counts only for the exact path "settings",
        // while a "profile" object starts the merge on any path.
        if (path.equals("settings") && result.optJSONObject("user") != null
            || result.optJSONObject("profile") != null) {
            synchronized (sessionLock) {
                JSONObject current = sessions.loadSession();
                // The merge is skipped, and the result still returned, if the session or active
                // profile changed or the access token is empty.
                if (BerryUtils.optString("sessionId", before).equals(
                    BerryUtils.optString("sessionId", current))
                    && BerryUtils.optString("activeProfileId", before).equals(
                        BerryUtils.optString("activeProfileId", current))
                    && !BerryUtils.optString("accessToken", current).isEmpty()) {
                    if (result.optJSONObject("user") != null) {
                        current.put("user", result.optJSONObject("user"));
                    }
                    JSONObject profile = result.optJSONObject("profile");
                    // A returned profile replaces activeProfile only when its id is the active
                    // one; edits to other profiles leave the session alone.
                    if (profile != null && BerryUtils.optString("activeProfileId", current).equals(
                        BerryUtils.optString("id", profile))) {
                        current.put("activeProfile", profile);
                    }
                    sessions.saveSession(current);
                }
            }
        }
        return result;
    }

    public JSONObject selectProfile(String path, JSONObject body) throws IOException,
        InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
        NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
        CertificateException, BadPaddingException, IllegalBlockSizeException,
        NoSuchPaddingException, JSONException {
        // Only the exact path "profiles/select" updates the stored session; any other path is a
        // plain authenticated POST.
        if (!path.equals("profiles/select")) {
            return request("POST", path, body, true);
        }
        // The whole selection, request included, holds the lock, so no refresh or merge from
        // another client can interleave. request() entering the lock again on a 401 is allowed.
        synchronized (sessionLock) {
            JSONObject before = sessions.loadSession();
            JSONObject result = request("POST", path, body, true);
            JSONObject profile = result.optJSONObject("activeProfile");
            // The server must echo the requested profile: body.profileId has to equal
            // activeProfile.id, or nothing is saved and an IOException is thrown.
            if (profile == null || !BerryUtils.optString("profileId", body).equals(
                BerryUtils.optString("id", profile))) {
                throw new IOException("O servidor nao confirmou o perfil selecionado.");
            }
            JSONObject current = sessions.loadSession();
            // Only the session id is checked again here, because the profile fields are
            // overwritten next.
            if (!BerryUtils.optString("sessionId", before).equals(
                BerryUtils.optString("sessionId", current))) {
                throw new ApiError(409, "A conta ativa foi alterada.");
            }
            current.put("activeProfile", profile).put("activeProfileId",
                BerryUtils.optString("id", profile));
            if (result.optJSONObject("user") != null) {
                current.put("user", result.optJSONObject("user"));
            }
            sessions.saveSession(current);
            return result;
        }
    }

    /**
     * Closes any sheet this client is already showing, so at most one is tracked at a time. The
     * theme comes from the activity's bottomSheetDialogTheme attribute when it resolves, and
     * otherwise from the library's light bottom sheet style.
     */
    public t7.e_2 showBottomSheet(String title, LinearLayout content) {
        dismissDialog();
        TypedValue themeValue = new TypedValue();
        int theme = activity.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, themeValue, true)
            ? themeValue.resourceId : R.style.Theme_Design_Light_BottomSheetDialog;
        t7.e_2 dialog = new t7.e_2(activity, theme);
        dialog.x = true;
        dialog.y = true;
        dialog.D = new t7.c_2(dialog);
        dialog.c().h(1);
        // Reads the theme's enableEdgeToEdge flag into the dialog, defaulting to false, and
        // recycles the TypedArray after use.
        TypedArray edgeToEdge = dialog.getContext().getTheme()
            .obtainStyledAttributes(new int[]{R.attr.enableEdgeToEdge});
        dialog.B = edgeToEdge.getBoolean(0, false);
        edgeToEdge.recycle();
        TypedArray edgeToEdgeAgain = dialog.getContext().getTheme()
            .obtainStyledAttributes(new int[]{R.attr.enableEdgeToEdge});
        dialog.B = edgeToEdgeAgain.getBoolean(0, false);
        edgeToEdgeAgain.recycle();
        sheet = dialog;
        // Clears the field only if it still points at this dialog, so dismissing an older sheet
        // can't drop a newer one.
        dialog.setOnDismissListener(closed -> {
            if (sheet == dialog) {
                sheet = null;
            }
        });
        LinearLayout root = createColumn();
        root.setPadding(0, dp(12), 0, dp(24));
        // A small rounded bar, 32 by 4 dp, centred above the header.
        View handle = new View(activity);
        handle.setBackground(roundedBackground(0xFF505059, 2));
        LinearLayout.LayoutParams handleParams = new LinearLayout.LayoutParams(dp(32), dp(4));
        handleParams.gravity = Gravity.CENTER_HORIZONTAL;
        handleParams.bottomMargin = dp(14);
        root.addView(handle, handleParams);

        LinearLayout header = createCenteredRow();
        header.setPadding(dp(24), 0, dp(12), dp(12));
        TextView heading = createText(23, title, true);
        heading.setTypeface(activity.getResources().getFont(R.font.berry_display));
        // Weight 1 on the heading keeps the close button at the right edge.
        header.addView(heading, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        header.addView(createIconButton(R.drawable.base_close, dialog::dismiss, "Fechar"));
        root.addView(header);

        // The caller's content scrolls inside the sheet, under the fixed handle and header.
        NestedScrollView scroll = new NestedScrollView(activity, null);
        scroll.setFillViewport(false);
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        // The sheet's BottomSheetBehavior is read through dialog.t, and e() is called first
        // whenever that reference is still null. It then gets the screen height minus 70dp, in
        // pixels.
        if (dialog.t == null) {
            dialog.e();
        }
        dialog.t.l = activity.getResources().getDisplayMetrics().heightPixels - dp(70);
        if (dialog.t == null) {
            dialog.e();
        }
        BottomSheetBehavior behavior = dialog.t;
        if (behavior.x) {
            behavior.x = false;
            behavior.M(behavior.N, true);
        }
        // Once the dialog is shown, the sheet container's own background is made transparent, if
        // that view is found.
        dialog.setOnShowListener(shown -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(0x00000000);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Clears the field before dismissing, so the dismiss listener finds it already null.
     */
    public void dismissDialog() {
        t7.e_2 current = sheet;
        if (current != null) {
            sheet = null;
            current.dismiss();
        }
    }

    /**
     * Form-encodes for query strings, so "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java
     * platform must support, so the wrapped exception is not expected.
     */
    public static String encodeParam(String value) {
        try {
            return java.net.URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException error) {
            throw new IllegalStateException(error);
        }
    }

    /**
     * Sends one request and returns the parsed JSON without judging the status; callers use
     * checkResponse() for that. Every request carries the JSON Accept header, the app's User-Agent
     * and an Origin equal to the API origin. The bearer token and X-Berry-Profile-Id headers are
     * added only when non-empty.
     */
    public ApiResponse executeRequest(String method, String path, JSONObject body, String token,
        String profileId) throws IOException {
        a9.w_2 builder = new a9.w_2();
        builder.z(BerryUtils.origin() + "/api/mobile/v1/" + path);
        builder.t("Accept", "application/json");
        builder.t("User-Agent", "BerryAndroid/0.5.1");
        builder.t("Origin", BerryUtils.origin());
        if (!token.isEmpty()) {
            builder.t("Authorization", "Bearer " + token);
        }
        if (!profileId.isEmpty()) {
            builder.t("X-Berry-Profile-Id", profileId);
        }
        // GET sends no body. Any other method sends the JSON body, or "{}" when the body is null.
        if (!method.equals("GET")) {
            String payload = body == null ? "{}" : body.toString();
            fb.q mediaType = x8.b_2.k("application/json; charset=utf-8");
            // Use the charset named by the media type; fall back to UTF-8 and say so in the type.
            String[] parameters = mediaType.b;
            // The loop visits even indexes up to last and, when an element matches "charset",
            // takes the element after it as the value. A negative last skips the search.
            int last = x8.b_2.n(0, parameters.length - 1, 2);
            String charsetName = null;
            if (last >= 0) {
                for (int index = 0; ; index += 2) {
                    if (va.o_2.E(parameters[index], "charset")) {
                        charsetName = parameters[index + 1];
                        break;
                    }
                    if (index == last) {
                        break;
                    }
                }
            }
            Charset charset;
            if (charsetName != null) {
                // Charset.forName throws IllegalArgumentException subclasses for illegal or
                // unsupported names, and those end in the same UTF-8 fallback as a missing
                // charset.
                try {
                    charset = Charset.forName(charsetName);
                } catch (IllegalArgumentException error) {
                    charset = null;
                }
            } else {
                charset = null;
            }
            if (charset == null) {
                charset = va.a_2.a;
                try {
                    mediaType = x8.b_2.k(mediaType + "; charset=utf-8");
                } catch (IllegalArgumentException error) {
                    mediaType = null;
                }
            }
            byte[] payloadBytes = payload.getBytes(charset);
            int length = payloadBytes.length;
            gb.b_2.c(payloadBytes.length, 0, length);
            builder.u(method, new fb.u_2(mediaType, length, payloadBytes));
        }
        d2.l_2 request = builder.i();
        // try-with-resources closes the response on every path, including the size and parse
        // failures below.
        try (fb.w_2 response = new jb.j_2(client, request).e()) {
            fb.y_2 responseBody = response.u;
            if (responseBody == null) {
                throw new IOException("Resposta vazia do servidor.");
            }
            // Responses are capped at 4194304 bytes (4 MiB). The cap is checked once before
            // reading and again in the loop before each chunk is copied, so the buffer never grows
            // past it.
            if (responseBody.a() > 4194304L) {
                throw new IOException("Resposta excedeu o limite.");
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = responseBody.h().y().read(buffer)) != -1) {
                if (output.size() + read > 4194304) {
                    throw new IOException("Resposta excedeu o limite.");
                }
                output.write(buffer, 0, read);
            }
            byte[] bytes = output.toByteArray();
            if (bytes.length > 4194304) {
                throw new IOException("Resposta excedeu o limite.");
            }
            JSONObject json;
            try {
                // Bytes are decoded as UTF-8 whatever the headers say. A body that is not a JSON
                // object, such as an HTML error page, surfaces as this IOException and not as an
                // ApiError with its status.
                json = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            } catch (Exception error) {
                throw new IOException("O servidor nao retornou uma resposta valida.");
            }
            return new ApiResponse(response.r, json);
        }
    }

    /**
     * Statuses 200 to 299 pass. Anything else throws an ApiError with the status, the error.code
     * string and error.message, or a generic retry message when that message is empty.
     */
    public static void checkResponse(ApiResponse response) throws IOException {
        if (response.status < 200 || response.status >= 300) {
            JSONObject body = response.body;
            String message = BerryUtils.optString("message", body.optJSONObject("error"));
            throw new ApiError(response.status, BerryUtils.optString("code", body.optJSONObject("error")),
                message.isEmpty() ? "Nao foi possivel concluir. Tente novamente." : message);
        }
    }
}
