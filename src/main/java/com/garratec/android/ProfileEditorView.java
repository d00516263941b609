/*
 * Builds the profile screens inside one shared container: the profile chooser grid, the editor for
 * a ProfileDraft, and bottom sheets for advanced settings, PIN confirmation and asset picking.
 * showProfileEditor has to run before any method that reads profile. It also stores the name
 * input, clear button, status view and save button that updateSaveState later uses. Text watchers
 * push edits into the draft through DraftUpdater, and updateSaveState then recomputes the save
 * button and status text from loading and the draft's validation. While loading is true, the
 * sheet-opening methods return at once. requestId is incremented for each asset picker and handed
 * to that picker's result consumers.
 */
package com.garratec.android;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import core.ActivityContext;

public final class ProfileEditorView {
    public final MainActivity activity;
    public final ApiClient uiFactory;
    public final LinearLayout container;
    public final ActivityContext host;

    /**
     * Draft being edited; set by showProfileEditor and read by every sheet and by updateSaveState.
     */
    public ProfileDraft profile;

    public EditText nameInput;

    public ImageButton clearButton;

    public TextView saveButton;

    public TextView statusView;

    /**
     * Fallback status text, shown when validation has no message or the name is blank; an empty
     * value hides the status view.
     */
    public String defaultStatus = "";

    /**
     * While true, sheets refuse to open, the save button is disabled, and the name and clear
     * controls are disabled.
     */
    public boolean loading;

    /**
     * Incremented once per asset picker so each load carries its own id.
     */
    public int requestId;

    public ProfileEditorView(MainActivity activity, ApiClient uiFactory, LinearLayout container, ActivityContext host) {
        this.activity = activity;
        this.uiFactory = uiFactory;
        this.container = container;
        this.host = host;
    }

    /**
     * Uses full width (-1) and wrap-content height (-2). The vertical margins are converted from
     * dp through uiFactory.dp, and the horizontal margins stay zero.
     */
    public final void addWithMargins(LinearLayout target, View view, int topDp, int bottomDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, uiFactory.dp(topDp), 0, uiFactory.dp(bottomDp));
        target.addView(view, params);
    }

    /**
     * Opens a sheet for username, banner and PIN. Each input writes back through DraftUpdater with
     * its own mode: 1 for username, 2 for the new PIN and 3 for the confirmation.
     */
    public final void showAdvancedSettings() {
        if (loading) {
            return;
        }
        var sheet = uiFactory;
        LinearLayout content = sheet.createColumn();
        EditText usernameInput = addLabeledInput(content, "Nome de usuário (opcional)", profile.username, false);
        usernameInput.addTextChangedListener(new TextWatcherAdapter(new DraftUpdater(this, 1)));
        // The banner preview appears only when the draft already has a banner URL; bannerUrl must
        // not be null.
        if (!profile.bannerUrl.isEmpty()) {
            sheet.addWithMargins(content, sheet.createImage(100, profile.bannerUrl), 18, 4);
        }
        sheet.addWithMargins(content, sheet.createRow("Alterar banner", "", new ProfileEditorAction(this, 4)), 0, 4);
        // The label depends on whether the profile already has a PIN.
        EditText pinInput = addLabeledInput(
                content, profile.pinEnabled ? "Novo PIN (opcional)" : "PIN de 6 dígitos (opcional)",
                profile.newPin,
                true);
        EditText confirmPinInput = addLabeledInput(content, "Confirmar novo PIN", profile.confirmPin, true);
        pinInput.addTextChangedListener(new TextWatcherAdapter(new DraftUpdater(this, 2)));
        confirmPinInput.addTextChangedListener(new TextWatcherAdapter(new DraftUpdater(this, 3)));
        // The removal switch appears only for profiles that already have a PIN. Both PIN inputs
        // start disabled when clearPin is already set, so reopening the sheet matches the switch
        // state.
        if (profile.pinEnabled) {
            Switch clearPinSwitch = new Switch(activity);
            clearPinSwitch.setText("Remover PIN");
            clearPinSwitch.setTextColor(-1);
            clearPinSwitch.setChecked(profile.clearPin);
            clearPinSwitch.setOnCheckedChangeListener(new SwitchListener(this, pinInput, confirmPinInput, 1));
            pinInput.setEnabled(!profile.clearPin);
            confirmPinInput.setEnabled(!profile.clearPin);
            sheet.addWithMargins(content, clearPinSwitch, 16, 4);
        }
        sheet.addWithMargins(content, createButton("Pronto", true, new ProfileEditorAction(this, 5)), 24, 12);
        sheet.showBottomSheet("Configurações adicionais", content);
    }

    /**
     * Replaces the sheet content with a spinner and starts an asynchronous load of one page of
     * assets through the host activity's runAsync. The success and error consumers get the same
     * data in a different constructor argument order. host.activity must be a MainActivity, or the
     * cast throws ClassCastException.
     */
    public final void showAssetLoader(
            LinearLayout content, String kind, int page, int requestId, ResultHandler handler) {
        content.removeAllViews();
        ProgressBar progress = new ProgressBar(activity);
        uiFactory.addWithMargins(content, progress, 16, 16);
        ImageGridConsumer onSuccess = new ImageGridConsumer(this, requestId, content, kind, handler, page);
        ImageGridConsumer onError = new ImageGridConsumer(this, requestId, content, kind, page, handler);
        var api = host;
        var loader = new OnboardingAssetLoader(page, api, kind);
        ((MainActivity) api.activity).runAsync(loader, onSuccess, onError);
    }

    /**
     * "AVATAR" gets the image title and any other kind the banner title; kind must not be null.
     * Incrementing requestId before loading page 1 gives this picker a fresh id.
     */
    public final void pickAsset(String kind, Consumer selected) {
        if (loading) {
            return;
        }
        var sheet = uiFactory;
        LinearLayout content = sheet.createColumn();
        int requestId = ++this.requestId;
        String title = kind.equals("AVATAR") ? "Alterar imagem" : "Alterar banner";
        sheet.showBottomSheet(title, content);
        showAssetLoader(content, kind, 1, requestId, new ResultHandler(7, this, selected));
    }

    /**
     * Runs action right away when the profile has no PIN or currentPin is exactly six digits.
     * matches() checks the whole string, so "12345" or "1234567" fail. Otherwise a sheet asks for
     * the current PIN, and the Continuar button holds the input and the action to run later.
     */
    public final void requirePinThen(Runnable action) {
        if (!profile.pinEnabled || profile.currentPin.matches("[0-9]{6}")) {
            action.run();
            return;
        }
        var sheet = uiFactory;
        LinearLayout content = sheet.createColumn();
        EditText pinInput = addLabeledInput(content, "PIN atual de 6 dígitos", "", true);
        var confirm = createButton("Continuar", true, new androidx.emoji2.text.l_2(this, pinInput, action, 5));
        sheet.addWithMargins(content, confirm, 20, 12);
        sheet.showBottomSheet("Confirme o PIN deste perfil", content);
    }

    /**
     * The corner radius is half the size, so 84 dp gives 42 and the clipped avatar is round. An
     * empty URL shows a tinted placeholder with 10 dp padding instead; a null URL would throw.
     */
    public final ImageView createAvatarView(int sizeDp, String imageUrl) {
        var factory = uiFactory;
        ImageView avatar = factory.createImage(sizeDp, imageUrl);
        avatar.setBackground(factory.roundedBackground(-15500132, sizeDp / 2));
        avatar.setClipToOutline(true);
        if (imageUrl.isEmpty()) {
            avatar.setImageResource(R.drawable.base_avatar);
            avatar.setImageTintList(ColorStateList.valueOf(-4793113));
            avatar.setPadding(factory.dp(10.0f), factory.dp(10.0f), factory.dp(10.0f), factory.dp(10.0f));
        }
        return avatar;
    }

    /**
     * Takes the factory button and enlarges it: 18 sp text and a 52 dp minimum height.
     */
    public final TextView createButton(String text, boolean filled, Runnable action) {
        var factory = uiFactory;
        TextView button = factory.createButton(text, filled, action);
        button.setTextSize(18.0f);
        button.setMinHeight(factory.dp(52.0f));
        return button;
    }

    /**
     * Rebuilds the container as the editor for draft, replacing whatever was shown. nameInput,
     * clearButton, statusView and saveButton are all assigned before the final updateSaveState
     * call, which dereferences them.
     */
    public final void showProfileEditor(ProfileDraft draft) {
        profile = draft;
        container.removeAllViews();
        ApiClient uiFactory = this.uiFactory;
        container.setPadding(uiFactory.dp(24.0f), 0, uiFactory.dp(24.0f), uiFactory.dp(36.0f));
        addWithMargins(
                container,
                createHeading(
                    profile.isNew ? "Novo perfil" : "Editar perfil",
                        true),
                36, 28);
        LinearLayout avatarBox = uiFactory.createColumn();
        // Gravity 1 centers the children horizontally.
        avatarBox.setGravity(1);
        ImageView avatar =
                createAvatarView(84, profile.avatarUrl);
        avatar.setContentDescription("Alterar imagem");
        avatar.setFocusable(true);
        avatar.setOnClickListener(new ProfileClickListener(1, this));
        avatarBox.addView(avatar, new LinearLayout.LayoutParams(uiFactory.dp(84.0f), uiFactory.dp(84.0f)));
        TextView ageBadge = uiFactory.createText(11, profile.teenProfile ? "TEEN" : "ADULTO", true);
        ageBadge.setTextColor(-16775923);
        ageBadge.setBackground(uiFactory.roundedBackground(-1, 4));
        ageBadge.setPadding(
                uiFactory.dp(7.0f), uiFactory.dp(3.0f), uiFactory.dp(7.0f), uiFactory.dp(3.0f));
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(-2, -2);
        badgeParams.topMargin = uiFactory.dp(10.0f);
        avatarBox.addView(ageBadge, badgeParams);
        TextView changeImage = uiFactory.createText(18, "Alterar imagem", false);
        changeImage.setGravity(17);
        changeImage.setPadding(
                uiFactory.dp(8.0f), uiFactory.dp(12.0f), uiFactory.dp(8.0f), uiFactory.dp(12.0f));
        changeImage.setFocusable(true);
        // This listener is bound to the avatar view, while the avatar's own listener is bound to
        // this editor.
        changeImage.setOnClickListener(new ProfileClickListener(2, avatar));
        avatarBox.addView(changeImage);
        addWithMargins(container, avatarBox, 0, 20);
        LinearLayout nameRow = uiFactory.createCenteredRow();
        nameRow.setBackground(uiFactory.roundedBackground(-855052, 6));
        EditText nameInput = uiFactory.createInput(
                "Inserir nome", false);
        this.nameInput = nameInput;
        nameInput.setBackgroundColor(0);
        nameInput.setTextColor(-15459550);
        nameInput.setHintTextColor(-8219746);
        nameInput.setTextSize(20.0f);
        // The input itself caps the name at 42 characters.
        nameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(42)});
        nameInput.setText(profile.name);
        nameInput.setContentDescription("Nome do perfil");
        // With state saving off, Android does not restore old text over the draft value on
        // recreation.
        nameInput.setSaveEnabled(false);
        nameRow.addView(nameInput, new LinearLayout.LayoutParams(0, uiFactory.dp(58.0f), 1.0f));
        ImageButton clear = uiFactory.createIconButton(
                R.drawable.base_close, new UiTask(2, nameInput),
                "Limpar nome");
        this.clearButton = clear;
        clear.setImageTintList(ColorStateList.valueOf(-11312788));
        nameRow.addView(clear);
        addWithMargins(container, nameRow, 0, 0);
        // The watcher is added after setText, so filling in the initial name is not reported as an
        // edit.
        nameInput.addTextChangedListener(new TextWatcherAdapter(new DraftUpdater(this, 0)));
        // This row and the "Alterar tipo de perfil" button both use ProfileEditorAction mode 0.
        LinearLayout audienceRow = uiFactory.createRow(
                profile.teenProfile ? "Perfil Teen" : "Perfil adulto",
                profile.teenProfile
                        ? "Conteúdo com classificação até 14 anos."
                        : "Explore e assista a todo o conteúdo disponível.",
                new ProfileEditorAction(this, 0));
        addWithMargins(container, audienceRow, 0, 0);
        container.addView(uiFactory.createDivider());
        LinearLayout advancedRow = uiFactory.createRow(
                "Configurações adicionais",
                "PIN, banner e nome de usuário",
                new ProfileEditorAction(this, 1));
        addWithMargins(container, advancedRow, 0, 0);
        container.addView(uiFactory.createDivider());
        addSpacer(container, 24);
        // The status view starts gone (8); updateSaveState shows it only when there is a message.
        statusView = uiFactory.createText(14, "", false);
        statusView.setTextColor(-18762);
        statusView.setVisibility(8);
        addWithMargins(container, statusView, 12, 0);
        if (profile.isNew) {
            TextView changeType = createButton("Alterar tipo de perfil", false, new ProfileEditorAction(this, 0));
            addWithMargins(container, changeType, 24, 4);
        }
        saveButton = createButton("Salvar", true, new ProfileEditorAction(this, 2));
        addWithMargins(container, saveButton, 24, 12);
        // The default profile gets an explanatory note instead of a remove button. New profiles
        // get neither.
        if (profile.isDefault) {
            TextView note =
                    uiFactory.createText(15, "O perfil do titular da conta não pode ser removido.", false);
            note.setTextColor(-6710370);
            addWithMargins(container, note, 12, 12);
        } else if (!profile.isNew) {
            TextView remove = createButton("Remover perfil", true, new ProfileEditorAction(this, 3));
            addWithMargins(container, remove, 4, 12);
        }
        updateSaveState();
    }

    /**
     * Adds a label and an input prefilled with value. Secret inputs use input type 18 (numeric
     * class with password variation), are capped at 6 characters, and are excluded from autofill
     * (2).
     */
    public final EditText addLabeledInput(
            LinearLayout content, String label, String value, boolean secret) {
        var sheet = uiFactory;
        TextView labelView = sheet.createText(14, label, false);
        sheet.addWithMargins(content, labelView, 16, 8);
        EditText input = sheet.createInput(label, secret);
        input.setText(value);
        input.setSaveEnabled(false);
        if (secret) {
            input.setInputType(18);
            input.setFilters(
                    new InputFilter[] {
                            new InputFilter.LengthFilter(6)
                    });
            input.setImportantForAutofill(2);
        }
        sheet.addWithMargins(content, input, 0, 0);
        return input;
    }

    /**
     * Builds the chooser grid with two cells per row. Example: 3 profiles give 4 cells, and rows
     * start at indices 0 and 2. 5 profiles give 5 cells with no add cell, and the last row holds
     * one cell plus a filler.
     */
    public final void showProfileChooser(JSONArray profiles, boolean editMode) {
        container.removeAllViews();
        ApiClient uiFactory = this.uiFactory;
        container.setPadding(uiFactory.dp(24.0f), 0, uiFactory.dp(24.0f), uiFactory.dp(36.0f));
        addWithMargins(container, createHeading("Quem está\nassistindo?", false), 76, 24);
        // One extra cell for adding a profile while fewer than five exist
        int totalCells = profiles.length() + (profiles.length() < 5 ? 1 : 0);
        LinearLayout row = null;
        for (int index = 0; index < totalCells; index++) {
            // A row is created at every even index, starting at 0, so row is never null when a
            // cell is added.
            if (index % 2 == 0) {
                row = uiFactory.createCenteredRow();
                row.setGravity(48);
                addWithMargins(container, row, 0, 24);
            }
            // optJSONObject also returns null for entries that are not objects, so such entries
            // are drawn as the add cell.
            JSONObject item = index < profiles.length() ? profiles.optJSONObject(index) : null;
            LinearLayout cell = uiFactory.createColumn();
            cell.setGravity(1);
            FrameLayout avatarHolder = new FrameLayout(activity);
            if (item == null) {
                ImageView addAvatar = new ImageView(activity);
                addAvatar.setImageResource(R.drawable.base_add);
                addAvatar.setImageTintList(ColorStateList.valueOf(-1));
                addAvatar.setBackground(uiFactory.roundedBackground(-13420739, 44));
                addAvatar.setPadding(
                        uiFactory.dp(28.0f), uiFactory.dp(28.0f), uiFactory.dp(28.0f), uiFactory.dp(28.0f));
                avatarHolder.addView(addAvatar, new FrameLayout.LayoutParams(-1, -1));
            } else {
                avatarHolder.addView(
                        createAvatarView(88, BerryUtils.optString("avatarUrl", item)),
                        new FrameLayout.LayoutParams(-1, -1));
                // In edit mode a translucent round shade and a centered (17) edit icon are drawn
                // over the avatar.
                if (editMode) {
                    View shade = new View(activity);
                    shade.setBackground(uiFactory.roundedBackground(-1728051955, 44));
                    avatarHolder.addView(shade, new FrameLayout.LayoutParams(-1, -1));
                    ImageView editIcon = new ImageView(activity);
                    editIcon.setImageResource(R.drawable.profile_edit);
                    editIcon.setImageTintList(ColorStateList.valueOf(-1));
                    avatarHolder.addView(
                            editIcon,
                            new FrameLayout.LayoutParams(uiFactory.dp(28.0f), uiFactory.dp(28.0f), 17));
                }
            }
            cell.addView(avatarHolder, new LinearLayout.LayoutParams(uiFactory.dp(88.0f), uiFactory.dp(88.0f)));
            String name = item == null ? "Novo" : BerryUtils.optString("name", item);
            TextView nameView = uiFactory.createText(18, name, false);
            nameView.setGravity(17);
            nameView.setMaxLines(2);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            addWithMargins(cell, nameView, 10, 0);
            cell.setContentDescription(
                    item == null ? "Novo perfil" : (editMode ? "Editar " : "Assistir como ").concat(name));
            cell.setFocusable(true);
            cell.setOnClickListener(new ItemClickListener(this, item, editMode));
            row.addView(cell, new LinearLayout.LayoutParams(0, -2, 1.0f));
            // Fill the second half of an incomplete last row
            if (index == totalCells - 1 && index % 2 == 0) {
                row.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1.0f));
            }
        }
        addSpacer(container, 48);
        String mainAction = editMode ? "Pronto" : "Editar perfis";
        // editMode sets the label and whether the button is filled. The task receives the same
        // profiles and mode.
        TextView editButton = createButton(mainAction, editMode, new UpdatePromptOrChooserTask(1, this, profiles, editMode));
        addWithMargins(container, editButton, 24, 12);
        TextView more = createButton("Saiba mais", false, new ProfileEditorAction(this, 10));
        addWithMargins(container, more, 0, 0);
    }

    /**
     * Builds a two-line radio with a generated id. In the tint list, the first color applies to
     * the single state given and white applies to every other state (the empty array).
     */
    public final RadioButton createProfileRadio(String title, String description) {
        RadioButton radio = new RadioButton(activity);
        radio.setId(View.generateViewId());
        radio.setText(title + "\n" + description);
        radio.setTextColor(-1);
        radio.setTextSize(17.0f);
        radio.setTypeface(
                activity.getResources().getFont(R.font.berry_text));
        ApiClient uiFactory = this.uiFactory;
        radio.setPadding(
                uiFactory.dp(8.0f), uiFactory.dp(14.0f), uiFactory.dp(8.0f), uiFactory.dp(14.0f));
        radio.setButtonTintList(new ColorStateList(new int[][] {new int[] {16842912}, new int[0]}, new int[] {-16745729, -1}));
        return radio;
    }

    /**
     * Does nothing until showProfileEditor has created saveButton. Save is enabled only when not
     * loading, the draft is new or changed, and validate() returns an empty string. An unchanged
     * existing profile therefore stays disabled even when it is valid.
     */
    public final void updateSaveState() {
        if (saveButton == null) {
            return;
        }
        boolean valid = !loading && (profile.isNew || profile.hasChanges()) && profile.validate().isEmpty();
        saveButton.setEnabled(valid);
        nameInput.setEnabled(!loading);
        clearButton.setEnabled(!loading);
        // An empty name makes the clear button invisible (4), which keeps its space in the row.
        clearButton.setVisibility(profile.name.isEmpty() ? 4 : 0);
        var uiFactory = this.uiFactory;
        if (valid) {
            saveButton.setBackground(uiFactory.roundedBackground(-1, 8));
            saveButton.setTextColor(-16775923);
        } else {
            GradientDrawable disabled = uiFactory.roundedBackground(-16775923, 8);
            disabled.setStroke(uiFactory.dp(3.0f), -13420739);
            saveButton.setBackground(disabled);
            saveButton.setTextColor(-6710370);
        }
        String message = profile.validate();
        // A validation message is replaced by defaultStatus while the name is blank.
        if (message.isEmpty() || profile.name.trim().isEmpty()) {
            message = defaultStatus;
        }
        statusView.setText(message);
        statusView.setVisibility(message.isEmpty() ? 8 : 0);
    }

    /**
     * Zero height with weight 1 lets the spacer take the leftover space, and its minimum height
     * keeps at least heightDp.
     */
    public final void addSpacer(LinearLayout target, int heightDp) {
        View spacer = new View(activity);
        spacer.setMinimumHeight(uiFactory.dp(heightDp));
        target.addView(spacer, new LinearLayout.LayoutParams(-1, 0, 1.0f));
    }

    public final TextView createHeading(String text, boolean centered) {
        var factory = uiFactory;
        TextView heading = factory.createText(32, text, true);
        heading.setTypeface(
                activity.getResources().getFont(R.font.berry_display));
        // 17 centers the heading; 8388611 aligns it to the start.
        heading.setGravity(centered ? 17 : 8388611);
        return heading;
    }
}
