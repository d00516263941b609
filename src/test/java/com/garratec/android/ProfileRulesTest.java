/*
 * Exercises ProfileDraft directly, with no screens or server. validate returns the first broken
 * rule's message, or an empty string when all rules pass. hasChanges compares the draft with the
 * profile JSON it was built from. toJson either builds the request body or throws
 * IllegalStateException when the draft may not be sent. A draft built from null represents a new
 * profile, and pinProfile builds one from a stored profile whose PIN is enabled.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The draft's rules that the profile editor's save button, PIN prompt and request rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {
    /**
     * Expected messages for the name rule and the PIN rule, compared by exact text.
     */
    static final String NAME = "Informe um nome de 2 a 42 caracteres.", PIN = "Confirme um PIN de 6 digitos.";

    static ProfileDraft draft(String name, String username, String newPin, String confirmPin) {
        // A null source gives the draft for a new profile, with no stored id or PIN state.
        ProfileDraft draft = new ProfileDraft(null);
        draft.name = name;
        draft.username = username;
        draft.newPin = newPin;
        draft.confirmPin = confirmPin;
        return draft;
    }

    static ProfileDraft pinProfile() throws Exception {
        // pinEnabled true is what makes toJson require a six-digit currentPin in the tests below.
        return new ProfileDraft(new JSONObject("{\"id\":\"p-1\",\"name\":\"Bia\",\"username\":\"bia\",\"pinEnabled\":true,\"teenProfile\":false}"));
    }

    static void assertRefused(ProfileDraft draft) throws Exception {
        try {
            draft.toJson();
            // Reached only if toJson returned. The message calls it again to show the body that
            // would have been sent.
            fail("sent " + draft.toJson());
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void validationNamesTheFirstBrokenRule() {
        // " A " trims to one character and fails. The padded "  Bia  " passing below shows the
        // length rule counts after trimming.
        assertEquals(NAME, draft(" A ", "", "", "").validate());
        // 43 characters is one past the 42 limit.
        assertEquals(NAME, draft("A".repeat(43), "", "", "").validate());
        // A line break fails the name rule even though the length is in range.
        assertEquals(NAME, draft("Bia\nLuz", "", "", "").validate());
        assertEquals("", draft("  Bia  ", "", "", "").validate());
        // Two characters is below the 3-character minimum. An empty username is optional and
        // passes in the other cases.
        assertEquals("Use de 3 a 24 letras, numeros ou sublinhado no usuario.", draft("Bia", "bi", "", "").validate());
        assertEquals("Use de 3 a 24 letras, numeros ou sublinhado no usuario.", draft("Bia", "bia-luz", "", "").validate());
        // Five digits fail even when both fields agree.
        assertEquals(PIN, draft("Bia", "bia_luz", "12345", "12345").validate());
        assertEquals(PIN, draft("Bia", "", "123456", "123457").validate());
        // A confirmation with no new PIN also fails, so the two fields must match as a pair.
        assertEquals(PIN, draft("Bia", "", "", "123456").validate());
        // The leading zero is kept, since the PIN is text rather than a number.
        assertEquals("", draft("Bia", "", "012345", "012345").validate());
        ProfileDraft clearing = draft("Bia", "", "12", "");
        clearing.clearPin = true;
        // With clearPin set, the PIN fields are not validated, so the partial "12" passes.
        assertEquals("", clearing.validate());
    }

    @Test
    public void changesAreCountedAfterTrimmingAndWithoutTheCurrentPin() throws Exception {
        ProfileDraft draft = pinProfile();
        draft.name = " Bia ";
        draft.currentPin = "123456";
        // Surrounding spaces on the name and a typed currentPin do not count as changes.
        assertFalse(draft.hasChanges());
        draft.teenProfile = true;
        assertTrue(draft.hasChanges());
        draft = pinProfile();
        draft.clearPin = true;
        assertTrue(draft.hasChanges());
        draft = pinProfile();
        draft.avatarAssetId = "avatar-02";
        assertTrue(draft.hasChanges());
    }

    @Test
    public void theRequestCarriesTheCurrentPinOnlyForAPinProfile() throws Exception {
        ProfileDraft fresh = draft(" Bia ", " bia_k ", "012345", "012345");
        fresh.teenProfile = true;
        fresh.bannerAssetId = "banner-02";
        // Compared as a string, so key order and absent keys both matter. Name and username are
        // trimmed, avatarAssetId is absent because none was set, and a new profile sends no
        // currentPin.
        assertEquals("{\"name\":\"Bia\",\"username\":\"bia_k\",\"teenProfile\":true,\"bannerAssetId\":\"banner-02\",\"newPin\":\"012345\"}",
            fresh.toJson().toString());
        // A one-letter name fails validation, so toJson refuses to build a body.
        assertRefused(draft("B", "", "", ""));

        ProfileDraft protectedOne = pinProfile();
        protectedOne.clearPin = true;
        assertRefused(protectedOne);
        protectedOne.currentPin = "12345";
        // A five-digit current PIN is refused the same way as a missing one.
        assertRefused(protectedOne);
        protectedOne.currentPin = "123456";
        JSONObject body = protectedOne.toJson();
        assertEquals("123456", body.getString("currentPin"));
        // Clearing the PIN is sent as an empty newPin. The unchanged avatar is left out of the
        // body.
        assertEquals("", body.getString("newPin"));
        assertFalse(body.has("avatarAssetId"));
    }
}
