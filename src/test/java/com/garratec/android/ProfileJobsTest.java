/*
 * Drives the profile chooser and the profile editor end to end. Each test seeds an account and its
 * profiles on the test server, logs in, then clicks and types through the screens by their visible
 * labels and hints. It then checks both what the screen shows and what the server stored. Two
 * helpers read results back: stored scans the account's profiles array by exact name, and errorOf
 * finds the error on the visible input with a given hint. waitFor is used wherever a result
 * arrives asynchronously, and screen() is passed as the assertion message so a failure prints the
 * current screen.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** Jobs 9 and 10: the profile chooser and the profile editor, through the screens and the server stand-in. */
public class ProfileJobsTest extends AppHost {
    /**
     * Every test creates its account under this address and stored reads the same account back, so
     * the two must stay equal.
     */
    static final String EMAIL = "ana@example.com";

    /** The profile with this name as the server stores it, or null. */
    JSONObject stored(String name) {
        // Fetches the server's account on every call, so each lookup reflects the last completed
        // save rather than a snapshot.
        JSONArray profiles = server.account(EMAIL).optJSONArray("profiles");
        for (int i = 0; i < profiles.length(); i++) {
            // Returns the first exact, case-sensitive name match. A renamed profile is found only
            // under its new name, which is why the PIN test looks up the saved name after
            // renaming.
            if (profiles.optJSONObject(i).optString("name").equals(name)) return profiles.optJSONObject(i);
        }
        // Null means no stored profile has the name, which the removal test relies on after
        // deleting one.
        return null;
    }

    /** The error of the shown input with this hint. */
    String errorOf(String hint) {
        for (View v : views()) {
            // isShown skips inputs on screens or dialogs that are not visible, since the same hint
            // can exist on several views at once. String.valueOf turns a null hint into the text
            // "null", so contentEquals never gets a null hint.
            if (v instanceof EditText && v.isShown() && hint.contentEquals(String.valueOf(((EditText) v).getHint()))) {
                // getError is null when no error is set, and String.valueOf turns that into the
                // text "null", not a null reference.
                return String.valueOf(((EditText) v).getError());
            }
        }
        // Null only when no visible input carries the hint.
        return null;
    }

    @Test
    public void choosingAPinProfileAsksItsPinThenShowsHome() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        server.addProfile(EMAIL, "Bia", "123456");
        login(EMAIL, "segredo123");
        // Choosing a profile that has a PIN opens the PIN prompt instead of home.
        click("Bia");
        type("PIN de 6 digitos", "000000");
        click("Entrar");
        // This error arrives asynchronously, so the test polls for it. Compare the five-digit case
        // below, which is asserted at once.
        assertTrue(screen(), waitFor(() -> "PIN incorreto.".equals(errorOf("PIN de 6 digitos"))));
        type("PIN de 6 digitos", "123456");
        click("Entrar");
        assertTrue(screen(), waitFor(() -> shows("Filmes")));
    }

    @Test
    public void creatingAProfileStoresNameImagesTypeUsernameAndPin() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        login(EMAIL, "segredo123");
        click("Novo");
        type("Inserir nome", "Bia");
        click("Alterar imagem");
        click("Mais imagens");
        assertTrue(screen(), waitFor(() -> shows("Voltar")));
        // Picks the fourteenth image from the extended list. The stored avatarUrl must later end
        // in avatar-14.png.
        tap("Avatar 14");
        click("Alterar tipo de perfil");
        // The type option is matched by prefix, since its radio label has more text after the type
        // name. performClick runs the button's own listener, as a user tap would.
        for (View v : views()) if (v instanceof RadioButton && ((RadioButton) v).getText().toString().startsWith("Teen")) v.performClick();
        click("Continuar");
        // Checked without waiting, so the type badge must appear as soon as the type dialog
        // closes.
        assertTrue(shows("TEEN"));
        click("Configurações adicionais");
        type("Nome de usuário (opcional)", "bia_k");
        type("PIN de 6 dígitos (opcional)", "123456");
        // The new PIN takes effect only when both fields hold the same six digits.
        // ProfileRulesTest covers the mismatch rule.
        type("Confirmar novo PIN", "123456");
        click("Alterar banner");
        tap("Banner 2");
        click("Pronto");
        click("Salvar");
        // Saving returns to the profile list, and the new profile must appear there before its
        // server record is checked.
        assertTrue(screen(), waitFor(() -> shows("Editar perfis") && shows("Bia")));
        JSONObject bia = stored("Bia");
        assertEquals("bia_k", bia.optString("username"));
        // The editor sends asset ids, and these checks expect the stored URLs to end in each
        // chosen asset's file name.
        assertTrue(bia.optString("avatarUrl").endsWith("avatar-14.png"));
        assertTrue(bia.optString("bannerUrl").endsWith("banner-02.png"));
        assertTrue(bia.optBoolean("teenProfile"));
        assertTrue(bia.optBoolean("pinEnabled"));
    }

    @Test
    public void aProfileWithoutPinIsChosenAtOnceAndAPinMustBeSixDigits() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        server.addProfile(EMAIL, "Bia", "123456");
        login(EMAIL, "segredo123");
        click("Bia");
        // Five digits break the length rule before any request is made, so the error is asserted
        // without waiting.
        type("PIN de 6 digitos", "12345");
        click("Entrar");
        assertEquals("Informe os 6 digitos.", errorOf("PIN de 6 digitos"));
        // Cancelling the prompt returns to the chooser. The holder's profile has no PIN, so
        // choosing it goes straight to home.
        click("Cancelar");
        click("Ana");
        assertTrue(screen(), waitFor(() -> shows("Filmes")));
    }

    @Test
    public void savingAPinProfileAsksTheCurrentPinAgainAfterAWrongOne() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        server.addProfile(EMAIL, "Bia", "123456");
        login(EMAIL, "segredo123");
        click("Editar perfis");
        click("Bia");
        type("Inserir nome", "Bia Luz");
        click("Configurações adicionais");
        // Turns on every switch in the additional settings. The assertions below show this removes
        // the profile's PIN on save.
        for (View v : views()) if (v instanceof Switch) ((Switch) v).setChecked(true);
        click("Pronto");
        click("Salvar");
        // The profile has a PIN, so saving first asks for the current one.
        type("PIN atual de 6 dígitos", "111111");
        click("Continuar");
        assertTrue(screen(), waitFor(() -> shows("PIN incorreto.")));
        // After a wrong PIN, the server record is unchanged and the editor stays open, so Salvar
        // can be pressed again.
        assertTrue(stored("Bia").optBoolean("pinEnabled"));
        click("Salvar");
        type("PIN atual de 6 dígitos", "123456");
        click("Continuar");
        assertTrue(screen(), waitFor(() -> shows("Editar perfis")));
        // Found under its new name, which shows that the rename and the PIN removal were saved by
        // the same request.
        assertFalse(stored("Bia Luz").optBoolean("pinEnabled"));
    }

    @Test
    public void theAddCellHidesAtFiveAndTheDefaultProfileCannotBeRemoved() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        server.addProfile(EMAIL, "Bia", "123456");
        server.addProfile(EMAIL, "Caio", "");
        server.addProfile(EMAIL, "Duda", "");
        // The holder plus four added profiles makes five, the count at which the chooser hides its
        // add cell.
        server.addProfile(EMAIL, "Eva", "");
        login(EMAIL, "segredo123");
        assertFalse(shows("Novo"));
        click("Editar perfis");
        click("Bia");
        click("Remover perfil");
        click("Sim, remover perfil");
        // Removing a profile that has a PIN also asks for its current PIN after the confirmation.
        type("PIN atual de 6 dígitos", "123456");
        click("Continuar");
        // With four profiles left, the add cell shows again.
        assertTrue(screen(), waitFor(() -> shows("Novo")));
        assertNull(stored("Bia"));
        click("Editar perfis");
        click("Ana");
        assertTrue(shows("O perfil do titular da conta não pode ser removido."));
        assertFalse(shows("Remover perfil"));
        controller.get().onBackPressed();
        // Read right after back with no waiting, so the switch to the chooser must happen
        // synchronously. "profiles" is the value currentScreen holds for the chooser.
        assertEquals("back leads to the chooser, not home", "profiles", ((MainActivity) controller.get()).currentScreen);
        assertTrue(screen(), waitFor(() -> shows("Editar perfis")));
    }

    @Test
    public void withoutTheServerTheEditorSaysSoAndStaysUsable() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        login(EMAIL, "segredo123");
        click("Novo");
        type("Inserir nome", "Bia");
        // Stopped after the name is typed, so only the save and the image list meet the missing
        // server.
        server.stop();
        click("Salvar");
        assertTrue(screen(), waitFor(() -> shows("Não foi possível concluir. Tente novamente.")));
        // The save button is enabled again after the failure, leaving the editor usable for a
        // retry.
        assertTrue(text("Salvar").isEnabled());
        click("Alterar imagem");
        assertTrue(screen(), waitFor(() -> shows("Não foi possível carregar as imagens.")));
        // The image picker offers a retry instead of closing.
        assertTrue(shows("Tentar novamente"));
    }
}
