/*
 * Builds every screen of the app in code and moves between them inside one activity. Each show
 * method calls beginScreen, which dismisses any open dialog, bumps loadToken, records
 * currentScreen and installs a fresh root view, then returns an empty scrollable column for the
 * screen to fill. Remote data reaches the screen through showLoadingIn or runAsync, which run a
 * JsonSupplier on a two-thread pool and pass the loadToken value from submit time to AsyncLoadTask
 * along with success and failure consumers. onCreate and onNewIntent pick the first screen from a
 * password-reset link, an announcements extra or the stored session. Fields such as currentScreen,
 * backAction, genreFilter and the update flags are shared state read by these methods and by the
 * listener classes they create.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.work.model.ContentBuilder;
import tasks.AnnouncementsSupplier;
import app.tasks.DispatchRunnable;

/**
 * Every listener and runnable created here gets this activity, so the public fields below are the
 * state those helpers read and change.
 */
public final class MainActivity extends g.k_2 {

    /**
     * Shared by every runAsync call, so at most two loads run at once. onDestroy shuts it down,
     * and after that the pool rejects new tasks.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * Bound to the main looper so posted work can touch views. onDestroy passes null to
     * removeCallbacksAndMessages, which drops every pending callback and message.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Used for building views, dialogs and bottom sheets. Mode 1 is passed here, and 0 for
     * apiClient.
     */
    public ApiClient viewFactory;

    /**
     * Its sessions store is read wherever the code needs the access token, the active profile or
     * the user.
     */
    public ApiClient apiClient;

    public ContentBuilder refreshHelper;

    public LinearLayout rootLayout;

    public LinearLayout toolbarLayout;

    /**
     * Set only by beginScreen. showDetails reads it to choose a back target, onResume reads it to
     * skip the update check on the reset screen, and requestStartupPermissions reads it to decide
     * which screen to redraw.
     */
    public String currentScreen = "home";

    /**
     * Written on the main thread in beginScreen and read in runAsync. volatile makes a new value
     * visible to executor threads at once. runAsync captures it when a load is submitted.
     */
    public volatile int loadToken;

    public JSONObject cachedData = new JSONObject();

    public boolean updateCheckStarted;

    public boolean profilesLoaded;

    public String filterText = "";

    public String selectedFilter = "";

    public EditText searchInput;

    /**
     * Defaults to code 19, the same runnable the first navigation tab uses. showDetails replaces
     * it according to the screen the details were opened from.
     */
    public Runnable backAction = new ActionRunnable(this, 19);

    public String genreFilter = "";

    public ProfileEditorView stateHolder;

    /**
     * Registered while the activity is constructed, because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    public final d.c_2 notificationPermissionLauncher = registerForActivityResult(new androidx.fragment.app.f0_2(2), new MainActivityHandler(this, 7));

    public final d.c_2 pickerLauncher = registerForActivityResult(new androidx.fragment.app.f0_2(3), new MainActivityHandler(this, 9));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A static field, given the application context rather than the activity, so it can
        // outlive this instance.
        AnnouncementsSupplier.appContext = getApplicationContext();
        viewFactory = new ApiClient(this, 1);
        apiClient = new ApiClient(this, 0);
        // Must follow the viewFactory assignment, because the content builder receives that
        // instance.
        refreshHelper = new ContentBuilder(this, viewFactory, new MainActivityConsumer(this, 0), new MainActivityConsumer(this, 1));
        getOnBackPressedDispatcher().a(this, new BackCallback(this));

        // A valid-looking reset link wins over every other start path. handleResetLink returns
        // true once it has drawn a screen, so nothing else runs.
        if (handleResetLink(getIntent())) return;

        if (getIntent().getBooleanExtra("announcements", false)) {
            showAnnouncements();
            return;
        }

        // An empty or missing access token in the stored session sends the user to login.
        // Otherwise the loading screen fetches the startup data.
        if (BerryUtils.optString("accessToken", apiClient.sessions.loadSession()).isEmpty()) showLogin();
        else showLoading();
    }

    @Override
    public final void onDestroy() {
        // The null check covers a destroy that arrives before onCreate assigned the field.
        if (viewFactory != null) viewFactory.dismissDialog();
        mainHandler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one and not the launch
        // intent.
        setIntent(intent);
        if (handleResetLink(intent)) return;
        // Unlike onCreate there is no return here, so an intent with both extras opens
        // announcements and also starts the update task.
        if (intent.getBooleanExtra("announcements", false)) showAnnouncements();
        if (intent.getBooleanExtra("installUpdate", false)) {
            UpdateHelper.executor.execute(new DeferredTask(this, false, 0));
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Continue an installation that was waiting for the install permission.
        if (getSharedPreferences("distribution", MODE_PRIVATE).getBoolean("resumeInstall", false)) {
            // The flag is cleared before anything is tried, so the resume attempt happens at most
            // once, even if the permission is still missing or the stored release fails to parse.
            getSharedPreferences("distribution", MODE_PRIVATE).edit().putBoolean("resumeInstall", false).apply();
            if (getPackageManager().canRequestPackageInstalls()) {
                try {
                    // A missing release falls back to an empty object. A parse error is swallowed,
                    // and the install is then dropped.
                    JSONObject release = new JSONObject(getSharedPreferences("distribution", MODE_PRIVATE).getString("release", "{}"));
                    UpdateHelper.executor.execute(new DispatchRunnable(9, this, release));
                } catch (Exception ignored) {}
            }
        }
        // The guard runs the update check once per activity instance. While the reset screen is
        // showing the flag stays unset, so the check runs on a later resume.
        if (!updateCheckStarted && !currentScreen.equals("reset")) {
            updateCheckStarted = true;
            UpdateHelper.executor.execute(new DeferredTask(this, false, 0));
        }
    }

    public final boolean handleResetLink(Intent intent) {
        // Returns false only when the intent is not an ACTION_VIEW with data, which lets the
        // caller continue its normal start. Every other path returns true.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getData() == null) return false;
        String raw = intent.getDataString();
        String token = "";
        // Accept only the known reset link forms carrying exactly one token parameter.
        try {
            // Null and overlong input throw into the catch below, which leaves the token empty and
            // leads to the invalid-link dialog.
            if (raw == null || raw.length() > 2048) throw new IllegalArgumentException();
            URI uri = new URI(raw);
            // The https form needs that exact scheme, host and path, no explicit port (getPort
            // returns -1 when none is given) and no user info.
            boolean https = "https".equals(uri.getScheme())
                && "lumo.example".equals(uri.getHost())
                && uri.getPort() == -1
                && uri.getRawUserInfo() == null
                && "/app/reset-password".equals(uri.getPath());
            // The custom-scheme form carries reset-password as its host and must have an empty or
            // absent path.
            boolean local = "lumo".equals(uri.getScheme())
                && "reset-password".equals(uri.getHost())
                && uri.getPort() == -1
                && uri.getRawUserInfo() == null
                && (uri.getPath() == null || uri.getPath().isEmpty());
            // A link with a fragment or without a query leaves token as the empty string, which
            // then fails the pattern check.
            if ((https || local) && uri.getFragment() == null && uri.getRawQuery() != null) {
                String result = "";
                boolean found = false;
                // Keys are percent-decoded before they are compared. For a=1&token=xyz, the a part
                // is skipped and xyz is decoded. A second token key, or a bare token with no
                // equals sign, throws, and the token becomes empty.
                for (String part : uri.getRawQuery().split("&")) {
                    String[] pair = part.split("=", 2);
                    if (!"token".equals(URLDecoder.decode(pair[0], StandardCharsets.UTF_8.name()))) continue;
                    if (found || pair.length != 2) throw new IllegalArgumentException();
                    result = URLDecoder.decode(pair[1], StandardCharsets.UTF_8.name());
                    found = true;
                }
                token = result;
            }
        } catch (Exception ignored) {
            token = "";
        }
        // Only 40 to 256 letters, digits, underscores or hyphens pass. A 39-character token, or
        // one where URLDecoder turned a plus sign into a space, shows login and an error dialog.
        if (!token.matches("[A-Za-z0-9_-]{40,256}")) {
            showLogin();
            AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("Link invalido");
            dialog.setMessage("Solicite um novo link para recuperar sua senha.");
            dialog.setPositiveButton("OK", null);
            dialog.show();
            return true;
        }

        // The reset screen gets the auth bar from beginScreen and no navigation. Its name also
        // keeps onResume from starting the update check.
        LinearLayout box = beginScreen("reset", false);
        box.addView(viewFactory.createTitle("Crie sua nova senha"));
        EditText password = addLabeledInput(box, "Nova senha (minimo 8 caracteres)", true);
        EditText repeatedPassword = addLabeledInput(box, "Confirmar nova senha", true);
        TextView reset = viewFactory.createButton("Redefinir senha", true, new ScheduledTask(1));
        // A view holds one click listener, so this listener replaces any the button was created
        // with. It receives both password fields, the button and the checked token.
        reset.setOnClickListener(new PasswordOrSeasonClickListener(this, password, repeatedPassword, reset, token, 0));
        viewFactory.addWithMargins(box, reset, 24, 16);
        viewFactory.addWithMargins(box, viewFactory.createButton("Solicitar novo link", false, new MainMenuRunnable(this, 8)), 0, 16);
        return true;
    }

    /**
     * Adds a bold label and then an input to box, and returns the input so the caller can attach
     * listeners and read the value later.
     */
    public final EditText addLabeledInput(LinearLayout box, String label, boolean password) {
        TextView title = viewFactory.createText(13, label, true);
        viewFactory.addWithMargins(box, title, 14, 7);
        EditText input = viewFactory.createInput(label, password);
        viewFactory.addWithMargins(box, input, 0, 4);
        return input;
    }

    public final void showLogin() {
        LinearLayout box = beginScreen("login", false);
        box.addView(viewFactory.createTitle("Entre na Lumo"));
        EditText email = addLabeledInput(box, "E-mail", false);
        // Overrides the input type chosen by createInput, so the keyboard offers an email layout.
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        EditText password = addLabeledInput(box, "Senha", true);
        TextView login = viewFactory.createButton("Entrar", true, new ScheduledTask(1));
        login.setOnClickListener(new OnboardingClickListener(this, login, email, password));
        viewFactory.addWithMargins(box, login, 24, 12);
        viewFactory.addWithMargins(box, viewFactory.createButton("Esqueci minha senha", false, new ActionRunnable(this, 10)), 0, 12);
        viewFactory.addWithMargins(box, viewFactory.createButton("Criar conta", false, new ActionRunnable(this, 11)), 0, 24);
        viewFactory.addWithMargins(box, viewFactory.createButton("Termos e privacidade", false, new ActionRunnable(this, 12)), 0, 12);
    }

    public final void showForgotPassword() {
        LinearLayout box = beginScreen("forgot", false);
        box.addView(viewFactory.createTitle("Recuperar senha"));
        EditText email = addLabeledInput(box, "E-mail", false);
        TextView reset = viewFactory.createButton("Enviar link", true, new ScheduledTask(1));
        reset.setOnClickListener(new ViewActionClickListener(this, reset, email, 1));
        viewFactory.addWithMargins(box, reset, 20, 20);
    }

    /**
     * The heading label is added before loading starts and is also handed to ItemRowConsumer. The
     * retry runnable gets the same container, type and heading, so it can load the section again.
     */
    public final void loadSection(LinearLayout container, String type, String heading) {
        TextView label = viewFactory.createText(18, heading, true);
        viewFactory.addWithMargins(container, label, 22, 12);
        showLoadingIn(container, new JsonFetcher(this, type, 0), new ItemRowConsumer(this, type, label, heading, container), new TaskRunnable(this, container, type, heading, 1));
    }

    public final void showCatalog(String type) {
        LinearLayout box = beginScreen("catalog", true);
        addHeader(box, genreFilter.isEmpty() ? "Catálogo" : genreFilter, new ActionRunnable(this, 19));
        loadCatalogPage(box, type, 1);
    }

    public final void loadCatalogPage(LinearLayout box, String type, int page) {
        // Type and page are appended as they are, while the query and the genre go through
        // encodeParam. Each request asks for 24 items. For example, page 3 requests take=24 with
        // page=3.
        String endpoint = "animes?q=" + ApiClient.encodeParam("") + "&type=" + type + "&genre=" + ApiClient.encodeParam(genreFilter) + "&" + "page=" + page + "&take=24";
        // The page number is passed to both the success consumer and the retry runnable, so a
        // failed page retries that same page.
        showLoadingIn(box, new JsonFetcher(this, endpoint, 1), new ResultConsumer(page, box, this, type), new MainTaskRunnable(page, box, this, type));
    }

    public final void showDetails(String id) {
        String previous = currentScreen;
        // Opening details from a details screen keeps the earlier back target, so a chain of
        // titles still returns to where it began.
        if (!previous.equals("details")) {
            // Codes 15 and 17 are the ones the library and search navigation tabs use. Every other
            // screen falls back to 19.
            backAction = previous.equals("library") ? new ActionRunnable(this, 15) : previous.equals("search") ? new ActionRunnable(this, 17) : new ActionRunnable(this, 19);
        }
        LinearLayout box = beginScreen("details", true);
        showLoadingIn(box, new JsonFetcher(this, id, 4), new ActionConsumer(this, box, id, 2), new ActivityTask(this, id, 1));
    }

    public final void showPlaybackSettings(JSONObject progress) {
        LinearLayout box = beginScreen("playback-settings", true);
        addHeader(box, "Reprodução", new ActionRunnable(this, 6));
        Switch autoplay = new Switch(this);
        autoplay.setText("Reprodução automática");
        autoplay.setTextColor(-1);
        autoplay.setTextSize(17);
        autoplay.setTypeface(getResources().getFont(R.font.berry_text));
        autoplay.setThumbTintList(new ColorStateList(new int[][] { new int[] { android.R.attr.state_checked }, new int[0] }, new int[] { -1, -6710370 }));
        autoplay.setTrackTintList(new ColorStateList(new int[][] { new int[] { android.R.attr.state_checked }, new int[0] }, new int[] { -9209988, -13420739 }));
        // A null progress object leaves the switch off. optBoolean also yields false when the key
        // is missing.
        autoplay.setChecked(progress != null && progress.optBoolean("autoplay"));
        // A one-element array gives the listener a mutable flag that it keeps between calls.
        boolean[] switchSyncing = { false };
        autoplay.setOnCheckedChangeListener(new SwitchListener(this, switchSyncing, autoplay, 0));
        viewFactory.addWithMargins(box, autoplay, 16, 20);
        viewFactory.addWithMargins(box, viewFactory.createDivider(), 0, 0);
        addSettingRow(box, "Idioma do áudio", BerryUtils.languageName(BerryUtils.optString("audioLanguage", progress)), new MainMenuAction(this, progress, 1));
        String subtitle = BerryUtils.optString("subtitleLanguage", progress);
        // The stored value off is shown as disabled subtitles, and other codes go through
        // languageName.
        addSettingRow(box, "Legendas", subtitle.equals("off") ? "Desativadas" : BerryUtils.languageName(subtitle), new MainMenuAction(this, progress, 2));
    }

    public final void showLanguagePicker(JSONObject settings, boolean subtitles) {
        String[] codes;
        if (subtitles) {
            // Only the subtitle list offers off, and it comes first. The audio list holds the same
            // five language codes without it.
            codes = new String[] { "off", "pt-BR", "ja-JP", "en-US", "es-419", "es-ES" };
        } else {
            codes = new String[] { "pt-BR", "ja-JP", "en-US", "es-419", "es-ES" };
        }
        LinearLayout list = viewFactory.createColumn();
        // The sheet reference is filled only after every row exists, so row runnables must read
        // sheet[0] when clicked, not when built.
        t7.e_2[] sheet = { null };
        for (String code : codes) {
            String label = code.equals("off") ? "Desativadas" : BerryUtils.languageName(code);
            list.addView(viewFactory.createRow(label, "", new RunAsyncTask(this, subtitles, code, sheet, settings)));
        }
        sheet[0] = viewFactory.showBottomSheet(subtitles ? "Legendas" : "Idioma do áudio", list);
    }

    /**
     * Each row is followed by a divider, which gives settings screens even separators.
     */
    public final void addSettingRow(LinearLayout box, String title, String value, Runnable action) {
        box.addView(viewFactory.createRow(title, value, action));
        viewFactory.addWithMargins(box, viewFactory.createDivider(), 0, 0);
    }

    public final void requestStartupPermissions() {
        // On API 33 and later, a non-zero permission check launches the notification request.
        // Older versions and granted permissions skip the prompt and enable notifications
        // directly.
        if (Build.VERSION.SDK_INT >= 33 && e0.e_2.a(this, "android.permission.POST_NOTIFICATIONS") != 0) notificationPermissionLauncher.a("android.permission.POST_NOTIFICATIONS");
        else {
            UpdateHelper.setNotificationsEnabled(this, true);
            // On the app settings screen the call redraws that screen so its notification row
            // shows the new state. Anywhere else it may ask about automatic updates.
            if (currentScreen.equals("app-settings")) showAppSettings();
            else promptAutomaticUpdates();
        }
    }

    public final void showLibrary() {
        LinearLayout box = beginScreen("library", true);
        JSONObject s = apiClient.sessions.loadSession();
        JSONObject profile = s.optJSONObject("activeProfile"), user = s.optJSONObject("user");
        // The profile name wins. A blank profile name falls back to the user's displayName, and a
        // blank result later shows a placeholder label.
        String name = BerryUtils.optString("name", profile); if (name.isEmpty()) name = BerryUtils.optString("displayName", user);
        LinearLayout top = viewFactory.createCenteredRow(); top.setPadding(viewFactory.dp(16), viewFactory.dp(18), viewFactory.dp(8), viewFactory.dp(20));
        // The user's avatar is used only when the profile has none and is missing or marked
        // default. Loading a remote image clears the white tint first.
        ImageView profileAvatar = new ImageView(this); profileAvatar.setImageResource(R.drawable.base_avatar); profileAvatar.setImageTintList(ColorStateList.valueOf(-1)); profileAvatar.setBackground(viewFactory.roundedBackground(-13420739, 24)); profileAvatar.setClipToOutline(true); String avatar = BerryUtils.optString("avatarUrl", profile); if (avatar.isEmpty() && (profile == null || profile.optBoolean("isDefault"))) avatar = BerryUtils.optString("avatarUrl", user); if (!avatar.isEmpty()) { profileAvatar.setImageTintList(null); viewFactory.loadImage(profileAvatar, avatar); }
        top.addView(profileAvatar, new LinearLayout.LayoutParams(viewFactory.dp(30), viewFactory.dp(30)));
        LinearLayout nameBox = viewFactory.createColumn(); nameBox.setPadding(viewFactory.dp(10), 0, 0, 0);
        nameBox.addView(viewFactory.createText(16, name.isEmpty() ? "Seu perfil" : name, false));
        TextView switchProfile = viewFactory.createText(14, "Alternar perfis", false); switchProfile.setTextColor(-6710370); nameBox.addView(switchProfile);
        nameBox.setOnClickListener(new MainClickListener(this, 2)); nameBox.setFocusable(true); top.addView(nameBox, new LinearLayout.LayoutParams(0, -2, 1));
        top.addView(viewFactory.createIconButton(R.drawable.base_settings, new ActionRunnable(this, 6), "Configurações")); box.addView(top);
        l8.i tabs = new l8.i(this); tabs.setBackgroundColor(-16775923); tabs.setSelectedTabIndicatorColor(-1); tabs.setTabTextColors(l8.i.d(-6710370, -1));
        String[] tabTitles = { "Sua lista", "Continuar" };
        // Builds the two library tabs by hand. For each one it sets the description, text and
        // custom view, then inserts the tab at the end of the tab list and adds its view to the
        // strip.
        for (int i = 0; i < 2; i++) {
            String n = tabTitles[i];
            TextView tv = viewFactory.createText(20, n, true);
            tv.setTypeface(getResources().getFont(R.font.berry_display));
            // The first tab starts white and the second grey, which matches the first tab being
            // the one selected when the screen opens.
            tv.setTextColor(n.equals("Sua lista") ? -1 : -6710370);
            l8.f_2 tab = tabs.f();
            // TextUtils.isEmpty(null) is always true, so the content description is set whenever
            // the title is non-empty.
            if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(n)) {
                tab.e.setContentDescription(n);
            }
            tab.a = n;
            l8.h tabView = tab.e;
            if (tabView != null) {
                tabView.d();
            }
            tab.c = tv;
            tabView = tab.e;
            if (tabView != null) {
                tabView.d();
            }
            // Insert the tab at the end and renumber the tabs that follow it.
            ArrayList tabList = tabs.p;
            boolean firstTab = tabList.isEmpty();
            int position = tabList.size();
            // A tab created by another tab layout is refused, because its view would belong to a
            // different strip.
            if (tab.d != tabs) {
                throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
            }
            // The new tab goes at the current end of the list, so for the two tabs here the
            // positions are 0 and then 1.
            tab.b = position;
            tabList.add(position, tab);
            int count = tabList.size();
            int selectedPosition = -1;
            for (int j = position + 1; j < count; j++) {
                if (((l8.f_2) tabList.get(j)).b == tabs.o) {
                    selectedPosition = j;
                }
                ((l8.f_2) tabList.get(j)).b = j;
            }
            tabs.o = selectedPosition;
            l8.h addedView = tab.e;
            addedView.setSelected(false);
            addedView.setActivated(false);
            int index = tab.b;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
            // In one mode combination each tab gets weight 1 and zero width, sharing the strip
            // evenly. Otherwise tabs wrap their content.
            if (tabs.Q == 1 && tabs.N == 0) {
                params.width = 0;
                params.weight = 1.0F;
            } else {
                params.width = -2;
                params.weight = 0.0F;
            }
            tabs.r.addView(addedView, index, params);
            if (firstTab) {
                l8.i owner = tab.d;
                if (owner == null) {
                    throw new IllegalArgumentException("Tab not attached to a TabLayout");
                }
                owner.h(tab);
            }
        }
        box.addView(tabs); LinearLayout tabBox = viewFactory.createColumn(); box.addView(tabBox);
        LibraryTabListener tabListener = new LibraryTabListener(this, tabBox);
        ArrayList listeners = tabs.c0;
        // The contains check keeps the listener from being registered twice if this code path runs
        // again on the same tab layout.
        if (!listeners.contains(tabListener)) {
            listeners.add(tabListener);
        }
        // The first tab's content, page 1, loads at once, and later tab switches go through the
        // listener.
        loadListPage(tabBox, 1);
    }
    /**
     * The retry runs code 15, the library tab's action, so a failed page rebuilds the whole
     * library screen.
     */
    public final void loadListPage(LinearLayout target, int page) { showLoadingIn(target, new MultiCallback(this, page, 0), new ItemPageConsumer(page, target, this), new ActionRunnable(this, 15)); }

    public static void showSearchScreen(MainActivity activity) {
        LinearLayout box = activity.beginScreen("search", true);
        activity.addHeader(box, "Pesquisar", null);
        LinearLayout query = activity.viewFactory.createCenteredRow();
        query.setPadding(activity.viewFactory.dp(4), 0, 0, 0);
        query.setBackground(activity.viewFactory.roundedBackground(-13420739, 4));
        query.addView(activity.viewFactory.createIconButton(R.drawable.base_search, new ActionRunnable(activity, 22), "Pesquisar"));
        EditText input = activity.viewFactory.createInput("Pesquise por título...", false);
        // Kept in the searchInput field so code outside this method can reach the current query
        // field.
        activity.searchInput = input;
        input.setBackgroundColor(0);
        input.setPadding(0, activity.viewFactory.dp(12), 0, activity.viewFactory.dp(12));
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.addView(input, new LinearLayout.LayoutParams(0, activity.viewFactory.dp(56), 1));
        query.addView(activity.viewFactory.createIconButton(R.drawable.base_voice, new ActionRunnable(activity, 23), "Pesquisar por voz"));
        activity.viewFactory.addWithMargins(box, query, 4, 22);

        LinearLayout categories = activity.viewFactory.createColumn();
        box.addView(categories);
        activity.viewFactory.addWithMargins(categories, activity.viewFactory.createText(20, "Categorias", true), 12, 12);
        categories.addView(activity.viewFactory.createRow("Melhores filmes", "", new ActionRunnable(activity, 24)));
        categories.addView(activity.viewFactory.createDivider());
        categories.addView(activity.viewFactory.createRow("Melhores séries", "", new ActionRunnable(activity, 25)));
        categories.addView(activity.viewFactory.createDivider());
        categories.addView(activity.viewFactory.createRow("Simulcasts", "", new ActionRunnable(activity, 26)));
        categories.addView(activity.viewFactory.createDivider());
        activity.viewFactory.addWithMargins(categories, activity.viewFactory.createText(20, "Gêneros", true), 28, 14);
        LinearLayout genres = activity.viewFactory.createColumn();
        categories.addView(genres);
        // Genres load without a spinner. Both success and failure write into the genres column,
        // through the consumer modes 4 and 5.
        activity.runAsync(new MainActivityHandler(activity, 8), new HomeResponseConsumer(4, genres, activity), new HomeResponseConsumer(5, genres, activity));

        LinearLayout results = activity.viewFactory.createColumn();
        box.addView(results);
        // One-element arrays act as mutable cells that the text watcher keeps across text changes.
        // Results go into their own column, apart from the categories.
        Runnable[] pending = { null };
        int[] token = { 0 };
        input.addTextChangedListener(new SearchTextWatcher(activity, token, pending, results, categories));
    }

    public static void showSimulcasts(MainActivity activity) {
        LinearLayout box = activity.beginScreen("simulcasts", true);
        activity.addHeader(box, "Simulcasts", new ActionRunnable(activity, 19));
        // The retry runs code 26, the same action the Simulcasts category row and the home
        // Simulcasts chip use.
        activity.showLoadingIn(box, new MainActivityHandler(activity, 0), new HomeResponseConsumer(0, box, activity), new ActionRunnable(activity, 26));
    }

    public final void addEmptyLibraryMessage(LinearLayout box) {
        LinearLayout empty = viewFactory.createColumn();
        empty.setGravity(Gravity.CENTER);
        // The minimum height keeps the centred message in the middle of a tall area even when the
        // list below is empty.
        empty.setMinimumHeight(viewFactory.dp(380));
        TextView title = viewFactory.createTitle("Explore agora, assista mais tarde");
        title.setGravity(Gravity.CENTER);
        empty.addView(title);
        TextView body = viewFactory.createText(16, "Sua lista acompanha sua conta em todos os dispositivos.", false);
        body.setTextColor(-6710370);
        body.setGravity(Gravity.CENTER);
        viewFactory.addWithMargins(empty, body, 4, 18);
        box.addView(empty);
    }

    public final void showProfiles() {
        // Reset before the load so that whatever reads the flag sees the profiles as not loaded
        // until this fetch finishes.
        profilesLoaded = false;
        LinearLayout box = beginScreen("profiles", false);
        showLoadingIn(box, new MainActivityHandler(this, 6), new HomeResponseConsumer(3, box, this)
    , new ActionRunnable(this, 21));
    }

    public final void addRails(LinearLayout box, JSONObject data) {
        JSONArray rails = BerryUtils.optArray("rails", data);
        for (int i = 0; i < rails.length(); i++) {
            JSONObject rail = rails.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so one malformed rail does not stop
            // the rest.
            if (rail == null) continue;
            JSONArray items = BerryUtils.optArray("items", rail);
            refreshHelper.addHorizontalRow(box, BerryUtils.optString("title", rail), items, new androidx.emoji2.text.l_2(this, rail, items, 4));
        }
        // The Ver mais button appears only when the response sets hasMore. Its listener gets the
        // same data and box to add the next batch.
        if (data.optBoolean("hasMore")) {
            TextView more = viewFactory.createButton("Ver mais", false, new ScheduledTask(1));
            more.setOnClickListener(new SubmitClickListener(this, more, data, box, 2));
            viewFactory.addWithMargins(box, more, 22, 12);
        }
    }

    public final void addAnimeCard(LinearLayout box, JSONObject anime, boolean menu) {
        // A null title adds nothing, so callers can pass unchecked array entries.
        if (anime == null) return;
        LinearLayout row = viewFactory.createCenteredRow();
        row.setGravity(Gravity.TOP);
        View banner = viewFactory.createImage(74, BerryUtils.getBannerUrl(anime));
        banner.setBackground(viewFactory.roundedBackground(-15263460, 5));
        banner.setClipToOutline(true);
        row.addView(banner, new LinearLayout.LayoutParams(viewFactory.dp(130), viewFactory.dp(74)));
        LinearLayout text = viewFactory.createColumn();
        text.setPadding(viewFactory.dp(10), 0, 0, 0);
        TextView title = viewFactory.createText(17, BerryUtils.optString("title", anime), false);
        title.setMaxLines(3);
        title.setEllipsize(TextUtils.TruncateAt.END);
        text.addView(title);
        // optInt returns 0 for a missing or non-numeric year, so the year line appears only for
        // positive values.
        if (anime.optInt("releaseYear") > 0) {
            TextView year = viewFactory.createText(14, String.valueOf(anime.optInt("releaseYear")), false);
            year.setTextColor(-6710370);
            year.setPadding(0, viewFactory.dp(6), 0, 0);
            text.addView(year);
        }
        row.addView(text, new LinearLayout.LayoutParams(0, -2, 1));
        row.setOnClickListener(new ActionClickListener(1, this, anime));
        row.setFocusable(true);
        // The options button's content description includes the title, so each card's menu button
        // is told apart by accessibility services.
        if (menu) row.addView(viewFactory.createIconButton(R.drawable.base_more, new MainMenuAction(this, anime, 0), "Opções de " + BerryUtils.optString("title", anime)));
        viewFactory.addWithMargins(box, row, 0, 22);
    }

    public final void openUrl(String url) {
        // URLs that fail isAllowedUrl are ignored without any message.
        if (!BerryUtils.isAllowedUrl(url)) return;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException error) {
            // ActivityNotFoundException is not an ApiError, so showError shows its generic
            // connection message.
            showError(error);
        }
    }

    public final void openPath(String path) {
        // The path is appended straight after the fixed https origin, so it must begin with a
        // slash, for example /app/help.
        openUrl("https://lumo.example" + path);
    }

    public final void showAccount() {
        // The session is checked again here, so the account screen falls back to login when no
        // token is stored.
        if (BerryUtils.optString("accessToken", apiClient.sessions.loadSession()).isEmpty()) {
            showLogin();
            return;
        }
        LinearLayout box = beginScreen("account", true);
        addHeader(box, "Configurações da Lumo", new ActionRunnable(this, 15));
        showLoadingIn(box, new MainActivityHandler(this, 10), new HomeResponseConsumer(6, box, this)
    , new ActionRunnable(this, 6));
    }

    public final void showAppSettings() {
        LinearLayout box = beginScreen("app-settings", true);
        addHeader(box, "Notificacoes e atualizacoes", new ActionRunnable(this, 6));
        addSettingRow(box, "Notificacoes", UpdateHelper.areNotificationsEnabled(this) ? "Ativadas" : "Desativadas", new ActionRunnable(this, 7));
        addSettingRow(box, "Permissao no Android", "", new ActionRunnable(this, 8));
        Switch automatic = new Switch(this);
        automatic.setText("Baixar atualizacoes automaticamente");
        automatic.setTextColor(-1);
        automatic.setTextSize(16);
        // Reads the same distribution preferences file that promptAutomaticUpdates and onResume
        // use, with false as the default.
        automatic.setChecked(getSharedPreferences("distribution", MODE_PRIVATE).getBoolean("automaticUpdates", false));
        automatic.setOnCheckedChangeListener(new AutomaticUpdatesListener(this));
        viewFactory.addWithMargins(box, automatic, 16, 16);
        addSettingRow(box, "Verificar atualizacoes", "Versao 0.5.1", new ActionRunnable(this, 9));
        addSettingRow(box, "Avisos da Lumo", "", new ActionRunnable(this, 18));
    }

    public final void promptAutomaticUpdates() {
        SharedPreferences preferences = getSharedPreferences("distribution", MODE_PRIVATE);
        // Ask only once whether updates should download in the background.
        if (preferences.getBoolean("automaticAsked", false)) return;
        preferences.edit().putBoolean("automaticAsked", true).apply();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("Atualizacoes automaticas");
        dialog.setMessage("Baixar novas versoes em segundo plano? O Android ainda pedira confirmacao para instalar cada atualizacao.");
        dialog.setNegativeButton("Atualizar manualmente", new AutoUpdateDialogListener(this, preferences, 0));
        dialog.setPositiveButton("Ativar", new AutoUpdateDialogListener(this, preferences, 1));
        dialog.show();
    }

    public final void showAnnouncements() {
        LinearLayout box = beginScreen("announcements", true);
        addHeader(box, "Avisos da Lumo", new ActionRunnable(this, 0));
        // The retry runs code 18, the same action as the announcements row on the app settings
        // screen.
        showLoadingIn(box, new AnnouncementsSupplier(13), new HomeResponseConsumer(2, box, this)
    , new ActionRunnable(this, 18));
    }

    public final void addHeader(LinearLayout box, String title, Runnable back) {
        LinearLayout section = viewFactory.createCenteredRow();
        section.setGravity(Gravity.TOP);
        if (back != null) section.addView(viewFactory.createIconButton(R.drawable.base_arrow_back, back, "Voltar"));
        TextView label = viewFactory.createTitle(title);
        // Without a back button the title takes a 16dp start padding so it does not touch the
        // edge.
        label.setPadding(viewFactory.dp(back == null ? 16 : 0), viewFactory.dp(12), viewFactory.dp(16), viewFactory.dp(20));
        section.addView(label, new LinearLayout.LayoutParams(0, -2, 1));
        box.addView(section);
    }

    public final void showHome() {
        LinearLayout box = beginScreen("home", true);
        LinearLayout brand = viewFactory.createCenteredRow();
        // Forcing left-to-right keeps the logo at the start and the actions at the end, even in
        // right-to-left locales.
        brand.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        brand.setPadding(0, 0, viewFactory.dp(16), 0);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.berry_wordmark);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setContentDescription("Lumo");
        brand.addView(logo, new LinearLayout.LayoutParams(viewFactory.dp(88), viewFactory.dp(56)));
        View space = new View(this);
        // A zero-width spacer with weight 1 pushes the account text and the menu button to the far
        // end.
        brand.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        TextView account = viewFactory.createText(15, "fly/ght", true);
        account.setPadding(viewFactory.dp(12), viewFactory.dp(12), viewFactory.dp(12), viewFactory.dp(12));
        account.setOnClickListener(new MainClickListener(this, 3));
        account.setFocusable(true);
        brand.addView(account);
        brand.addView(viewFactory.createIconButton(R.drawable.base_more, new ActionRunnable(this, 28), "Explorar catálogo"));
        LinearLayout.LayoutParams brandParams = new LinearLayout.LayoutParams(-1, viewFactory.dp(56));
        brandParams.bottomMargin = viewFactory.dp(6);
        box.addView(brand, brandParams);
        LinearLayout filters = viewFactory.createCenteredRow();
        Runnable[] actions = { new ActionRunnable(this, 29), new MainMenuRunnable(this, 0), new ActionRunnable(this, 26), new MainMenuRunnable(this, 1) };
        String[] labels = { "Filmes", "Séries", "Simulcasts", "Catálogo" };
        for (int i = 0; i < 4; i++) {
            TextView chip = viewFactory.createIconTextButton(0, actions[i], labels[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, viewFactory.dp(42));
            params.rightMargin = viewFactory.dp(8);
            filters.addView(chip, params);
        }
        // The chips scroll sideways, so all four stay reachable on narrow screens.
        HorizontalScrollView scroller = new HorizontalScrollView(this);
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.addView(filters);
        viewFactory.addWithMargins(box, scroller, 0, 12);
        showLoadingIn(box, new MainActivityHandler(this, 3), new HomeResponseConsumer(1, box, this)
    , new ActionRunnable(this, 19));
    }

    public final void showLoading() {
        // The loading screen has no navigation bar. Its success handler is consumer mode 8, and a
        // failure can retry through code 13.
        showLoadingIn(beginScreen("loading", false), new MainActivityHandler(this, 4), new MainActivityConsumer(this, 8), new ActionRunnable(this, 13));
    }

    /**
     * Adds a 280dp-tall frame with a centred spinner to box, then starts task. The wrappers get
     * both box and loadingBox, so success and failure handling can see the spinner frame as well
     * as the caller's callbacks.
     */
    public final void showLoadingIn(LinearLayout box, JsonSupplier task, Consumer success, Runnable retry) {
        FrameLayout loadingBox = new FrameLayout(this);
        loadingBox.addView(new LoadingSpinner(this), new FrameLayout.LayoutParams(viewFactory.dp(46), viewFactory.dp(46), Gravity.CENTER));
        box.addView(loadingBox, new LinearLayout.LayoutParams(-1, viewFactory.dp(280)));
        runAsync(task, new ActionConsumer(box, loadingBox, success, 4), new ErrorConsumer(this, box, loadingBox, retry));
    }

    public final void runAsync(JsonSupplier work, Consumer success, Consumer failure) {
        // The token is read on the main thread at submit time, before the work runs on a pool
        // thread. A later beginScreen raises the field but not this captured copy.
        int token = loadToken;
        executor.execute(new AsyncLoadTask(this, token, work, success, failure));
    }

    public final void showError(Exception error) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("Nao foi possivel concluir");
        // Only ApiError messages reach the user as they are. Any other exception shows one fixed
        // connection hint.
        dialog.setMessage(error instanceof ApiError ? error.getMessage() : "Confira sua conexao e tente novamente.");
        dialog.setPositiveButton("OK", null);
        dialog.show();
    }

    public final void submitFromView(TextView button, JsonSupplier work, Consumer success) {
        // The enabled check stops a second tap from submitting again while the first request is
        // still running.
        if (!button.isEnabled()) return;
        button.setEnabled(false);
        button.setAlpha(0.5f);
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(button.getWindowToken(), 0);
        // The button goes to both handlers, so either outcome can act on the disabled button.
        runAsync(work, new ResultHandler(3, button, success), new RetryErrorConsumer(this, button, 1));
    }

    public final LinearLayout beginScreen(String screen, boolean showNavigation) {
        // Any open dialog is dismissed before the view tree is replaced.
        viewFactory.dismissDialog();
        // Incremented before the new screen is built, so loads started for the old screen carry a
        // smaller token than loads started after this point.
        loadToken++;
        currentScreen = screen;
        // Cleared on every screen change and set again below only when navigation is shown. A
        // screen without navigation leaves it null.
        toolbarLayout = null;
        rootLayout = viewFactory.createColumn();
        rootLayout.setBackgroundColor(-16775923);
        o0.j0.u(rootLayout, new MainActivityHandler(this, 5));
        setContentView(rootLayout);
        o0.h0_2.c(rootLayout);
        // These six pre-login screens get the auth bar with back and help buttons above the scroll
        // area.
        if (screen.equals("login") || screen.equals("register") || screen.equals("forgot") || screen.equals("verification") || screen.equals("reset") || screen.equals("onboarding")) {
            View authBar = getLayoutInflater().inflate(R.layout.berry_auth_bar, rootLayout, false);
            authBar.findViewById(R.id.auth_back).setOnClickListener(new MainClickListener(this, 0));
            authBar.findViewById(R.id.auth_help).setOnClickListener(new MainClickListener(this, 1));
            rootLayout.addView(authBar);
        }
        ScrollView scroller = new ScrollView(this);
        scroller.setFillViewport(true);
        scroller.setClipToPadding(false);
        LinearLayout content = viewFactory.createColumn();
        content.setPadding(0, 0, 0, viewFactory.dp(24));
        scroller.addView(content);
        // Zero height with weight 1 makes the scroll area fill the space the optional navigation
        // bar leaves.
        rootLayout.addView(scroller, new LinearLayout.LayoutParams(-1, 0, 1));
        if (showNavigation) {
            LinearLayout navigation = viewFactory.createCenteredRow();
            toolbarLayout = navigation;
            navigation.setBackgroundColor(-16775923);
            navigation.setPadding(viewFactory.dp(8), 0, viewFactory.dp(8), 0);
            String[] labels = { "Início", "fly/ght", "Minha lista e perfis", "Downloads", "Pesquisar" };
            int[] icons = { screen.equals("home") ? R.drawable.base_home_filled : R.drawable.base_home, 0, R.drawable.base_avatar, screen.equals("downloads") ? R.drawable.base_downloads_filled : R.drawable.base_downloads, screen.equals("search") ? R.drawable.base_search_filled : R.drawable.base_search };
            Runnable[] actions = { new ActionRunnable(this, 19), new ActionRunnable(this, 14), new ActionRunnable(this, 15), new ActionRunnable(this, 16), new ActionRunnable(this, 17) };
            String[] targets = { "home", "membership", "library", "downloads", "search" };
            for (int i = 0; i < 5; i++) {
                LinearLayout tab = viewFactory.createColumn();
                tab.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Besides its own library screen, the third tab is active for account,
                // playback-settings, my-account, about and deletion. For example, the about screen
                // highlights it.
                boolean active = screen.equals(targets[i]) || i == 2 && (screen.equals("account") || screen.equals("playback-settings") || screen.equals("my-account") || screen.equals("about") || screen.equals("deletion"));
                View indicator = new View(this);
                indicator.setBackgroundColor(active ? -16745729 : 0);
                LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(viewFactory.dp(24), viewFactory.dp(2));
                indicatorParams.bottomMargin = viewFactory.dp(12);
                tab.addView(indicator, indicatorParams);
                // The second tab shows text in place of an icon, which is why its icons entry is
                // 0.
                if (i == 1) {
                    TextView ghostText = viewFactory.createText(13, "fly/ght", true);
                    ghostText.setGravity(Gravity.CENTER);
                    ghostText.setTextColor(-6710370);
                    tab.addView(ghostText, new LinearLayout.LayoutParams(-1, viewFactory.dp(29)));
                } else {
                    ImageView icon = new ImageView(this);
                    icon.setImageResource(icons[i]);
                    icon.setImageTintList(ColorStateList.valueOf(active ? -1 : -6710370));
                    if (i == 2) {
                        // When the active profile has an avatar URL, the third tab shows that
                        // picture untinted and clipped to a rounded background, and drops the grey
                        // or white tint.
                        String activeAvatar = BerryUtils.optString("avatarUrl", apiClient.sessions.loadSession().optJSONObject("activeProfile"));
                        if (!activeAvatar.isEmpty()) {
                            icon.setImageTintList(null);
                            icon.setBackground(viewFactory.roundedBackground(-13420739, 20));
                            icon.setClipToOutline(true);
                            viewFactory.loadImage(icon, activeAvatar);
                        }
                    }
                    tab.addView(icon, new LinearLayout.LayoutParams(viewFactory.dp(i == 2 ? 28 : 26), viewFactory.dp(i == 2 ? 28 : 26)));
                }
                tab.setContentDescription(labels[i]);
                tab.setTooltipText(labels[i]);
                tab.setFocusable(true);
                tab.setSelected(active);
                // Each tab runs its entry in actions by index, so labels, icons, actions and
                // targets must stay in the same order.
                tab.setOnClickListener(new ClickAction(actions, i, 0));
                navigation.addView(tab, new LinearLayout.LayoutParams(0, viewFactory.dp(58), 1));
            }
            rootLayout.addView(navigation);
        }
        // Returns the column inside the scroll view, not the root, so screens add content above
        // the navigation bar.
        return content;
    }

}
